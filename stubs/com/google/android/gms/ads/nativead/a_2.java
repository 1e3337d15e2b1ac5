// Stand-in for the Google Mobile Ads SDK (not served): native ad with plain sample assets.
package com.google.android.gms.ads.nativead;

public final class a_2 {
    /** Told when a native ad is loaded. */
    public interface c_3 {
        void a(a_2 ad);
    }

    private final c_2 icon = new c_2(0xFF1E88E5);
    private final i0.m_2 media = new i0.m_2(0xFF43A047);

    public void a() {
    }

    public String b() { return "Sample advertiser"; }
    public String c() { return "Sample body text"; }
    public String d() { return "Open"; }
    public String e() { return "Sample headline"; }
    public c_2 f() { return icon; }
    public i0.m_2 g() { return media; }
    public String h() { return "Free"; }
    public Double j() { return 4.5; }
    public String k() { return "Sample store"; }
}
