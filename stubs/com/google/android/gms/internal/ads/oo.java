// Stand-in for the Google Mobile Ads SDK (not served): reporter of the SDK's own exceptions (logs them).
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public final class oo {
    private static final oo INSTANCE = new oo();

    public static oo c(Context context) {
        return INSTANCE;
    }

    public void b(Throwable exception, String tag) {
        Log.w("Ads", tag, exception);
    }
}
