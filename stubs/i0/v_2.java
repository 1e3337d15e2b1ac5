// Stand-in for the Google Mobile Ads SDK (not served): video controller (the stand-in's media has no video, so it never calls back).
package i0;

public final class v_2 {
    /** Video lifecycle callbacks. */
    public abstract static class a_2 {
    }

    public void a(a_2 callbacks) {
    }
}
