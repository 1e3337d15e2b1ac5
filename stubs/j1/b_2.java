// Stand-in for the User Messaging Platform SDK (not served): consent form; showing it records consent as obtained.
package j1;

import android.app.Activity;

public final class b_2 {
    private final c_2 information;

    b_2(c_2 information) {
        this.information = information;
    }

    public void a(Activity activity, h_2 onDismissed) {
        information.obtained();
        onDismissed.a(null);
    }
}
