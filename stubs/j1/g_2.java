// Stand-in for the User Messaging Platform SDK (not served): told when the consent information is updated.
package j1;

public interface g_2 {
    void a();
}
