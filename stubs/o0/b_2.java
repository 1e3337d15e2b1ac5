// Stand-in for the Google Mobile Ads SDK (not served): initialization status.
package o0;

public final class b_2 {
}
