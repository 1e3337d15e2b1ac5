/*
 * Shows two lists: one of keyboard layout names and one of default keyboard names. Each list is
 * backed by an ArrayAdapter over strings read from resources. A banner ad is also requested when
 * the screen is created.
 */
package com.teltator.ukrainiankeyboard.Activitys

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.teltator.ukrainiankeyboard.R

class AddKeyboard : AppCompatActivity() {
    private var keyboardsList: ListView? = null
    private var defaultsList: ListView? = null
    private var keyboardNames: Array<String?>? = null
    private var defaultNames: Array<String?>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_keyboard)
        title=" Default Ukrainian Keyboard"
        keyboardsList=findViewById<ListView>(R.id.keyboardsList)
        // The defaults list is bound to the view with id quotesList.
        defaultsList=findViewById<ListView>(R.id.quotesList)
        // The array order sets the order of rows in the list; the layout list holds seven entries.
        keyboardNames= arrayOf(
            resources.getString(R.string.traditional_keyboard),
            resources.getString(R.string.traditional_keyboard_shift),
            resources.getString(R.string.mobile_keyboard),
            resources.getString(R.string.mobile_keyboard_shift),
            resources.getString(R.string.phonetic_keyboard),
            resources.getString(R.string.basic_phonetc_keyboard),
            resources.getString(R.string.phonetic_numeric_keyboard)
        )
        defaultNames= arrayOf(
            resources.getString(R.string.UkrainianKeyboard),
            resources.getString(R.string.ukrainian_keyboard_mobile)
        )
        // This ArrayAdapter constructor needs R.layout.list_item to be a TextView at its root;
        // each row shows a string's toString value.
        keyboardsList!!.adapter= ArrayAdapter(
            applicationContext,
            R.layout.list_item,
            keyboardNames!!
        )
        // The defaults list shows two entries in the order given above.
        defaultsList!!.adapter= ArrayAdapter(
            applicationContext,
            R.layout.list_item,
            defaultNames!!
        )

        // Gets the ad view from the layout.
        val adView = findViewById<AdView>(R.id.adView)


        // Create an ad request.
        val adRequest = AdRequest.Builder().build()

        // Start loading the ad in the background.
        adView.loadAd(adRequest)
    }
}
