// Stand-in for the Google Mobile Ads SDK (not served): an ad error.
package i0;

public class b_2 {
    private final int code;
    private final String message;
    private final String domain;

    public b_2(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int a() { return code; }
    public String b() { return domain; }
    public String c() { return message; }
}
