// Stand-in for the User Messaging Platform SDK (not served): told of a failure, or of a dismissed form (error null).
package j1;

public interface h_2 {
    void a(e_2 error);
}
