// Stand-in for the Google Mobile Ads SDK (not served): video options and their builder.
package i0;

public final class w_2 {
    public static final class a_2 {
        public a_2 b(boolean startMuted) {
            return this;
        }

        public w_2 a() {
            return new w_2();
        }
    }
}
