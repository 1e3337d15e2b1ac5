// Stand-in for the User Messaging Platform SDK (not served): consent information. An update finds that no consent is required here, so no form is available.
package com.google.android.ump;

import android.app.Activity;

public final class ConsentInformation {
    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    /** Told when the consent information is updated. */
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    /** Told when the update fails. */
    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private int status = ConsentStatus.UNKNOWN;

    public boolean isConsentFormAvailable() {
        return status == ConsentStatus.REQUIRED;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onUpdated, OnConsentInfoUpdateFailureListener onFailed) {
        if (status == ConsentStatus.UNKNOWN) {
            status = ConsentStatus.NOT_REQUIRED;
        }
        onUpdated.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return status;
    }

    void obtained() {
        status = ConsentStatus.OBTAINED;
    }
}
