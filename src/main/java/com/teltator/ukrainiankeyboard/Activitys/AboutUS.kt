/*
 * Runs an about screen that shows a native or custom-format ad in a frame, opens a privacy page,
 * and shows an interstitial ad on back press before returning to MainActivity. onCreate starts the
 * ads SDK, requests both ad formats through one AdLoader, and preloads an interstitial. Whichever
 * loaded ad arrives last replaces the frame's content. Each newly loaded native or custom ad
 * destroys the previous one of its kind, and onDestroy releases whichever are still held. On back
 * press, showInterstitialAd sets dismissal callbacks and starts a new load, then the stored
 * interstitial is shown or the screen navigates straight to MainActivity.
 */
package com.teltator.ukrainiankeyboard.Activitys

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import app.ui.NativeAdBinding
import app.ui.SearchItemBinding
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.teltator.ukrainiankeyboard.R

class AboutUS : androidx.appcompat.app.AppCompatActivity() {
    /**
     * Holds the native ad currently displayed so it can be destroyed when replaced or when the
     * activity is destroyed.
     */
    private var nativeAd: NativeAd? = null

    private var customFormatAd: NativeCustomFormatAd? = null

    /**
     * Set by the load callback in loadInterstitialAd, and cleared on load failure or once the ad
     * is shown.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Assigned in onCreate before loadAds runs, so the ad callbacks can add views to it.
     */
    lateinit var adFrame: FrameLayout
    /**
     * Assigned only in onCustomFormatAdLoaded, right before populateCustomFormatAd reads it.
     * Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var customTemplateBinding: SearchItemBinding
    private lateinit var privacytxt: TextView
    /**
     * Does not show anything itself. It attaches callbacks to the current interstitial, which does
     * nothing when the field is null, and then starts a new load. Dismissal and failure to show
     * both open MainActivity and finish, so the user leaves this screen either way.
     */
    private fun showInterstitialAd() {
        interstitialAd?.setFullScreenContentCallback(object: FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d("UkrainianStatus", "Ad was dismissed.")
                val moveToMain = Intent(this@AboutUS, MainActivity::class.java)
                startActivity(moveToMain)
                finish()
            }

            override fun onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                Log.d("UkrainianStatus", "Ad showed fullscreen content.")
                // Cleared once shown, so a later back press does not try to show the same
                // interstitial again.
                interstitialAd = null
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Called when fullscreen content failed to show.
                Log.d("UkrainianStatus", "Ad failed to show.")
                val moveToMain = Intent(this@AboutUS, MainActivity::class.java)
                startActivity(moveToMain)
                finish()
            }
        })
        // The new load finishes asynchronously, so it does not change the null check that
        // showInterstitialOrNavigate makes right after this call.
        loadInterstitialAd()
    }
    private fun handleBackPress() {
        showInterstitialOrNavigate()
    }


    private fun onInitializationComplete(initializationStatus: InitializationStatus) {
    }

    /**
     * Launches the Webview screen with a "Privacy" extra. This activity stays on the back stack
     * underneath it.
     */
    private fun openPrivacyPolicy(view: View) {
        val moveToWebview = Intent(this, Webview::class.java)
        moveToWebview.putExtra("Privacy", "Privacy")
        startActivity(moveToWebview)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_u_s)

        title = "About Us"

        // Initialization runs asynchronously; the ad loads below are issued without waiting for it
        // to finish.
        MobileAds.initialize(this) { initializationStatus ->
            onInitializationComplete(initializationStatus)
        }

        // Assign Views
        adFrame = findViewById(R.id.ad_frame)

        // Configure the native ad
        loadAds(true, true)
        // Tapping the privacy text opens the Webview screen.
        privacytxt = findViewById<TextView>(R.id.privacy)
        privacytxt.setOnClickListener(View.OnClickListener { //open Privacy activity and show it
            openPrivacyPolicy(it)
        })
        // Preloading here gives the interstitial time to be ready by the time the user presses
        // back.
        loadInterstitialAd()

        // The callback is enabled from the start, so every back press goes through handleBackPress
        // instead of simply finishing the activity.
        onBackPressedDispatcher.addCallback(
            this@AboutUS,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackPress()
                }
            }
        )

    }

    /**
     * If the interstitial loaded in onCreate has arrived, it is shown and navigation waits for its
     * dismiss or failure callback. If it has not arrived or failed to load, MainActivity opens at
     * once.
     */
    private fun showInterstitialOrNavigate() {
        showInterstitialAd()
        if (interstitialAd != null) {
            interstitialAd?.show(this)
        } else {
            val moveToMain = Intent(this@AboutUS, MainActivity::class.java)
            startActivity(moveToMain)
            finish()

            Log.d("TAG", "The interstitial ad wasn't ready yet.")
        }
    }
    override fun onDestroy() {
        if (nativeAd != null) {
            nativeAd!!.destroy()
        }
        if (customFormatAd != null) {
            customFormatAd!!.destroy()
        }
        super.onDestroy()
    }

    /**
     * Registers each asset view with the NativeAdView so the SDK can track impressions and clicks,
     * then fills the views from the ad. Missing optional assets are hidden.
     */
    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdBinding) {
        val  nativeAdView = adView.root
        nativeAdView.mediaView = adView.mediaView
        nativeAdView.headlineView = adView.headlineView
        nativeAdView.bodyView = adView.bodyView
        nativeAdView.callToActionView = adView.callToActionView
        nativeAdView.iconView = adView.iconView
        nativeAdView.priceView = adView.priceView
        nativeAdView.starRatingView = adView.ratingBar
        nativeAdView.storeView = adView.storeView
        nativeAdView.advertiserView = adView.advertiserView


        adView.headlineView.setText(nativeAd.headline)
        val mediaContent = nativeAd.mediaContent
        if (mediaContent != null) {
            adView.mediaView.setMediaContent(mediaContent)
        }

        // Optional assets: hide their views when they are missing.
        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            adView.bodyView.setText(nativeAd.body)
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            adView.callToActionView.setText(nativeAd.callToAction)
        }
        if (nativeAd.icon == null) {
            // The icon uses GONE so its space collapses. The other optional assets use INVISIBLE
            // and keep their layout space.
            adView.iconView.visibility = View.GONE
        } else {
            adView.iconView.setImageDrawable(
                nativeAd.icon?.drawable
            )
            adView.iconView.visibility = View.VISIBLE
        }
        if (nativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            adView.priceView.setText(nativeAd.price)
        }
        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            adView.storeView.setText(nativeAd.store)
        }
        if (nativeAd.starRating == null) {
            adView.ratingBar.visibility = View.INVISIBLE
        } else {
            // starRating is a Double; RatingBar takes a Float.
            adView.ratingBar.setRating(
                nativeAd.starRating!!.toFloat()
            )
            adView.ratingBar.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            adView.advertiserView.setText(nativeAd.advertiser)
            adView.advertiserView.visibility = View.VISIBLE
        }

        // Register the populated view with the ad.
        nativeAdView.setNativeAd(nativeAd)

        // Attach video callbacks when the ad has video content.
        val currentMediaContent = nativeAd.mediaContent
        if (currentMediaContent != null && currentMediaContent.hasVideoContent()) {
            currentMediaContent.videoController.setVideoLifecycleCallbacks(NativeVideoCallback())
        }
    }

    /**
     * Fills two text views from the assets named "Headline" and "Caption". It then adds to the
     * container either a MediaView for video content or an ImageView showing the "MainImage"
     * asset.
     */
    private fun populateCustomFormatAd(customFormatAd: NativeCustomFormatAd) {
        customTemplateBinding.secondText.setText(customFormatAd.getText("Headline"))
        customTemplateBinding.firstText.setText(customFormatAd.getText("Caption"))

        val mediaContent = customFormatAd.mediaContent

        val videoController = mediaContent?.videoController
        // Video callbacks are attached whenever a video controller exists, even when the content
        // turns out not to be video.
        if (videoController != null) {
            videoController.setVideoLifecycleCallbacks(CustomVideoCallback())
        }
        val currentMediaContent = customFormatAd.mediaContent
        if (currentMediaContent != null && currentMediaContent.hasVideoContent()) {
            // Show the media content in a MediaView.
            val mediaView = MediaView(this)
            mediaView.setMediaContent(currentMediaContent)
            customTemplateBinding.container.addView(mediaView)
        } else {
            // Otherwise, grab the image asset and render it in an ImageView
            val imageView = ImageView(this)
            imageView.adjustViewBounds = true
            val image = customFormatAd.getImage("MainImage")
            imageView.setImageDrawable(image?.drawable)
            // The image is rendered by this code rather than by the SDK, so clicks are reported
            // through performClick with the asset name.
            imageView.setOnClickListener(View.OnClickListener { v ->
                onMainImageClick(
                    customFormatAd,
                    v
                )
            })

            customTemplateBinding.container.addView(imageView)
        }
    }

    private fun onMainImageClick(nativeCustomFormatAd: NativeCustomFormatAd, v: View?) {
        nativeCustomFormatAd.performClick("MainImage")
    }

    /**
     * If both flags are false, a toast is shown and nothing is requested. In this file the only
     * call passes true for both.
     */
    private fun loadAds(loadNativeAds: Boolean, loadCustomFormatAds: Boolean) {
        if (!loadNativeAds && !loadCustomFormatAds) {
            Toast.makeText(
                this,
                "At least one ad format must be checked to request an ad.",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val builder =
            AdLoader.Builder(this, getString(R.string.admob_native_ads_id))
        if (loadNativeAds) {
            builder.forNativeAd { nativeAd -> onNativeAdLoaded(nativeAd) }
        }
        if (loadCustomFormatAds) {
            // Both formats are registered on the same builder, and the ad that is served goes to
            // the callback for its format. The second lambda receives custom clicks together with
            // the asset name.
            builder.forCustomFormatAd(
                "10104090",
                { customFormatAd -> onCustomFormatAdLoaded(customFormatAd) },
                { customFormatAd, s ->
                    onCustomClick(
                        customFormatAd,
                        s
                    )
                })
        }

        // Video ads start muted.
        val videoOptions: VideoOptions = VideoOptions.Builder()
            .setStartMuted(true).build()
        val adOptions: NativeAdOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()

        builder.withNativeAdOptions(adOptions)
        val adListener = AdLoadErrorListener()
        val adLoader = builder.withAdListener(adListener).build()
        adLoader.loadAd(AdManagerAdRequest.Builder().build())
    }
    private fun onNativeAdLoaded(ad: NativeAd) {
        // While the activity is finishing or being recreated, the ad is destroyed instead of being
        // attached to views that are going away.
        if (isFinishing || isChangingConfigurations) {
            ad.destroy()
            return
        }

        if (nativeAd!=null) {
            // The previous native ad is destroyed before the field is overwritten; otherwise its
            // reference would be lost without being released.
            nativeAd!!.destroy()
        }
        nativeAd = ad
        val adView = NativeAdBinding.inflate(layoutInflater)
        populateNativeAdView(ad, adView)
        // Clearing the frame keeps a single ad on screen, so a later ad of either format replaces
        // the one shown earlier.
        adFrame.removeAllViews()
        adFrame.addView(adView.root)
    }

    private fun onCustomFormatAdLoaded(ad: NativeCustomFormatAd) {
        if (isDestroyed || isFinishing || isChangingConfigurations) {
            ad.destroy()
            return
        }

        if (customFormatAd != null) {
            customFormatAd!!.destroy()
        }

        customFormatAd = ad
        // A fresh binding is inflated for each ad, so populateCustomFormatAd adds its media view
        // to an empty container rather than stacking views.
        customTemplateBinding = SearchItemBinding.inflate(layoutInflater)
        populateCustomFormatAd(ad)
        adFrame.removeAllViews()
        adFrame.addView(customTemplateBinding.root)
    }

    class NativeVideoCallback : VideoController.VideoLifecycleCallbacks()

    class CustomVideoCallback : VideoController.VideoLifecycleCallbacks()

    class AdLoadErrorListener: AdListener(){

        override fun onAdFailedToLoad(adError: LoadAdError) {
            // Gets the domain from where the error came.
            val domain = adError.domain

            // Gets the error code.
            val code = adError.code

            // Gets an error message.
            val message = adError.message
        }
    }

    /**
     * Called by the SDK for custom clicks on the custom-format ad; it only shows a toast.
     */
    private fun onCustomClick(customFormatAd: NativeCustomFormatAd, s: String) {
        Toast.makeText(
            this,
            "A custom click has occurred in the simple template",
            Toast.LENGTH_SHORT
        ).show()
    }


    /**
     * Requests an interstitial using the ad unit ID from resources. The outcome arrives later in
     * the callback, which stores the ad or clears the field.
     */
    private fun loadInterstitialAd() {
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(this@AboutUS, resources.getString(R.string.interstitial_ads_id), adRequest, object :
            InterstitialAdLoadCallback() {

            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Handle the error
               val error= adError.message
                Log.d("UkrainianStatus", error!!)
                interstitialAd = null;
            }
            override fun onAdLoaded(ad: InterstitialAd) {
                Log.d("UkrainianStatus", "Ad was loaded.")
                // The stored ad becomes available to the next back press.
                interstitialAd = ad
            }
        })
    }
}
