// Stand-in for the Google Mobile Ads SDK (not served): interstitial load callback.
package u0;

public abstract class b_2 {
    public void a(i0.l_2 error) {
    }

    public void b(a_2 ad) {
    }
}
