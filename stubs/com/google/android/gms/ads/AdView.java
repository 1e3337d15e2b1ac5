// Stand-in for the Google Mobile Ads SDK (not served): banner view; a load shows a placeholder label.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        if (getChildCount() == 0) {
            TextView label = new TextView(getContext());
            label.setText("Sample ad");
            label.setGravity(Gravity.CENTER);
            addView(label);
        }
    }
}
