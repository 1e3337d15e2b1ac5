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
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.a_2
import com.google.android.gms.ads.nativead.b_2
import com.teltator.ukrainiankeyboard.R
import i0.f_2
import i0.g_2
import i0.k_2
import i0.l_2
import i0.v_2
import i0.w_2

/**
 * Screen showing the about page. It holds at most one native ad and one custom-format ad, plus an
 * interstitial that is shown on back navigation.
 */
class AboutUS : androidx.appcompat.app.AppCompatActivity() {
    private var nativeAd: a_2? = null

    private var customFormatAd: b_2? = null

    var interstitialAd: u0.a_2? = null
    lateinit var adFrame: FrameLayout
    private lateinit var customTemplateBinding: SearchItemBinding
    private lateinit var privacytxt: TextView
    private fun showInterstitialAd() {
        // Registers the show callbacks on the current interstitial, then starts loading a
        // replacement. The new load can reassign interstitialAd later, when its load callback
        // runs.
        interstitialAd?.c(object: k_2() {
            override fun b() {
                // Called when fullscreen content is dismissed.
                Log.d("UkrainianStatus", "Ad was dismissed.")
                // Main is opened only after the ad is closed, so navigation waits for the user to
                // dismiss it.
                val moveToMain = Intent(this@AboutUS, MainActivity::class.java)
                startActivity(moveToMain)
                finish()
            }

            override fun e() {
                // Called when fullscreen content is shown.
                Log.d("UkrainianStatus", "Ad showed fullscreen content.")
                // An interstitial is cleared once shown so it is never shown twice.
                interstitialAd = null
            }

            override fun c(adError: i0.b_2) {
                // Called when fullscreen content failed to show.
                Log.d("UkrainianStatus", "Ad failed to show.")
                // A failed show still navigates, so the user is never left on this screen.
                val moveToMain = Intent(this@AboutUS, MainActivity::class.java)
                startActivity(moveToMain)
                finish()
            }
        })
        loadInterstitialAd()
    }
    private fun handleBackPress() {
        showInterstitialOrNavigate()
    }


    private fun onInitializationComplete(initializationStatus: o0.b_2) {
    }

    private fun openPrivacyPolicy(view: View) {
        val moveToWebview = Intent(this, Webview::class.java)
        moveToWebview.putExtra("Privacy", "Privacy")
        startActivity(moveToWebview)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_u_s)

        title = "About Us"

        MobileAds.c(this) { initializationStatus ->
            onInitializationComplete(initializationStatus)
        }

        // Assign Views
        adFrame = findViewById(R.id.ad_frame)

        // Configure the native ad
        loadAds(true, true)
        privacytxt = findViewById<View>(R.id.privacy) as TextView
        privacytxt.setOnClickListener(View.OnClickListener { //open Privacy activity and show it
            openPrivacyPolicy(it)
        })
        loadInterstitialAd()

