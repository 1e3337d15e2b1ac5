// Stand-in for the User Messaging Platform SDK (not served): consent request parameters and their builder.
package j1;

public final class d_2 {
    public static final class a_2 {
        public a_2 b(boolean underAgeOfConsent) {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }
}
