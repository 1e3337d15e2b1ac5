// Stand-in for the Google Mobile Ads SDK (not served): video controller (the stand-in's media has no video, so it never calls back).
package com.google.android.gms.ads;

public final class VideoController {
    public abstract static class VideoLifecycleCallbacks {
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }
}
