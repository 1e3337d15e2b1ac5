// Stand-in for the User Messaging Platform SDK (not served): entry point; one consent information per process.
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {
    /** Told when a consent form is loaded. */
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    /** Told when no form could be loaded. */
    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private static ConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    /** Loads the consent form; fails when no form is available. */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onLoaded,
            OnConsentFormLoadFailureListener onFailed) {
        ConsentInformation information = getConsentInformation(context);
        if (information.isConsentFormAvailable()) {
            onLoaded.onConsentFormLoadSuccess(new ConsentForm(information));
        } else {
            onFailed.onConsentFormLoadFailure(new FormError("No consent form is available."));
        }
    }
}
