/*
 * Holds the keyboard's shared session state in one process-wide object: visibility, caps and mode
 * flags, source and result text, a target language fixed at "uk", and the theme-name lists that
 * adapters use to pick colors. It also wraps platform services: vibration and key click, a
 * translation progress dialog, a network check and a default input method lookup. All state lives
 * only in memory, except the sound and vibrate flags, which are kept in SharedPreferences.
 * createProgress must run before showProgress or dismissProgress.
 */
package app.session

import android.app.ProgressDialog
import android.content.Context
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import android.util.SparseArray
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

object KeyboardState {
    /**
     * This is the only public mutable field; every other value is private and read or written
     * through the methods below.
     */
    var keyboardEnabled = false
    private var keyboardShown = false
    private var capsEnabled = false
    private var keyboardMode = 0
    private var progressDialog: ProgressDialog? = null
    private var inputText = ""
    private var sourceText = ""
    private var targetLanguage = "uk"
    private var currentTheme = ""
    private var resultText = ""
    /**
     * getHistory and getCandidates return these same list instances, so a caller that edits the
     * returned list changes what every other reader sees.
     */
    private var history = ArrayList<String>()
    private var candidates = ArrayList<String>()
    private val translateUrl =
        "http://translate.example/translate_me/index.php/HomeController/translate_direct?"
    /**
     * These four SparseArrays start empty and are filled only through the references their getters
     * return, keyed by int.
     */
    private val keyboardThemes = SparseArray<String>()
    private val keyboardFonts = SparseArray<String>()
    private val keyColors = SparseArray<String>()
    private val keyIcons = SparseArray<String>()

    private val keyboardBackgrounds = arrayOf(
        "keyboard_bg1", "keyboard_bg2", "keyboard_bg3",
        "keyboard_bg4", "keyboard_bg5", "keyboard_bg6", "keyboard_bg7", "keyboard_bg8",
        "keyboard_bg9", "keyboard_bg10", "keyboard_bg11", "keyboard_bg12"
    )

    private val textThemes = arrayOf(
        "black", "white", "wild_watermelon",
        "west_side", "purple_heart", "malachite", "malachite_font", "lipstick",
        "coral_red", "back_westside", "caribbean_green"
    )

    /**
     * SuggestionAdapter gives a theme listed here dark row text, and one in darkThemes light text;
     * a name in neither array, such as "keyboard_bg3", gets no text-color change there.
     */
    private val lightThemes =
        arrayOf(
            "white",
            "west_side",
            "caribbean_green",
            "keyboard_bg1",
            "keyboard_bg7",
            "keyboard_bg8",
            "keyboard_bg9",
            "keyboard_bg11"
        )
    private val darkThemes = arrayOf(
        "black", "wild_watermelon",
        "purple_heart", "malachite", "malachite_font", "lipstick",
        "coral_red", "back_westside", "keyboard_bg2", "keyboard_bg4", "keyboard_bg5", "keyboard_bg6", "keyboard_bg10", "keyboard_bg12"
    )
    private val allBackgrounds = arrayOf(
        "keyboard_bg1", "keyboard_bg2", "keyboard_bg3",
        "keyboard_bg4", "keyboard_bg5", "keyboard_bg6", "keyboard_bg7", "keyboard_bg8",
        "keyboard_bg9", "keyboard_bg10", "keyboard_bg11", "keyboard_bg12"
    )




    fun setInputText(inputText: String) {
        this.inputText = inputText
    }
    fun setKeyboardShown(keyboardShown: Boolean) {
        this.keyboardShown = keyboardShown
    }

    fun setCurrentTheme(currentTheme: String) {
        this.currentTheme = currentTheme
    }

