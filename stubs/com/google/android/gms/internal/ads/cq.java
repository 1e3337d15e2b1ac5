// Stand-in for the Google Mobile Ads SDK (not served): rewarded interstitial ad; a load hands it over on the main thread.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;

public final class cq {
    private final String adUnitId;

    public cq(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void d(AdRequest request, AdLoadCallback<cq> callback) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            throw new IllegalStateException("No ad unit id");
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(this));
    }
}
