package com.teltator.ukrainiankeyboard.Activitys;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.teltator.ukrainiankeyboard.R;
import com.teltator.ukrainiankeyboard.Utils.AppController;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gates entry to MainActivity behind the consent flow, then a five-second countdown, then an
 * app-open ad attempt.
 */
@SuppressLint("CustomSplashScreen")
public final class SplashScreen extends AppCompatActivity {
    /**
     * Written on every tick but never read in this class.
     */
    private long remainingSeconds;

    private ConsentForm consentForm;
    private CountDownTimer countdown;
    private ConsentInformation consentInformation;

    /**
     * Static accessor so AdCompleteCallback can reach the private consentInformation field.
     */
    public static final ConsentInformation getConsentInformation(SplashScreen screen) {
        return screen.consentInformation;
    }

    private void startCountdown(long seconds) {
        // Only the first call starts the timer, so the consent callbacks that also call this do not
        // start a second one.
        if (countdown != null) {
            return;
        }
        // Interval 1000 ms, so seconds=5 gives a 5000 ms timer with ticks roughly once a second.
        countdown = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors, so +1 counts the current second: 4300 ms left gives 5.
                remainingSeconds = (millisUntilFinished / 1000) + 1;
            }

            @Override
            public void onFinish() {
                remainingSeconds = 0;
                AppController myApplication = null;
                Application application = getApplication();
                if (application instanceof AppController) {
                    myApplication = (AppController) application;
                }
                // Without an AppController, no ad can be shown, so go straight to MainActivity so
                // the splash never hangs.
                if (myApplication == null) {
                    Log.e("tag", "Failed to cast application to MyApplication.");
                    navigateToMain();
                } else {
                    // Navigation happens in the listener, which AppOpenAdManager calls on every
                    // path except when an ad is already showing.
                    myApplication.showAdIfAvailable(SplashScreen.this, new AdCompleteCallback(SplashScreen.this));
                }
            }
        }.start();
    }

    /**
     * Recursive: after the callback passed to consent.show runs, this loads again and re-checks
     * consentInformation.getConsentStatus().
     */
    public final void loadConsentForm() {
        Log.d("Alex==>1", String.valueOf(this.consentInformation.getConsentStatus()));
        UserMessagingPlatform.loadConsentForm(this, consent -> {
            this.consentForm = consent;
            // Only when consent is required is the form shown; any other status starts the countdown.
            if (this.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                consent.show(this, formError -> {
                    // Countdown starts only when consent is obtained after the form callback. The reload
                    // still runs, so a later pass can repeat this check.
                    if (this.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                        this.startCountdown(5L);
                    }

                    Log.d("Alex==>2", String.valueOf(this.consentInformation.getConsentStatus()));
                    this.loadConsentForm();
                });
            } else {
                this.startCountdown(5L);
            }
        }, formError -> {
            Log.e("TAG", "onConsentFormLoadFailure: ");
            this.startCountdown(5L);
        });
    }

    public final void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // finish() then removes the splash from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A splash left during the countdown neither shows the ad nor opens MainActivity later.
        if (countdown != null) {
            countdown.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash_screen);
        // Builds the parameters object passed to consentInformation.requestConsentInfoUpdate below.
        ConsentRequestParameters params = (new ConsentRequestParameters.Builder()).setTagForUnderAgeOfConsent(false).build();
        ConsentInformation instance = UserMessagingPlatform.getConsentInformation(this);
        this.consentInformation = instance;

        // Its callbacks may run later than the check below; whichever calls startCountdown first
        // starts the one countdown.
        this.consentInformation.requestConsentInfoUpdate(this, params, () -> {
            if (this.consentInformation.isConsentFormAvailable()) {
                this.loadConsentForm();
            } else {
                this.startCountdown(5L);
            }
        }, formError -> this.startCountdown(5L));

        // Reads the status before the async callbacks run: obtained or unknown starts the countdown
        // now, anything else loads the form.
        if (this.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
            this.startCountdown(5L);
        } else {
            if (this.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN) {
                this.startCountdown(5L);
            } else {
                this.loadConsentForm();
            }
        }
    }
}
