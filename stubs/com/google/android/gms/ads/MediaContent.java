// Stand-in for the Google Mobile Ads SDK (not served): media content: one image, no video.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class MediaContent {
    private final GradientDrawable image = new GradientDrawable();
    private final VideoController videoController = new VideoController();

    public MediaContent(int color) {
        image.setColor(color);
    }

    public Drawable getMainImage() {
        return image;
    }

    public boolean hasVideoContent() {
        return false;
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
