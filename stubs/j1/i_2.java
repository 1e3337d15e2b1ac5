// Stand-in for the User Messaging Platform SDK (not served): told when a consent form is loaded.
package j1;

public interface i_2 {
    void a(b_2 form);
}
