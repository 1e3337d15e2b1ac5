// Stand-in for the Google Mobile Ads SDK (not served): native ad options and their builder.
package y0;

public final class b_2 {
    public static final class a_2 {
        public a_2 h(i0.w_2 videoOptions) {
            return this;
        }

        public b_2 a() {
            return new b_2();
        }
    }
}
