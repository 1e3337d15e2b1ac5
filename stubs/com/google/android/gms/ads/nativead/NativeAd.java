// Stand-in for the Google Mobile Ads SDK (not served): native ad with plain sample assets.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.google.android.gms.ads.MediaContent;

public final class NativeAd {
    /** Told when a native ad is loaded. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    /** An ad image (a plain solid placeholder). */
    public static final class Image {
        private final GradientDrawable drawable = new GradientDrawable();

        public Image(int color) {
            drawable.setColor(color);
            drawable.setSize(96, 96);
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    private final Image icon = new Image(0xFF1E88E5);
    private final MediaContent media = new MediaContent(0xFF43A047);

    public void destroy() {
    }

    public String getAdvertiser() { return "Sample advertiser"; }
    public String getBody() { return "Sample body text"; }
    public String getCallToAction() { return "Open"; }
    public String getHeadline() { return "Sample headline"; }
    public Image getIcon() { return icon; }
    public MediaContent getMediaContent() { return media; }
    public String getPrice() { return "Free"; }
    public Double getStarRating() { return 4.5; }
    public String getStore() { return "Sample store"; }
}
