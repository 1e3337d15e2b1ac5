// Stand-in for the Google Mobile Ads SDK (not served): an ad image (a plain solid placeholder).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class c_2 {
    private final GradientDrawable drawable = new GradientDrawable();

    public c_2(int color) {
        drawable.setColor(color);
        drawable.setSize(96, 96);
    }

    public Drawable a() {
        return drawable;
    }
}