        // Back presses are intercepted so that leaving goes through the interstitial-or-navigate
        // path instead of simply finishing.
        onBackPressedDispatcher.addCallback(
            this@AboutUS,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackPress()
                }
            }
        )

    }

    private fun showInterstitialOrNavigate() {
        // Callbacks are attached before the null check. If no ad is ready, nothing is shown and
        // navigation happens right away.
        showInterstitialAd()
        if (interstitialAd != null) {
            interstitialAd?.e(this)
        } else {
            val moveToMain = Intent(this@AboutUS, MainActivity::class.java)
            startActivity(moveToMain)
            finish()

            Log.d("TAG", "The interstitial ad wasn't ready yet.")
        }
    }
    override fun onDestroy() {
        // Both loaded ads are destroyed with the activity to release their resources.
        if (nativeAd != null) {
            nativeAd!!.a()
        }
        if (customFormatAd != null) {
            customFormatAd!!.destroy()
        }
        super.onDestroy()
    }

    private fun populateNativeAdView(nativeAd: a_2, adView: NativeAdBinding) {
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


        adView.headlineView.setText(nativeAd.e())
        val mediaContent = nativeAd.g()
        if (mediaContent != null) {
            adView.mediaView.setMediaContent(mediaContent)
        }

        // Optional assets: hide their views when they are missing.
        if (nativeAd.c() == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            adView.bodyView.setText(nativeAd.c())
        }
        if (nativeAd.d() == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            adView.callToActionView.setText(nativeAd.d())
        }
        if (nativeAd.f() == null) {
            adView.iconView.visibility = View.GONE
        } else {
            adView.iconView.setImageDrawable(
                nativeAd.f()?.a()
            )
            adView.iconView.visibility = View.VISIBLE
        }
        if (nativeAd.h() == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            adView.priceView.setText(nativeAd.h())
        }
        if (nativeAd.k() == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            adView.storeView.setText(nativeAd.k())
        }
        if (nativeAd.j() == null) {
            adView.ratingBar.visibility = View.INVISIBLE
        } else {
            adView.ratingBar.setRating(
                nativeAd.j()!!.toFloat()
            )
            adView.ratingBar.visibility = View.VISIBLE
        }
        if (nativeAd.b() == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            adView.advertiserView.setText(nativeAd.b())
            adView.advertiserView.visibility = View.VISIBLE
        }

        // Register the populated view with the ad.
        nativeAdView.setNativeAd(nativeAd)

        // Attach video callbacks when the ad has video content.
        val currentMediaContent = nativeAd.g()
        // Video callbacks are attached only when the media content reports video.
        if (currentMediaContent != null && currentMediaContent.b()) {
            val vc = currentMediaContent.videoController
            vc.a(NativeVideoCallback())
        }
    }

    private fun populateCustomFormatAd(customFormatAd: b_2) {
        customTemplateBinding.secondText.setText(customFormatAd.c("Headline"))
        customTemplateBinding.firstText.setText(customFormatAd.c("Caption"))

        val mediaContent = customFormatAd.d()

        val videoController = mediaContent?.videoController
        if (videoController != null) {
            videoController.a(CustomVideoCallback())
        }
        val currentMediaContent = customFormatAd.d()
        if (currentMediaContent != null && currentMediaContent.b()) {
            // Show the media content in a MediaView.
            val mediaView = MediaView(this)
            mediaView.setMediaContent(currentMediaContent)
            customTemplateBinding.container.addView(mediaView)
        } else {
            // Otherwise, grab the image asset and render it in an ImageView
            val imageView = ImageView(this)
            imageView.adjustViewBounds = true
            val image = customFormatAd.a("MainImage")
            imageView.setImageDrawable(image?.a())
            imageView.setOnClickListener(View.OnClickListener { v ->
                onMainImageClick(
                    customFormatAd,
                    v
                )
            })

            customTemplateBinding.container.addView(imageView)
        }
    }

    private fun onMainImageClick(nativeCustomFormatAd: b_2, v: View?) {
        nativeCustomFormatAd.b("MainImage")
    }

    private fun loadAds(loadNativeAds: Boolean, loadCustomFormatAds: Boolean) {
        // With both formats off, no request is sent and a toast explains why.
        if (!loadNativeAds && !loadCustomFormatAds) {
            Toast.makeText(
                this,
                "At least one ad format must be checked to request an ad.",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val builder =
            f_2.a_2(this, getString(R.string.admob_native_ads_id))
        if (loadNativeAds) {
            builder.c { nativeAd -> onNativeAdLoaded(nativeAd) }
        }
        if (loadCustomFormatAds) {
            // The custom format ID string is passed through as given. Loaded ads and custom clicks
            // each have their own handler.
            builder.b(
                "10104090",
                { customFormatAd -> onCustomFormatAdLoaded(customFormatAd) },
                { customFormatAd, s ->
                    onCustomClick(
                        customFormatAd,
                        s
                    )
                })
        }

        val videoOptions: w_2 = w_2.a_2()
            .b(true).a()
        val adOptions: y0.b_2 = y0.b_2.a_2()
            .h(videoOptions)
            .a()

        builder.e(adOptions)
        val adListener = AdLoadErrorListener()
        val adLoader = builder.d(adListener).a()
        adLoader.b(j0.a_2.a_3().g())
    }
    private fun onNativeAdLoaded(ad: a_2) {
        // An ad that arrives while the activity is finishing or recreating is destroyed and never
        // shown.
        if (isFinishing || isChangingConfigurations) {
            ad.a()
            return
        }

        // The previous native ad is destroyed before being replaced, so only one is held at a
        // time.
        if (nativeAd!=null) {
            nativeAd!!.a()
        }
        nativeAd = ad
        val adView = NativeAdBinding.inflate(layoutInflater)
        populateNativeAdView(ad, adView)
        adFrame.removeAllViews()
        adFrame.addView(adView.root)
    }

    private fun onCustomFormatAdLoaded(ad: b_2) {
        // An ad that arrives after destruction, during finishing or while recreating is dropped,
        // so it never touches stale views.
        if (isDestroyed || isFinishing || isChangingConfigurations) {
            ad.destroy()
            return
        }

        if (customFormatAd != null) {
            customFormatAd!!.destroy()
        }

        customFormatAd = ad
        // The binding is inflated here, before populateCustomFormatAd uses it. That function must
        // not run earlier, because customTemplateBinding is lateinit.
        customTemplateBinding = SearchItemBinding.inflate(layoutInflater)
        populateCustomFormatAd(ad)
        // Whichever format loads last replaces the other in the shared frame.
        adFrame.removeAllViews()
        adFrame.addView(customTemplateBinding.root)
    }

    class NativeVideoCallback : v_2.a_2()

    class CustomVideoCallback : v_2.a_2()

    class AdLoadErrorListener: i0.d_2(){

        override fun e(adError: l_2) {
            // Gets the domain from where the error came.
            val domain = adError.b()

            // Gets the error code.
            val code = adError.a()

            // Gets an error message.
            val message = adError.c()
        }
    }

    private fun onCustomClick(customFormatAd: b_2, s: String) {
        Toast.makeText(
            this,
            "A custom click has occurred in the simple template",
            Toast.LENGTH_SHORT
        ).show()
    }


    private fun loadInterstitialAd() {
        val adRequest = g_2.a_2().g()

        u0.a_2.b(this@AboutUS, resources.getString(R.string.interstitial_ads_id), adRequest, object :
            u0.b_2() {

            override fun a(adError: l_2) {
                // Handle the error
               val error= adError.c()
                Log.d("UkrainianStatus", error!!)
                interstitialAd = null;
            }
            override fun b(ad: u0.a_2) {
                Log.d("UkrainianStatus", "Ad was loaded.")
                interstitialAd = ad
            }
        })
    }
}
