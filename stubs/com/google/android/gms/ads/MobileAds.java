// Stand-in for the Google Mobile Ads SDK (not served): SDK entry point; no network.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static String a() {
        return "stand-in";
    }

    public static void b(Context context) {
    }

    public static void c(Context context, o0.c_2 listener) {
        listener.a(new o0.b_2());
    }
}
