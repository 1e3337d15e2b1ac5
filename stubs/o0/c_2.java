// Stand-in for the Google Mobile Ads SDK (not served): told when initialization is complete.
package o0;

public interface c_2 {
    void a(b_2 status);
}
