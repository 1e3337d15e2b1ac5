// Stand-in for the User Messaging Platform SDK (not served): consent form; showing it records consent as obtained.
package com.google.android.ump;

import android.app.Activity;

public final class ConsentForm {
    /** Told when the form is dismissed (error null). */
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    private final ConsentInformation information;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        information.obtained();
        onDismissed.onConsentFormDismissed(null);
    }
}
