// Stand-in for the Google Mobile Ads SDK (not served): full-screen content callback.
package i0;

public abstract class k_2 {
    /** Dismissed. */
    public void b() {
    }

    /** Failed to show. */
    public void c(b_2 error) {
    }

    /** Shown. */
    public void e() {
    }
}