    /**
     * Reads the vibrate preference on every call: when on, it fires a 40 ms one-shot at default
     * amplitude, and when off, a 1 ms one-shot; VibrationEffect needs API level 26 or later.
     */
    fun vibrate2(context: Context) {
        val vibrateonoff = isVibrateEnabled(context)
        Log.d("KeyboardDebug", "key vibrateonoff" + vibrateonoff)
        if (vibrateonoff) {
            val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            val duration = 40
            v.vibrate(VibrationEffect.createOneShot(duration.toLong(), VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            v.vibrate(VibrationEffect.createOneShot(1L, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }


    /**
     * The catch also absorbs the NullPointerException raised when createProgress has not run yet,
     * so the call then does nothing.
     */
    fun showProgress() {
        try {
            if (!progressDialog!!.isShowing) {
                progressDialog!!.show()
            }
        } catch (e: Exception) {
        }
    }

    fun getLightThemes(): Array<out String> {
        return lightThemes
    }

    fun getTextThemes(): Array<out String> {
        return textThemes
    }

    fun getKeyboardBackgrounds(): Array<out String> {
        return keyboardBackgrounds
    }

    fun getDarkThemes(): Array<out String> {
        return darkThemes
    }


    fun getKeyboardMode(): Int {
        return keyboardMode
    }


    /**
     * Compares each enabled input method's id with the system default id from Settings.Secure and
     * returns the first match, or null when the default is not among the enabled methods or the
     * list is empty.
     */
    fun getDefaultInputMethod(mContext: Context): InputMethodInfo? {
        val imeManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val imis = imeManager.enabledInputMethodList
        val count = imis.size
        for (i in 0 until count) {
            val imi = imis[i]
            if (imi.id == Settings.Secure.getString(
                    mContext.contentResolver,
                    Settings.Secure.DEFAULT_INPUT_METHOD
                )
            ) {
                return imi
            }
        }
        return null
    }

    fun getResultText(): String {
        return resultText
    }

    fun getCandidates(): ArrayList<String> {
        return candidates
    }

    fun getKeyboardThemes(): SparseArray<String> {
        return keyboardThemes
    }

    fun getKeyboardFonts(): SparseArray<String> {
        return keyboardFonts
    }

    fun getKeyColors(): SparseArray<String> {
        return keyColors
    }

    fun getKeyIcons(): SparseArray<String> {
        return keyIcons
    }

    fun getSourceText(): String {
        return sourceText
    }
    fun isCapsEnabled(): Boolean {
        return capsEnabled
    }
    fun getTargetLanguage(): String {
        return targetLanguage
    }

    fun getHistory(): ArrayList<String> {
        return history
    }

    fun isKeyboardShown(): Boolean {
        return keyboardShown
    }

    fun getCurrentTheme(): String {
        return currentTheme
    }


    /**
     * Unlike showProgress this has no catch, so calling it before createProgress throws.
     */
    fun dismissProgress() {
        if (progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    /**
     * As a side effect, a short toast is shown whenever the result is false, so callers should not
     * add their own message.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val cm =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        return if (netInfo != null && netInfo.isConnectedOrConnecting) {
            true
        } else {
            Toast.makeText(
                context,
                "Check your network connection..!",
                Toast.LENGTH_SHORT
            ).show()
            false
        }
    }

    /**
     * Plays the click at half volume without reading isSoundEnabled; callers decide whether sound
     * is on.
     */
    fun playClickSound(context: Context) {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audio.playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5f)
    }

    /**
     * Each call replaces any earlier dialog without dismissing it; because the dialog cannot be
     * cancelled, only dismissProgress closes it.
     */
    fun createProgress(mContext: Context?) {
        progressDialog = ProgressDialog(mContext)
        progressDialog!!.setMessage("Translating...")
        progressDialog!!.setCancelable(false)
    }

    fun setKeyboardMode(mode: Int) {
        keyboardMode = mode
    }


    fun setResultText(resultText: String) {
        this.resultText = resultText
    }
    fun setSourceText(sourceText: String) {
        this.sourceText = sourceText
    }

    fun setCapsEnabled(capsEnabled: Boolean) {
        this.capsEnabled = capsEnabled
    }

    /**
     * Key sound and vibration are kept in SharedPreferences so the keyboard service and the
     * settings screen see the same values; both are off until the user turns them on.
     */
    fun isSoundEnabled(context: Context): Boolean {
        return context.getSharedPreferences(SETTINGS_PREFS, Context.MODE_PRIVATE).getBoolean("sound", false)
    }

    fun isVibrateEnabled(context: Context): Boolean {
        return context.getSharedPreferences(SETTINGS_PREFS, Context.MODE_PRIVATE).getBoolean("vibrate", false)
    }

    /**
     * Both flags are written in one edit; apply() makes them visible to the readers above at once
     * and writes to disk in the background.
     */
    fun saveSettings(context: Context, sound: Boolean, vibrate: Boolean) {
        context.getSharedPreferences(SETTINGS_PREFS, Context.MODE_PRIVATE).edit()
            .putBoolean("sound", sound).putBoolean("vibrate", vibrate).apply()
    }

    /**
     * The single preferences file name shared by the reads and the write above, so all three stay
     * consistent.
     */
    private const val SETTINGS_PREFS = "keyboard_settings"

}
