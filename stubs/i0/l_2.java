// Stand-in for the Google Mobile Ads SDK (not served): an ad load error.
package i0;

public final class l_2 extends b_2 {
    public l_2(int code, String message, String domain) {
        super(code, message, domain);
    }
}
