/*
 * Holds the process-wide app-open ad state. At startup it initializes the Mobile Ads SDK, reads
 * the ad unit id from resources and creates one AppOpenAdManager. Callers go through
 * showAdIfAvailable, and the manager either shows a cached ad or reports completion at once, then
 * requests a fresh ad for a later call. The manager's showingAd flag is read by the activity
 * lifecycle callback, so the activity that displays the ad is not recorded as the current one.
 */
package com.teltator.ukrainiankeyboard.Utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.teltator.ukrainiankeyboard.R;

import java.util.Date;

/**
 * It is registered as its own activity lifecycle callback in onCreate and as an observer of the
 * process lifecycle. Of the activity callbacks, only onActivityStarted does any work.
 */
public final class AppController extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static AppController instance;
    public static final Companion Companion = new Companion();
    /**
     * This stays empty until onCreate reads the string resource. loadAd reads the field when it
     * runs, so loads started after onCreate use the resource value.
     */
    private String adUnitId = "";
    private String logTag = "Log";
    private Activity currentActivity;
    private AppOpenAdManager appOpenAdManager;

    public final String getLogTag() {
        return this.logTag;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        this.registerActivityLifecycleCallbacks(this);
        Log.d("LOG_TAG", "Google Mobile Ads SDK Version: " + MobileAds.getVersion());
        // The initialization result is ignored. Ad loads start only from the manager's showAd
        // path.
        MobileAds.initialize(this, status -> onMobileAdsInitialized(status));
        this.adUnitId = this.getResources().getString(R.string.ad_open_unit_id);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // The manager is created last. onActivityStarted dereferences it, which relies on
        // Application.onCreate returning before any activity starts.
        this.appOpenAdManager = new AppOpenAdManager();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // While an ad is on screen, the activity started for it is not taken as current, so
        // currentActivity keeps the app's own screen.
        if (!this.appOpenAdManager.isShowingAd()) {
            this.currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * If an ad is already showing, the listener is not called. Otherwise it is called either right
     * away when no fresh ad is cached, or after the ad is dismissed or fails to show.
     */
    public final void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        this.appOpenAdManager.showAd(activity, onShowAdCompleteListener);
    }

    private static void onMobileAdsInitialized(InitializationStatus status) {
        // Nothing to do once the SDK has finished initializing
    }

    /**
     * Owns the single cached ad, its load time and the loading and showing flags. These are
     * changed both by its methods and by the SDK callbacks it registers.
     */
    private final class AppOpenAdManager {
        private boolean showingAd;
        private AppOpenAd appOpenAd;
        private boolean loadingAd;
        private long loadTime;

        /**
         * An ad is available only if one is cached and it was loaded less than four hours ago.
         * While the ad is null, the initial loadTime of 0 never matters.
         */
        private boolean isAdAvailable() {
            long maxAgeHours = 4L;
            return this.appOpenAd != null && this.wasLoadedWithin(maxAgeHours);
        }

        /**
         * The elapsed milliseconds since loadTime are compared with hours × 3,600,000. For 4 hours
         * the limit is 14,400,000 ms, so an ad loaded 3 h 59 min ago (14,340,000 ms) passes, and
         * one loaded exactly 4 h ago does not.
         */
        private boolean wasLoadedWithin(long hours) {
            long elapsed = (new Date()).getTime() - this.loadTime;
            long millisPerHour = 3600000L;
            return elapsed < hours * millisPerHour;
        }

        public final boolean isShowingAd() {
            return this.showingAd;
        }

        public final void setShowingAd(boolean showing) {
            this.showingAd = showing;
        }

        public final void loadAd(Context context) {
            // The request is skipped while one is pending or while a fresh ad is cached, so
            // repeated calls start at most one load at a time.
            if (!this.loadingAd) {
                if (!this.isAdAvailable()) {
                    this.loadingAd = true;
                    AdRequest request = (new AdRequest.Builder()).build();
                    AppOpenAd.load(context, AppController.this.adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                        // Called when the ad could not be loaded
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Clearing the flag lets the next showAd start a new load attempt.
                            loadingAd = false;
                            Log.d(getLogTag(), "onAdFailedToLoad: " + loadAdError.getMessage());
                        }

                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            loadingAd = false;
                            // This time stamp feeds the four-hour check in isAdAvailable.
                            loadTime = (new Date()).getTime();
                            Log.d(getLogTag(), "onAdLoaded.");
                        }
                    });
                }
            }
        }

        public final void showAd(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
            // An overlapping request is only logged, and its listener is never called.
            if (this.showingAd) {
                Log.d(getLogTag(), "The app open ad is already showing.");
            } else if (!this.isAdAvailable()) {
                Log.d(getLogTag(), "The app open ad is not ready yet.");
                // With no usable ad, the caller is released first and a load then starts for a
                // later call. The first call after launch therefore continues without showing
                // anything.
                onShowAdCompleteListener.onShowAdComplete();
                this.loadAd(activity);
            } else {
                Log.d(getLogTag(), "Will show ad.");
                this.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    // Called when the ad is dismissed
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The shown ad is dropped and the flag cleared before the listener runs,
                        // so any showAd issued from the listener sees neither a stale ad nor the
                        // already-showing state.
                        appOpenAd = null;
                        setShowingAd(false);
                        Log.d(getLogTag(), "onAdDismissedFullScreenContent.");
                        onShowAdCompleteListener.onShowAdComplete();
                        // This loads the next ad, using the activity passed to showAd as the
                        // context.
                        loadAd(activity);
                    }

                    // Called when the ad could not be shown
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Cleanup matches dismissal, so a failed show still releases the caller
                        // and starts a new load.
                        appOpenAd = null;
                        setShowingAd(false);
                        Log.d(getLogTag(), "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                        onShowAdCompleteListener.onShowAdComplete();
                        loadAd(activity);
                    }

                    // Called when the ad is shown
                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d(getLogTag(), "onAdShowedFullScreenContent.");
                    }
                });
                // Set before the show so onActivityStarted for the ad's activity sees showingAd as
                // true.
                this.showingAd = true;
                this.appOpenAd.show(activity);
            }
        }
    }

    /**
     * The caller of showAdIfAvailable implements this to continue once the ad step is over,
     * whether or not an ad appeared.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * This class has no members; its only instance is the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
