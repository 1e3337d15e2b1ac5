/*
 * Builds the keyboard settings screen. It ties the sound and vibration checkboxes to settings
 * stored through KeyboardState. It opens the theme list, the system input-method picker and the
 * input-method settings page, and it loads a banner ad. On creation it reads the enabled input
 * methods and the system default, logs what it finds, and tells KeyboardState whether this app's
 * SoftKeyboard is the default. All setup sits in one try block, so the listeners and logging
 * helpers only get their lateinit fields if the steps before them did not throw.
 */
package com.teltator.ukrainiankeyboard.Activitys

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import app.session.KeyboardState
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.teltator.ukrainiankeyboard.Keyboard.SoftKeyboard
import com.teltator.ukrainiankeyboard.R

class KeyboardSetting : AppCompatActivity() {
    lateinit var btnEnableKeyboard: AppCompatButton
    lateinit var checkBoxSound: CheckBox
    lateinit var checkBoxVibrate: CheckBox
    lateinit var imageViewTheme: ImageView
    /**
     * Enabled input methods, read once in onCreate. The logging helpers iterate this list, so they
     * must run after it is assigned.
     */
    lateinit var list: List<InputMethodInfo>
    lateinit var install_keyboard: AppCompatButton
    lateinit var layoutSound: LinearLayout
    lateinit var layoutVibrate: LinearLayout
    /**
     * This app's package name, compared with each enabled input method's package when logging.
     */
    lateinit var packageLocal: String
    lateinit var textViewTheme: TextView
    private var inputMethodManager: InputMethodManager? = null
    /**
     * Working copies of the two flags. Each checkbox listener saves both together, so the flag
     * that is not being toggled comes from here.
     */
    private var soundEnabled: Boolean = false
    private var vibrateEnabled: Boolean = false

    /**
     * Always returns false, and the caller only logs that value.
     */
    private fun showKeyboardPicker(): Boolean {
        val inputMethodManager =
            applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showInputMethodPicker()
        return false
    }

    // True when this app's package appears in the list of enabled input methods.
    private fun isKeyboardEnabled(): Boolean {
        // Matches against the text form of the whole list, so the package name counts as enabled
        // if it appears anywhere in any entry's description.
        val str = (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).enabledInputMethodList.toString()
        return str.contains(applicationContext.packageName)
    }

    private fun isDefaultKeyboard(): Boolean {
        var isDefault = false
        try {
            // The setting holds a flattened component name. A string that cannot be parsed gives
            // null, which compares unequal. Any exception leaves the result false.
            isDefault = ComponentName(this, SoftKeyboard::class.java) == ComponentName.unflattenFromString(
                Settings.Secure.getString(
                    applicationContext.contentResolver,
                    Settings.Secure.DEFAULT_INPUT_METHOD
                )
            )
        } catch (e: Exception) {
        }

        return isDefault
    }

    private fun logDefaultKeyboard() {
        // Reads the default-input-method setting again for each entry and logs the package and
        // service of the entry whose id matches. If no entry matches, nothing is logged.
        for (inputMethodInfo in list) {
            if (inputMethodInfo.id == Settings.Secure.getString(
                    contentResolver,
                    Settings.Secure.DEFAULT_INPUT_METHOD
                )
            ) {
                Log.d("Hindi paka : ", "" + inputMethodInfo.packageName)
                Log.d("Hindi service : ", "" + inputMethodInfo.serviceName)
                if (inputMethodInfo.serviceName == "com.teltator.ukrainiankeyboard.Keyboard.SoftKeyboard") {
                    Log.d("Hindi set : ", "if true")
                } else {
                    Log.d("Hindi set : ", "elase false")
                }
            }
        }
    }

    private fun logEnabledKeyboards() {
        // Writes one line per enabled input method. With three enabled and one of them from this
        // package, the log shows one Enable line and two Not Enable lines.
        for (inputMethodInfo in list) {
            if (inputMethodInfo.packageName == packageLocal) {
                Log.d("Hindi set : ", "Your Keyboard Enable")
            } else {
                Log.d("Hindi set : ", "Your Keyboard Not Enable")
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_keyboard_setting)
        // Any exception stops the rest of this setup and is only printed, so later views are left
        // without listeners.
        try {
            title = "Settings"
            val adView = findViewById<AdView>(R.id.adView)
            adView.loadAd(AdRequest.Builder().build())
            btnEnableKeyboard = findViewById(R.id.btnEnableKeyboard)
            install_keyboard = findViewById(R.id.installKeyboardAppCompatButton)
            packageLocal = packageName
            inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // Must come before the logging calls below, which read list and packageLocal.
            list = inputMethodManager!!.enabledInputMethodList
            layoutSound = findViewById(R.id.layoutSound)
            layoutVibrate = findViewById(R.id.lauoutVibrate)
            textViewTheme = findViewById(R.id.textViewTheme)
            imageViewTheme = findViewById(R.id.imageViewTheme)
            textViewTheme.setOnClickListener {
                startActivity(
                    Intent(
                        applicationContext,
                        ThemesActivity::class.java
                    )
                )
            }
            imageViewTheme.setOnClickListener {
                startActivity(
                    Intent(
                        applicationContext,
                        ThemesActivity::class.java
                    )
                )
            }
            checkBoxSound = findViewById(R.id.checkboxSound)
            checkBoxVibrate = findViewById(R.id.checkboxVibrate)
            soundEnabled = KeyboardState.isSoundEnabled(this)
            vibrateEnabled = KeyboardState.isVibrateEnabled(this)
            checkBoxSound.isChecked = KeyboardState.isSoundEnabled(this)
            checkBoxVibrate.isChecked = KeyboardState.isVibrateEnabled(this)
            checkBoxSound.setOnCheckedChangeListener { _, isChecked ->
                Log.d("devtag", "sound=> $isChecked")
                // The new value is the opposite of what is stored now, not isChecked. With sound
                // stored as true, a tap saves false together with the current vibrateEnabled.
                if (KeyboardState.isSoundEnabled(application)) {
                    soundEnabled = false
                } else {
                    soundEnabled = true
                }
                KeyboardState.saveSettings(applicationContext, soundEnabled, vibrateEnabled)
            }
            // Flips vibration the same way and keeps soundEnabled as it was last set here.
            checkBoxVibrate.setOnCheckedChangeListener { _, _ ->
                if (KeyboardState.isVibrateEnabled(application)) {
                    vibrateEnabled = false
                } else {
                    vibrateEnabled = true
                }
                KeyboardState.saveSettings(
                    applicationContext,
                    soundEnabled,
                    vibrateEnabled
                )
            }

            isKeyboardEnabled()
            logEnabledKeyboards()
            logDefaultKeyboard()
            // Tells KeyboardState whether this app's SoftKeyboard is currently the system default.
            // The value is also false when the lookup fails.
            KeyboardState.setCapsEnabled(isDefaultKeyboard())
            btnEnableKeyboard.setOnClickListener {
                Log.d("Hindi set : ", "" + showKeyboardPicker())
            }
            // Opens the system page where input methods are switched on, while the button above
            // only chooses among the enabled ones.
            install_keyboard.setOnClickListener { startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object
}
