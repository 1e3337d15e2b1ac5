// Stand-in for the Google Mobile Ads SDK (not served): view that holds a native ad's asset views.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private final View[] assets = new View[9];
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView getMediaView() { return (MediaView) assets[0]; }
    public void setMediaView(MediaView view) { assets[0] = view; }
    public View getHeadlineView() { return assets[1]; }
    public void setHeadlineView(View view) { assets[1] = view; }
    public View getBodyView() { return assets[2]; }
    public void setBodyView(View view) { assets[2] = view; }
    public View getCallToActionView() { return assets[3]; }
    public void setCallToActionView(View view) { assets[3] = view; }
    public View getIconView() { return assets[4]; }
    public void setIconView(View view) { assets[4] = view; }
    public View getPriceView() { return assets[5]; }
    public void setPriceView(View view) { assets[5] = view; }
    public View getStarRatingView() { return assets[6]; }
    public void setStarRatingView(View view) { assets[6] = view; }
    public View getStoreView() { return assets[7]; }
    public void setStoreView(View view) { assets[7] = view; }
    public View getAdvertiserView() { return assets[8]; }
    public void setAdvertiserView(View view) { assets[8] = view; }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
}
