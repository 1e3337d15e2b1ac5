// Stand-in for the User Messaging Platform SDK (not served): entry point; one consent information per process.
package j1;

import android.content.Context;

public final class f_2 {
    private static c_2 consentInformation;

    private f_2() {
    }

    public static c_2 a(Context context) {
        if (consentInformation == null) {
            consentInformation = new c_2();
        }
        return consentInformation;
    }

    /** Loads the consent form; fails when no form is available. */
    public static void b(Context context, i_2 onLoaded, h_2 onFailed) {
        c_2 information = a(context);
        if (information.a()) {
            onLoaded.a(new b_2(information));
        } else {
            onFailed.a(new e_2("No consent form is available."));
        }
    }
}
