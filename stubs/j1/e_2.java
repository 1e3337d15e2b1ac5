// Stand-in for the User Messaging Platform SDK (not served): a form error.
package j1;

public final class e_2 {
    private final String message;

    e_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
