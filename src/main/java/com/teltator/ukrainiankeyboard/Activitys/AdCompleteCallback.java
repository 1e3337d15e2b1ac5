/*
 * Bridges the app-open ad flow back to the splash activity. When the ad step ends, it logs that
 * activity's consent status and then opens the main screen.
 */
package com.teltator.ukrainiankeyboard.Activitys;

import android.util.Log;

import com.teltator.ukrainiankeyboard.Utils.AppController;

import com.google.android.ump.ConsentInformation;

public final class AdCompleteCallback implements AppController.OnShowAdCompleteListener {
    final SplashScreen splashScreen;

    AdCompleteCallback(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onShowAdComplete() {
        // The consent field is private, so it is reached through the splash's static accessor.
        ConsentInformation consentInformation = SplashScreen.getConsentInformation(splashScreen);
        Log.d("Alex==>3", String.valueOf(consentInformation.getConsentStatus()));
        this.splashScreen.navigateToMain();
    }
}
