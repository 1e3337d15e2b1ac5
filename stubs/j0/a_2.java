// Stand-in for the Google Mobile Ads SDK (not served): ad manager request and its builder.
package j0;

public final class a_2 {
    public static final class a_3 {
        public a_2 g() {
            return new a_2();
        }
    }
}
