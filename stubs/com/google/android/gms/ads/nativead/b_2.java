// Stand-in for the Google Mobile Ads SDK (not served): custom-format ad whose text assets are sample text.
package com.google.android.gms.ads.nativead;

import java.util.Locale;

public final class b_2 {
    /** Told when a custom-format ad is loaded. */
    public interface b_3 {
        void a(b_2 ad);
    }

    /** Told when an asset of a custom-format ad is clicked. */
    public interface c_3 {
        void a(b_2 ad, String assetName);
    }

    private final c_3 clickListener;
    private final i0.m_2 media = new i0.m_2(0xFF43A047);

    public b_2(c_3 clickListener) {
        this.clickListener = clickListener;
    }

    public c_2 a(String assetName) {
        return new c_2(0xFFFB8C00);
    }

    public void b(String assetName) {
        if (clickListener != null) {
            clickListener.a(this, assetName);
        }
    }

    public CharSequence c(String assetName) {
        return "Sample " + assetName.toLowerCase(Locale.ROOT);
    }

    public i0.m_2 d() {
        return media;
    }

    public void destroy() {
    }
}
