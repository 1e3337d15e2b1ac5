// Stand-in for the Google Mobile Ads SDK (not served): ad request and its builder.
package i0;

public final class g_2 {
    public static final class a_2 {
        public g_2 g() {
            return new g_2();
        }
    }
}
