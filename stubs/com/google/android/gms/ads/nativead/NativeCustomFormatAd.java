// Stand-in for the Google Mobile Ads SDK (not served): custom-format ad whose text assets are sample text.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.MediaContent;

import java.util.Locale;

public final class NativeCustomFormatAd {
    /** Told when a custom-format ad is loaded. */
    public interface OnCustomFormatAdLoadedListener {
        void onCustomFormatAdLoaded(NativeCustomFormatAd ad);
    }

    /** Told when an asset of a custom-format ad is clicked. */
    public interface OnCustomClickListener {
        void onCustomClick(NativeCustomFormatAd ad, String assetName);
    }

    private final OnCustomClickListener clickListener;
    private final MediaContent media = new MediaContent(0xFF43A047);

    public NativeCustomFormatAd(OnCustomClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public NativeAd.Image getImage(String assetName) {
        return new NativeAd.Image(0xFFFB8C00);
    }

    public void performClick(String assetName) {
        if (clickListener != null) {
            clickListener.onCustomClick(this, assetName);
        }
    }

    public CharSequence getText(String assetName) {
        return "Sample " + assetName.toLowerCase(Locale.ROOT);
    }

    public MediaContent getMediaContent() {
        return media;
    }

    public void destroy() {
    }
}
