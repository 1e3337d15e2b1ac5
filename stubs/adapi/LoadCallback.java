// Stand-in for the Google Mobile Ads SDK (not served): rewarded interstitial load callback.
package adapi;

import com.google.android.gms.internal.ads.cq;

public abstract class LoadCallback {
    public void a(i0.l_2 error) {
    }

    public void b(cq ad) {
    }
}
