// Stand-in for the User Messaging Platform SDK (not served): consent information. An update finds that no consent is required here, so no form is available.
package j1;

import android.app.Activity;

public final class c_2 {
    /** 0 unknown, 1 not required, 2 required, 3 obtained. */
    private int status;

    public boolean a() {
        return status == 2;
    }

    public void b(Activity activity, d_2 params, g_2 onUpdated, h_2 onFailed) {
        if (status == 0) {
            status = 1;
        }
        onUpdated.a();
    }

    public int c() {
        return status;
    }

    void obtained() {
        status = 3;
    }
}
