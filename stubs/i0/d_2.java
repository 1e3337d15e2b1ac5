// Stand-in for the Google Mobile Ads SDK (not served): ad listener.
package i0;

public abstract class d_2 {
    public void e(l_2 error) {
    }
}
