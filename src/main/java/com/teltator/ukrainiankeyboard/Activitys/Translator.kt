/*
 * Runs a translation screen with its own on-screen keyboard made of ordinary buttons, plus a
 * suggestion bar, voice input, text-to-speech and interstitial and banner ads. A key press reaches
 * onClick. onClick looks up the pressed button's id in the label table for the current mode held
 * in language, may refresh suggestions, and commits the label through an InputConnection opened on
 * the source field. A translation runs in TranslateTask, which sends the field text with a source
 * code from KeyboardState and the target code picked in the spinner, then writes the joined
 * sentences into the result view. onCreate must find the layouts, create sessionManager and run
 * initSuggestionViews before bindViews, because bindViews ends by applying the theme to all of
 * them.
 */
package com.teltator.ukrainiankeyboard.Activitys

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.database.SQLException
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.teltator.ukrainiankeyboard.R
import com.teltator.ukrainiankeyboard.Utils.MyEditText

import app.suggest.SuggestionAdapter
import app.database.WordDatabaseHelper
import app.emojicon.Emojicon
import app.emoji.CandidateSelector
import app.emoji.CustomKeyboardView
import app.session.KeyboardManager
import app.session.KeyboardState
import app.session.SessionManager

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale

import org.apache.http.client.methods.HttpPost
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.params.HttpProtocolParams
import org.json.JSONArray

/**
 * Acts as the View.OnClickListener for every key button and for the delete button, and as the
 * TextToSpeech.OnInitListener for the speech engine that bindViews creates.
 */
class Translator : AppCompatActivity(), View.OnClickListener, TextToSpeech.OnInitListener {

    // Speech & Translation
    private lateinit var textToSpeech: TextToSpeech

    // UI Views
    var inputEditText: MyEditText? = null
    /**
     * Status line for voice input; onSpeakClick shows it in place of the suggestion bar and
     * settings icon, and onEndOfSpeech hides it again.
     */
    var listeningText: TextView? = null
    private lateinit var translateButton: AppCompatButton
    private lateinit var keyboardToggleButton: AppCompatButton
    /**
     * Its positions index languageNames and languageCodes together, so a selected position is
     * turned straight into a language code.
     */
    var languageSpinner: Spinner? = null
    var outputTextView: TextView? = null
    /**
     * Container of the on-screen keyboard; its visibility is what the toggle, touch and back
     * handlers switch between the on-screen and system keyboards.
     */
    var keyboardLayout: LinearLayout? = null

    // Key Buttons
    private lateinit var keyButton1: AppCompatButton
    private lateinit var keyButton2: AppCompatButton
    private lateinit var keyButton3: AppCompatButton
    private lateinit var keyButton4: AppCompatButton
    private lateinit var keyButton5: AppCompatButton
    private lateinit var keyButton6: AppCompatButton
    private lateinit var keyButton7: AppCompatButton
    private lateinit var keyButton8: AppCompatButton
    private lateinit var keyButton9: AppCompatButton
    private lateinit var keyButton0: AppCompatButton

    // Special Keys
    private lateinit var symbolModeKey: AppCompatButton
    /**
     * setNormalKeys and setNumericKeys both set this key GONE, but it is still wired to onClick,
     * so a press would commit whatever its id maps to in the active table.
     */
    private lateinit var modeSwitchKey: AppCompatButton
    private lateinit var atSignKey: AppCompatButton
    private lateinit var hashKey: AppCompatButton
    private lateinit var dollarKey: AppCompatButton
    private lateinit var rupeeKey: AppCompatButton
    private lateinit var questionKey: AppCompatButton
    private lateinit var ampersandKey: AppCompatButton
    private lateinit var openParenKey: AppCompatButton
    private lateinit var closeParenKey: AppCompatButton
    private lateinit var openBraceKey: AppCompatButton
    private lateinit var closeBraceKey: AppCompatButton
    private lateinit var emojiKey: AppCompatButton
    private lateinit var numericKey: AppCompatButton

    // Symbol keys
    private lateinit var exclamationKey: AppCompatButton
    private lateinit var quoteKey: AppCompatButton
    private lateinit var apostropheKey: AppCompatButton
    private lateinit var colonKey: AppCompatButton
    private lateinit var semicolonKey: AppCompatButton
    private lateinit var degreeKey: AppCompatButton
    private lateinit var lessThanKey: AppCompatButton
    private lateinit var greaterThanKey: AppCompatButton
    private lateinit var underscoreKey: AppCompatButton
    private lateinit var slashKey: AppCompatButton
    private lateinit var extraLetterKey: AppCompatButton
    private lateinit var extraNormalOnlyKey: AppCompatButton
    private lateinit var asteriskKey: AppCompatButton
    private lateinit var minusKey: AppCompatButton
    private lateinit var plusKey: AppCompatButton
    private lateinit var divideKey: AppCompatButton
    private lateinit var percentKey: AppCompatButton
    private lateinit var equalsKey: AppCompatButton
    private lateinit var pipeKey: AppCompatButton
    private lateinit var danda: AppCompatButton

    // Letters in symbol mode
    private lateinit var bottomLetterKeyLeft: AppCompatButton
    private lateinit var bottomLetterKeyMiddle: AppCompatButton
    private lateinit var bottomLetterKeyRight: AppCompatButton

    // Main keys
    private lateinit var numberToggleKey: AppCompatButton
    private lateinit var punctuationKey: AppCompatButton
    private lateinit var spaceKey: AppCompatButton
    private lateinit var hideKeyboardKey: AppCompatButton
    private lateinit var periodKey: AppCompatButton

    // State
    private var language = "Ukrainian"
    /**
     * Text of the last pressed key as found in the active mode's table; it stays null when the
     * pressed id is not in that table, and then nothing is committed.
     */
    private var lastCommitted: String? = ""
    /**
     * Word ending at the cursor, rebuilt by updateCurrentWord; onClick reads it once before
     * rebuilding it, so at that point it can still hold the word from the previous press.
     */
    var currentWord: String = ""

    /**
     * Word store used for prefix searches; it stays null if its constructor throws in onCreate.
     */
    private var dictionaryDb: WordDatabaseHelper? = null
    /**
     * Connection that every key, delete, suggestion and voice result writes through; onCreate
     * assigns it the same object as editorInputConnection.
     */
    var inputConnection: InputConnection? = null
    /**
     * Same connection object as inputConnection; the emoji popup's candidate and backspace
     * listeners write through this name.
     */
    var editorInputConnection: InputConnection? = null

    // Logging
    val logTag: String = "Ukrainian : "

    /**
     * Target language code taken from languageCodes when a spinner item is selected; TranslateTask
     * sends it as the tl parameter.
     */
    var openKeyboardFlag: String? = null
    /**
     * Trimmed source text, used only to decide whether there is anything to translate.
     */
    var searchText: String? = null

    // Spinners & Arrays
    var selectedPosition: Int = 0
    /**
     * Display name of the selected language; it is logged together with selectedPosition.
     */
    var selectedItem: String = ""
    private lateinit var languageNames: Array<String>
    /**
     * Two-letter or region-suffixed codes, filled by initLanguageLists in the same order as
     * languageNames.
     */
    var languageCodes: Array<String>? = null

    var encodedText: String? = null

    // AdMob
    var interstitialAd: InterstitialAd? = null

    /**
     * A new recognizer is made for every listening session, so isInitialized guards the destroy
     * calls for the case where voice input was never used.
     */
    lateinit var speechRecognizer: SpeechRecognizer

    /**
     * Voice input entry in the suggestion bar; it has the same effect as micButton.
     */
    lateinit var speakImage: ImageView
    lateinit var button21Layout: LinearLayout

    lateinit var buttonDeleteLayout: LinearLayout

    // Emoji popup
    var emojiPopup: CustomKeyboardView? = null
    lateinit var buttonEmojiLayout: LinearLayout

    lateinit var button33Layout: LinearLayout
    lateinit var button36Layout: LinearLayout
    lateinit var settingImage: ImageView
    /**
     * Voice key on the keyboard row; a click goes to onSpeakClick and not to onClick.
     */
    private lateinit var micButton: ImageView

    // Key binding fields
    private lateinit var emojiButton: ImageView
    /**
     * An ImageView, not a key button, so fillKeyMap never adds it to a table; its icon changes
     * with the mode and the theme, and a click cycles the modes.
     */
    private lateinit var shiftButton: ImageView
    private lateinit var deleteButton: ImageView

    // Translation UI
    private lateinit var clearSourceButton: ImageView
    private lateinit var speakSourceButton: ImageView
    private lateinit var speakTranslatedButton: ImageView
    private lateinit var copySourceButton: ImageView
    private lateinit var copyTranslatedButton: ImageView
    private lateinit var shareSourceButton: ImageView
    private lateinit var shareTranslatedButton: ImageView

    /**
     * Horizontal bar that shows suggestions; it is hidden while listening for speech.
     */
    private lateinit var suggestionRecyclerView: RecyclerView
    /**
     * Replaced by a new adapter on every showSuggestions call rather than updated in place.
     */
    lateinit var suggestionListAdapter: SuggestionAdapter
    /**
     * Backdrop behind the translation area; text themes tint it, and image-background themes
     * replace it with a plain drawable.
     */
    private lateinit var translateBackgroundLayout: LinearLayout
    private lateinit var row1Layout: LinearLayout
    private lateinit var row2Layout: LinearLayout
    /**
     * Visible only in numeric mode; setNormalKeys and setShiftKeys both set it GONE.
     */
    private lateinit var row4Layout: LinearLayout
    lateinit var horizontalLayoutManager: LinearLayoutManager
    /**
     * Supplies the theme name that chooses icons, colours and backgrounds; onCreate creates it
     * before bindViews, because bindViews reads it at once.
     */
    lateinit var sessionManager: SessionManager

    /**
     * Speaks at pitch 0.6, below the engine's normal 1.0, and QUEUE_FLUSH cuts off any speech
     * still playing; the language is the one set in onInit.
     */
    private fun speakText(text: String) {
        println("String value from text view:- $text")
        textToSpeech.setPitch(0.6f)
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null)
    }

    private fun initLanguageLists() {
        // Holds 73 names whose order matches languageCodes entry for entry, so for example index
        // 18 pairs English with en and index 68 pairs Ukrainian with uk.
        languageNames =
            arrayOf(
                "Afrikaans", "Albanian", "Armenian", "Arabic", "Amharic", "Azerbaijani", "Basque", "Bengali",
                "Belarusian", "Bosnian", "Bulgarian", "Catalan", "Chinese Simplified", "Chinese Traditional",
                "Croatian", "Czech", "Danish", "Dutch", "English", "Esperanto", "Estonian", "Filipino", "Finnish",
                "French", "Galician", "Georgian", "German", "Greek", "Gujarati", "Haitian Creole", "Hebrew", "Hindi",
                "Hungarian", "Icelandic", "Indonesian", "Irish", "Italian", "Japanese", "Kannada", "Korean", "Latin",
                "Latvian", "Lithuanian", "Macedonian", "Malay", "Maltese", "Malayalam", "Maori", "Marathi", "Mongolian",
                "Norwegian", "Nepali", "Persian", "Polish", "Portuguese", "Punjabi", "Romanian", "Russian", "Serbian",
                "Slovak", "Slovenian", "Spanish", "Swahili", "Swedish", "Tamil", "Telugu", "Thai", "Turkish",
                "Ukrainian", "Urdu", "Vietnamese", "Welsh", "Yiddish"
            )

        // Any new language has to be inserted at the same index in both arrays, or a selected
        // position would send the code of a different language.
        languageCodes =
            arrayOf(
                "af", "sq", "hy", "ar", "am", "az", "eu", "bn", "be", "bs", "bg", "ca",
                "zh-CN", "zh-TW", "hr", "cs", "da", "nl", "en", "eo", "et", "tl", "fi",
                "fr", "gl", "ka", "de", "el", "gu", "ht", "iw", "hi", "hu", "is", "id",
                "ga", "it", "ja", "kn", "ko", "la", "lv", "lt", "mk", "ms", "mt", "ml",
                "mi", "mr", "mn", "no", "ne", "fa", "pl", "pt", "pa", "ro", "ru", "sr",
                "sk", "sl", "es", "sw", "sv", "ta", "te", "th", "tr", "uk", "ur", "vi",
                "cy", "yi"
            )
    }

    // Takes the word that ends at the cursor
    private fun updateCurrentWord() {
        // Example: with text "hello wor|ld" the cursor is at 9, giving "hello wor"; the last space
        // is at 5, so the word becomes "wor".
        val cursorPosition = inputEditText!!.selectionEnd
        var textBeforeCursor = inputEditText!!.text.toString()
        // selectionEnd is -1 when the field has no selection, and then the whole text is scanned
        // instead of a prefix.
        if (cursorPosition >= 0) {
            textBeforeCursor = textBeforeCursor.substring(0, cursorPosition)
        }
        var lastSpaceIndex =
            textBeforeCursor.lastIndexOf(" ")
        // With no space before the cursor the whole prefix is the word; the index is moved past
        // the space so the word does not start with it.
        if (lastSpaceIndex != -1) {
            lastSpaceIndex++
            textBeforeCursor = textBeforeCursor.substring(lastSpaceIndex)
        }
        currentWord = textBeforeCursor
    }

    private fun setNumericKeys() {
        // Switches the keys to digits and symbols with fixed labels; shiftButton gets the
        // delete-style icon in the dark or light variant chosen by the theme.
        if (KeyboardState.getDarkThemes().contains(sessionManager.getKeyboardTheme())) {
            shiftButton.setImageResource(
                R.drawable.delete_simple_white
            )
        } else {
            shiftButton.setImageResource(
                R.drawable.delete_simple
            )
        }
        // Keys that only carry letters are hidden, and row 4 is shown to hold the extra symbols.
        symbolModeKey.visibility = View.GONE
        modeSwitchKey.visibility = View.GONE
        numericKey.visibility = View.GONE
        emojiKey.visibility = View.GONE
        extraNormalOnlyKey.visibility = View.GONE
        extraLetterKey.visibility = View.GONE
        bottomLetterKeyMiddle.visibility = View.GONE
        bottomLetterKeyLeft.visibility = View.GONE
        bottomLetterKeyRight.visibility = View.GONE
        row4Layout.visibility = View.VISIBLE
        // These labels are literals rather than string resources, so numeric mode looks the same
        // whatever the letter resources hold.
        keyButton1.text = "1"
        keyButton2.text = "2"
        keyButton3.text = "3"
        keyButton4.text = "4"
        keyButton5.text = "5"
        keyButton6.text = "6"
        keyButton7.text = "7"
        keyButton8.text = "8"
        keyButton9.text = "9"
        keyButton0.text = "0"
        atSignKey.text = "@"
        hashKey.text = "#"
        dollarKey.text = "$"
        rupeeKey.text = "₹"
        questionKey.text = "?"
        ampersandKey.text = "&"
        openParenKey.text = "("
        closeParenKey.text = ")"
        openBraceKey.text = "{"
        closeBraceKey.text = "}"
        exclamationKey.text = "!"
        quoteKey.text = "\""
        apostropheKey.text = "'"
        colonKey.text = ":"
        semicolonKey.text = ";"
        degreeKey.text = "°"
        lessThanKey.text = "<"
        greaterThanKey.text = ">"
        underscoreKey.text = "_"
        slashKey.text = "/"
        asteriskKey.text = "*"
        minusKey.text = "-"
        plusKey.text = "+"
        divideKey.text = "÷"
        percentKey.text = "%"
        equalsKey.text = "="
        pipeKey.text = "|"
        danda.text = "।।"
        numberToggleKey.text = resources.getString(R.string.letter_mode_key)
        punctuationKey.text = resources.getString(R.string.punctuation_key)
        spaceKey.text = " "
        periodKey.text = "."
        // The table is filled after the labels are set, because fillKeyMap copies each button's
        // current text; the numeric-mode table is the one onClick reads while language is
        // Ukrainian_No.
        fillKeyMap(KeyboardState.getKeyboardFonts())
    }

    private fun setShiftKeys() {
        // Shift mode is only entered from normal mode, so it keeps normal mode's key visibility
        // and only hides extraNormalOnlyKey and row 4; shiftButton gets the back icon to show that
        // a press returns.
        if (KeyboardState.getDarkThemes().contains(sessionManager.getKeyboardTheme())) {
            shiftButton.setImageResource(
                R.drawable.back_dark
            )
        } else {
            shiftButton.setImageResource(
                R.drawable.back
            )
        }
        // Row 4 stays hidden in shift mode, so its labels set below only show once another mode
        // makes the row visible.
        extraNormalOnlyKey.visibility = View.GONE
        row4Layout.visibility = View.GONE
        keyButton1.text = resources.getString(R.string.row1_key1_shift)
        keyButton2.text = resources.getString(R.string.row1_key2_shift)
        keyButton3.text = resources.getString(R.string.row1_key3_shift)
        keyButton4.text = resources.getString(R.string.row1_key4_shift)
        keyButton5.text = resources.getString(R.string.row1_key5_shift)
        keyButton6.text = resources.getString(R.string.row1_key6_shift)
        keyButton7.text = resources.getString(R.string.row1_key7_shift)
        keyButton8.text = resources.getString(R.string.row1_key8_shift)
        keyButton9.text = resources.getString(R.string.row1_key9_shift)
        keyButton0.text = resources.getString(R.string.row1_key10_shift)
        symbolModeKey.text = resources.getString(R.string.row1_key11_shift)
        atSignKey.text = resources.getString(R.string.row2_key1_shift)
        hashKey.text = resources.getString(R.string.row2_key2_shift)
        dollarKey.text = resources.getString(R.string.row2_key3_shift)
        rupeeKey.text = resources.getString(R.string.row2_key4_shift)
        questionKey.text = resources.getString(R.string.row2_key5_shift)
        ampersandKey.text = resources.getString(R.string.row2_key6_shift)
        openParenKey.text = resources.getString(R.string.row2_key7_shift)
        closeParenKey.text = resources.getString(R.string.row2_key8_shift)
        openBraceKey.text = resources.getString(R.string.row2_key9_shift)
        closeBraceKey.text = resources.getString(R.string.row2_key10_shift)
        emojiKey.text = resources.getString(R.string.row2_key11_shift)
        exclamationKey.text = resources.getString(R.string.row3_key1_shift)
        quoteKey.text = resources.getString(R.string.row3_key2_shift)
        apostropheKey.text = resources.getString(R.string.row3_key3_shift)
        colonKey.text = resources.getString(R.string.row3_key4_shift)
        semicolonKey.text = resources.getString(R.string.row3_key5_shift)
        degreeKey.text = resources.getString(R.string.row3_key6_shift)
        lessThanKey.text = resources.getString(R.string.row3_key7_shift)
        greaterThanKey.text = resources.getString(R.string.row3_key8_shift)
        underscoreKey.text = resources.getString(R.string.row3_key9_shift)
        slashKey.text = resources.getString(R.string.row3_key10_shift)
        extraLetterKey.text = resources.getString(R.string.row3_key11_shift)
        asteriskKey.text = resources.getString(R.string.row4_key1_shift)
        minusKey.text = resources.getString(R.string.row4_key2_shift)
        plusKey.text = resources.getString(R.string.row4_key3_shift)
        divideKey.text = resources.getString(R.string.row4_key4_shift)
        percentKey.text = resources.getString(R.string.row4_key5_shift)
        equalsKey.text = resources.getString(R.string.row4_key6_shift)
        pipeKey.text = resources.getString(R.string.row4_key7_shift)
        danda.text = resources.getString(R.string.row4_key8_shift)
        bottomLetterKeyLeft.text = resources.getString(R.string.row4_key9_shift)
        bottomLetterKeyMiddle.text = resources.getString(R.string.row4_key10_shift)
        bottomLetterKeyRight.text = resources.getString(R.string.row4_key11_shift)
        numberToggleKey.text = resources.getString(R.string.number_mode_key)
        punctuationKey.text = resources.getString(R.string.punctuation_key)
        spaceKey.text = " "
        periodKey.text = "."
        // Fills the shift-mode table that onClick reads while language is Ukrainian_Shift.
        fillKeyMap(KeyboardState.getKeyIcons())
    }

    private fun setNormalKeys() {
        // Restores the letter layout from string resources and the visibility of every key that
        // numeric mode hid.
        if (KeyboardState.getDarkThemes().contains(sessionManager.getKeyboardTheme())) {
            shiftButton.setImageResource(
                R.drawable.delete_simple_white
            )
        } else {
            shiftButton.setImageResource(
                R.drawable.delete_simple
            )
        }
        symbolModeKey.visibility = View.VISIBLE
        modeSwitchKey.visibility = View.GONE
        emojiKey.visibility = View.VISIBLE
        numericKey.visibility = View.GONE
        extraLetterKey.visibility = View.VISIBLE
        extraNormalOnlyKey.visibility = View.VISIBLE
        bottomLetterKeyMiddle.visibility = View.VISIBLE
        bottomLetterKeyLeft.visibility = View.VISIBLE
        bottomLetterKeyRight.visibility = View.VISIBLE
        row4Layout.visibility = View.GONE
        keyButton1.text = resources.getString(R.string.row1_key1)
        keyButton2.text = resources.getString(R.string.row1_key2)
        keyButton3.text = resources.getString(R.string.row1_key3)
        keyButton4.text = resources.getString(R.string.row1_key4)
        keyButton5.text = resources.getString(R.string.row1_key5)
        keyButton6.text = resources.getString(R.string.row1_key6)
        keyButton7.text = resources.getString(R.string.row1_key7)
        keyButton8.text = resources.getString(R.string.row1_key8)
        keyButton9.text = resources.getString(R.string.row1_key9)
        keyButton0.text = resources.getString(R.string.row1_key10)
        symbolModeKey.text = resources.getString(R.string.row1_key11)
        modeSwitchKey.text = resources.getString(R.string.row1_key12)
        atSignKey.text = resources.getString(R.string.row2_key1)
        hashKey.text = resources.getString(R.string.row2_key2)
        dollarKey.text = resources.getString(R.string.row2_key3)
        rupeeKey.text = resources.getString(R.string.row2_key4)
        questionKey.text = resources.getString(R.string.row2_key5)
        ampersandKey.text = resources.getString(R.string.row2_key6)
        openParenKey.text = resources.getString(R.string.row2_key7)
        closeParenKey.text = resources.getString(R.string.row2_key8)
        openBraceKey.text = resources.getString(R.string.row2_key9)
        closeBraceKey.text = resources.getString(R.string.row2_key10)
        emojiKey.text = resources.getString(R.string.row2_key11)
        numericKey.text = resources.getString(R.string.row2_key12)
        exclamationKey.text = resources.getString(R.string.row3_key1)
        quoteKey.text = resources.getString(R.string.row3_key2)
        apostropheKey.text = resources.getString(R.string.row3_key3)
        colonKey.text = resources.getString(R.string.row3_key4)
        semicolonKey.text = resources.getString(R.string.row3_key5)
        degreeKey.text = resources.getString(R.string.row3_key6)
        lessThanKey.text = resources.getString(R.string.row3_key7)
        greaterThanKey.text = resources.getString(R.string.row3_key8)
        underscoreKey.text = resources.getString(R.string.row3_key9)
        slashKey.text = resources.getString(R.string.row3_key10)
        extraLetterKey.text = resources.getString(R.string.row3_key11)
        extraNormalOnlyKey.text = resources.getString(R.string.row3_key12)
        asteriskKey.text = resources.getString(R.string.row4_key1)
        minusKey.text = resources.getString(R.string.row4_key2)
        plusKey.text = resources.getString(R.string.row4_key3)
        divideKey.text = resources.getString(R.string.row4_key4)
        percentKey.text = resources.getString(R.string.row4_key5)
        equalsKey.text = resources.getString(R.string.row4_key6)
        pipeKey.text = resources.getString(R.string.row4_key7)
        danda.text = resources.getString(R.string.row4_key8)
        bottomLetterKeyLeft.text = resources.getString(R.string.row4_key9)
        bottomLetterKeyMiddle.text = resources.getString(R.string.row4_key10)
        bottomLetterKeyRight.text = resources.getString(R.string.row4_key11)
        punctuationKey.text = resources.getString(R.string.punctuation_key)
        spaceKey.text = " "
        periodKey.text = "."
        numberToggleKey.text = resources.getString(R.string.number_mode_key)
        // Fills the normal-mode table, the same one bindViews fills from the layout's initial
        // labels.
        fillKeyMap(KeyboardState.getKeyboardThemes())
    }

    /**
     * Puts each key's id with the text its label shows now into map, the table onClick reads for
     * the current mode.
     */
    private fun fillKeyMap(map: SparseArray<String>, view: View = window.decorView) {
        if (view is AppCompatButton) map.put(view.id, view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) fillKeyMap(map, view.getChildAt(i))
    }

    /**
     * Puts the text on the system clipboard under the label "Copied Text", replacing what was
     * there.
     */
    private fun copyText(text: String) {
        println("String value from text view:- $text")
        val clipboard =
            applicationContext.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", text))
    }

    // Shows an interstitial on every fifth counted translation
    private fun countAndShowAd() {
        // The counter is checked before it is incremented. A read of 0 shows nothing and stores 1;
        // a read of 5 shows the ad if one has loaded and stores 6; so ads come on reads 5, 10, 15
        // and so on.
        if (KeyboardState.getKeyboardMode() % 5 == 0 && KeyboardState.getKeyboardMode() != 0) {
            interstitialAd?.show(this)
                ?: run {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.")
                }
        }
        KeyboardState.setKeyboardMode(KeyboardState.getKeyboardMode() + 1)
        // Resetting this shared flag means the next press of the keyboard toggle takes the branch
        // that hides the on-screen keyboard and brings up the system one.
        MyEditText.isSystemKeyboard = false
    }

    private fun initEmojiPopup() {
        // Builds a new popup over the keyboard area on each emoji press, replacing the one in
        // emojiPopup; size is adjusted before the popup is shown, and its three callbacks are then
        // wired to the listeners at the end of this class.
        emojiPopup = CustomKeyboardView(keyboardLayout, this)
        emojiPopup!!.adjustSize()
        emojiPopup!!.showPopup()
        emojiPopup!!.setCandidateListener(EmojiClickListener())
        emojiPopup!!.setBackspaceCallback(BackspaceClickListener())
        emojiPopup!!.setKeyboardVisibilityCallback(EmojiPopupListener())
    }

    private fun showAdOrMain() {
        // Sets the callback that opens MainActivity when the ad closes or fails, then tries to
        // show the ad. With no ad loaded the elvis branch opens MainActivity directly, and this
        // screen stays in the back stack.
        showAdThenOpenMain()
        interstitialAd?.show(this)
            ?: run {
                startActivity(Intent(this, MainActivity::class.java))
                Log.d("TAG", "The interstitial ad wasn't ready yet.")
            }
    }

    /**
     * keyboardColor is a resolved colour, while the other three are resource ids; keyBackgroundRes
     * goes to ordinary keys and specialKeyBackgroundRes to the mode, hide, period and icon
     * containers.
     */
    private fun buttonsBackground(
        keyboardColor: Int,
        keyBackgroundRes: Int,
        specialKeyBackgroundRes: Int,
        layoutColorRes: Int
    ) {
        val allSmallKeys =
            listOf(
                keyButton1,
                keyButton2,
                keyButton3,
                keyButton4,
                keyButton5,
                keyButton6,
                keyButton7,
                keyButton8,
                keyButton9,
                keyButton0,
                atSignKey,
                hashKey,
                dollarKey,
                rupeeKey,
                questionKey,
                ampersandKey,
                openParenKey,
                closeParenKey,
                openBraceKey,
                closeBraceKey,
                exclamationKey,
                quoteKey,
                apostropheKey,
                colonKey,
                semicolonKey,
                degreeKey,
                lessThanKey,
                greaterThanKey,
                underscoreKey,
                slashKey,
                asteriskKey,
                minusKey,
                plusKey,
                divideKey,
                percentKey,
                equalsKey,
                pipeKey,
                danda,
                bottomLetterKeyLeft,
                bottomLetterKeyMiddle,
                bottomLetterKeyRight
            )
        // Each key gets its own getDrawable call, so keys do not share one drawable instance and
        // its state.
        for (key in allSmallKeys) {
            key.background =
                resources.getDrawable(
                    keyBackgroundRes
                )
        }
        numberToggleKey.background =
            resources.getDrawable(
                specialKeyBackgroundRes
            )
        punctuationKey.background =
            resources.getDrawable(
                specialKeyBackgroundRes
            )
        hideKeyboardKey.background =
            resources.getDrawable(
                specialKeyBackgroundRes
            )
        periodKey.background =
            resources.getDrawable(
                specialKeyBackgroundRes
            )
        // These three keys sit outside the list above but get the ordinary key background.
        symbolModeKey.background = resources.getDrawable(keyBackgroundRes)
        emojiKey.background = resources.getDrawable(keyBackgroundRes)
        extraLetterKey.background = resources.getDrawable(keyBackgroundRes)
        button21Layout.background = resources.getDrawable(specialKeyBackgroundRes)
        buttonDeleteLayout.background = resources.getDrawable(specialKeyBackgroundRes)
        buttonEmojiLayout.background = resources.getDrawable(specialKeyBackgroundRes)
        button33Layout.background = resources.getDrawable(keyBackgroundRes)
        button36Layout.background = resources.getDrawable(specialKeyBackgroundRes)
        // The text themes only change the backgrounds. Text and icon colours depend on the light
        // and dark themes, and a theme in neither keeps its current colours.
        if (KeyboardState.getTextThemes().contains(sessionManager.getKeyboardTheme())) {
            // Only text themes recolour the keyboard and the translation backdrop; for other
            // themes the colour argument has no effect here.
            keyboardLayout!!.setBackgroundColor(keyboardColor)
            translateBackgroundLayout.setBackgroundColor(
                resources.getColor(
                    layoutColorRes
                )
            )
        }
        // Light themes get dark ripples, icons and black key text; dark themes get the white set
        // below. The theme lists come from KeyboardState and decide which branch runs.
        if (KeyboardState.getLightThemes().contains(sessionManager.getKeyboardTheme())) {
            settingImage.foreground =
                resources.getDrawable(
                    R.drawable.ripple_black
                )
            speakImage.foreground =
                resources.getDrawable(
                    R.drawable.ripple_black_small
                )
            listeningText!!.setTextColor(resources.getColor(R.color.black))
            spaceKey.background =
                resources.getDrawable(
                    R.drawable.ripple_black_rounded3
                )
            micButton.setImageResource(R.drawable.ic_keyboard_voice_black_24dp)
            shiftButton.setImageResource(
                R.drawable.delete_simple
            )
            emojiButton.setImageResource(R.drawable.ic_arrow_drop_up_black)
            deleteButton.setImageResource(
                R.drawable.delete_simple1
            )
            // Text colour is set after the icons; it has to follow the mode setters, because they
            // change labels but never colours.
            setBlack()
        } else {
            // A theme in neither the light nor the dark list keeps the icons and text colours it
            // already has.
            if (KeyboardState.getDarkThemes().contains(sessionManager.getKeyboardTheme())) {
                settingImage.foreground =
                    resources.getDrawable(
                        R.drawable.ripple_white
                    )
                speakImage.foreground =
                    resources.getDrawable(
                        R.drawable.ripple_white_small
                    )
                listeningText!!.setTextColor(resources.getColor(R.color.white))
                spaceKey.background =
                    resources.getDrawable(
                        R.drawable.ripple_white_rounded3
                    )
                micButton.setImageResource(R.drawable.ic_keyboard_voice_white)
                shiftButton.setImageResource(
                    R.drawable.delete_simple_white
                )
                emojiButton.setImageResource(R.drawable.ic_arrow_drop_up_white)
                deleteButton.setImageResource(
                    R.drawable.delete_convert
                )
                setWhite()
                // This override runs after setWhite, so in malachite_font the key text gets the
                // theme colour instead of white.
                if (sessionManager.getKeyboardTheme() == "malachite_font") {
                    setMalachiteFont()
                }
            }
        }
    }

    /**
     * Covers the labelled keys plus the mode, space, hide and period keys, so all visible key text
     * matches the light theme.
     */
    private fun setBlack() {
        val buttons =
            listOf(
                keyButton1,
                keyButton2,
                keyButton3,
                keyButton4,
                keyButton5,
                keyButton6,
                keyButton7,
                keyButton8,
                keyButton9,
                keyButton0,
                atSignKey,
                hashKey,
                dollarKey,
                rupeeKey,
                questionKey,
                ampersandKey,
                openParenKey,
                closeParenKey,
                openBraceKey,
                closeBraceKey,
                exclamationKey,
                quoteKey,
                apostropheKey,
                colonKey,
                semicolonKey,
                degreeKey,
                lessThanKey,
                greaterThanKey,
                underscoreKey,
                slashKey,
                asteriskKey,
                minusKey,
                plusKey,
                divideKey,
                percentKey,
                equalsKey,
                pipeKey,
                danda,
                numberToggleKey,
                punctuationKey,
                spaceKey,
                hideKeyboardKey,
                periodKey,
                symbolModeKey,
                emojiKey,
                extraLetterKey,
                bottomLetterKeyLeft,
                bottomLetterKeyMiddle,
                bottomLetterKeyRight
            )
        buttons.forEach { it.setTextColor(Color.BLACK) }
    }

    /**
     * Same button list as setBlack, given white text for dark themes.
     */
    private fun setWhite() {
        val buttons =
            listOf(
                keyButton1,
                keyButton2,
                keyButton3,
                keyButton4,
                keyButton5,
                keyButton6,
                keyButton7,
                keyButton8,
                keyButton9,
                keyButton0,
                atSignKey,
                hashKey,
                dollarKey,
                rupeeKey,
                questionKey,
                ampersandKey,
                openParenKey,
                closeParenKey,
                openBraceKey,
                closeBraceKey,
                exclamationKey,
                quoteKey,
                apostropheKey,
                colonKey,
                semicolonKey,
                degreeKey,
                lessThanKey,
                greaterThanKey,
                underscoreKey,
                slashKey,
                asteriskKey,
                minusKey,
                plusKey,
                divideKey,
                percentKey,
                equalsKey,
                pipeKey,
                danda,
                numberToggleKey,
                punctuationKey,
                spaceKey,
                hideKeyboardKey,
                periodKey,
                symbolModeKey,
                emojiKey,
                extraLetterKey,
                bottomLetterKeyLeft,
                bottomLetterKeyMiddle,
                bottomLetterKeyRight
            )
        buttons.forEach { it.setTextColor(Color.WHITE) }
    }

    /**
     * Same button list again, coloured with the uk_re colour resource.
     */
    private fun setMalachiteFont() {
        val buttons =
            listOf(
                keyButton1,
                keyButton2,
                keyButton3,
                keyButton4,
                keyButton5,
                keyButton6,
                keyButton7,
                keyButton8,
                keyButton9,
                keyButton0,
                atSignKey,
                hashKey,
                dollarKey,
                rupeeKey,
                questionKey,
                ampersandKey,
                openParenKey,
                closeParenKey,
                openBraceKey,
                closeBraceKey,
                exclamationKey,
                quoteKey,
                apostropheKey,
                colonKey,
                semicolonKey,
                degreeKey,
                lessThanKey,
                greaterThanKey,
                underscoreKey,
                slashKey,
                asteriskKey,
                minusKey,
                plusKey,
                divideKey,
                percentKey,
                equalsKey,
                pipeKey,
                danda,
                numberToggleKey,
                punctuationKey,
                spaceKey,
                hideKeyboardKey,
                periodKey,
                symbolModeKey,
                emojiKey,
                extraLetterKey,
                bottomLetterKeyLeft,
                bottomLetterKeyMiddle,
                bottomLetterKeyRight
            )
        buttons.forEach {
            it.setTextColor(resources.getColor(
                        R.color.uk_re
                    ))
        }
    }

    /**
     * Sets a callback on the current ad, if there is one, and then asks for a new ad. The new ad
     * replaces interstitialAd when it loads, and it carries no callback until one of these methods
     * runs again.
     */
    private fun showAdThenLoad() {
        interstitialAd?.setFullScreenContentCallback(
            object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d(logTag, "Ad was dismissed.")
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d(logTag, "Ad showed fullscreen content.")
                    // Clearing the field once the ad is on screen stops a later count from trying
                    // to show the same ad twice.
                    interstitialAd = null
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.d(logTag, "Ad failed to show.")
                }
            }
        )
        // The load runs whether or not an ad was already held, so every call starts a fresh
        // request.
        loadInterstitialAd()
    }

    /**
     * Callback for leaving the screen: closing or failing the ad goes on to MainActivity, so the
     * user reaches it either way.
     */
    private fun showAdThenOpenMain() {
        interstitialAd?.setFullScreenContentCallback(
            object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d(logTag, "Ad was dismissed.")
                    startActivity(
                        Intent(
                            this@Translator,
                            MainActivity::class.java
                        )
                    )
                    // Only the dismissal path finishes this activity; the failure path below
                    // starts MainActivity but leaves this one running.
                    finish()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.d(logTag, "Ad failed to show.")
                    startActivity(
                        Intent(
                            this@Translator,
                            MainActivity::class.java
                        )
                    )
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d(logTag, "Ad showed fullscreen content.")
                    interstitialAd = null
                }
            }
        )
        loadInterstitialAd()
    }

    /**
     * Asynchronous load using the unit id from the interstitial_ad string resource; the result
     * only reaches interstitialAd through the callbacks below.
     */
    private fun loadInterstitialAd() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            resources.getString(R.string.interstitial_ad),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(logTag, adError.message)
                    // On failure the field is cleared, so callers' safe calls and elvis branches
                    // treat it as not ready.
                    interstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d(logTag, "Ad was loaded.")
                    // The parameter has the same name as the field, so the qualified this is
                    // needed to store it in the activity.
                    this@Translator.interstitialAd = interstitialAd
                }
            }
        )
    }

    /**
     * Asks before wiping both text fields and the shared suggestion history; the empty history is
     * then pushed to the bar so no old suggestions stay on screen.
     */
    fun confirmClearText() {
        // Declared before the builder so the button lambdas can capture it; it is assigned by
        // create() before show(), so it is set by the time any button runs.
        var alertDialog: AlertDialog? = null
        val builder =
            AlertDialog.Builder(this)
        builder.setTitle(R.string.clear_all)
        builder.setMessage(R.string.are_you_sure)
        // Yes clears the source and result text and the history, and rebuilds the suggestion bar
        // from the now empty list.
        builder.setPositiveButton("Yes") { _, _ ->
            inputEditText!!.setText("")
            outputTextView!!.setText("")
            KeyboardState.getHistory().clear()
            showSuggestions(KeyboardState.getHistory())
        }
        // Cancel and No both only hide the dialog, leaving the text as it was.
        builder.setNeutralButton("Cancel") { _, _ ->
            alertDialog!!.hide()
        }
        builder.setNegativeButton("No") { _, _ ->
            alertDialog!!.hide()
        }
        alertDialog = builder.create()
        // Not cancelable, so touching outside or pressing back cannot close it; one of the three
        // buttons has to be chosen.
        alertDialog!!.setCancelable(false)
        alertDialog!!.show()
    }

    /**
     * Finds every key and action view, wires their listeners, fills the normal-mode table and
     * applies the theme. It must run after onCreate has created sessionManager and found
     * keyboardLayout, translateBackgroundLayout, row4Layout and the suggestion-bar views, because
     * applyKeyboardTheme uses them.
     */
    fun bindViews() {
        emojiButton = findViewById(R.id.buttonEmoji)
        // The emoji key is an ImageView with its own listener that opens the popup; it does not go
        // through onClick.
        emojiButton.setOnClickListener { initEmojiPopup() }
        clearSourceButton = findViewById(R.id.clear_it)
        speakSourceButton = findViewById(R.id.speak_it)
        speakTranslatedButton = findViewById(R.id.speak_it2)
        copySourceButton = findViewById(R.id.copy_it)
        copyTranslatedButton = findViewById(R.id.copy_it2)
        shareSourceButton =
            findViewById(R.id.share_it)
        shareTranslatedButton =
            findViewById(R.id.share_it2)
        // The engine reports back through onInit on this activity, which sets the speech language.
        textToSpeech = TextToSpeech(applicationContext, this)
        clearSourceButton.setOnClickListener {
            // The trim predicate drops every character up to and including space, so text made
            // only of spaces or control characters counts as empty and gets the warning toast.
            if (inputEditText!!.text
                    .toString()
                    .trim { it <= ' ' }
                    .isNotEmpty()
            ) {
                confirmClearText()
            } else {
                Toast
                    .makeText(
                        applicationContext,
                        "Oops write Something",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        }
        speakSourceButton.setOnClickListener {
            speakText(
                inputEditText!!.text
                    .toString()
                    .trim { it <= ' ' }
            )
        }
        speakTranslatedButton.setOnClickListener {
            speakText(
                outputTextView!!.text
                    .toString()
                    .trim { it <= ' ' }
            )
        }
        copySourceButton.setOnClickListener {
            if (inputEditText!!.text
                    .toString()
                    .trim { it <= ' ' }
                    .isNotEmpty()
            ) {
                copyText(
                    inputEditText!!.text
                        .toString()
                        .trim { it <= ' ' }
                )
                Toast.makeText(applicationContext, "Copeid", Toast.LENGTH_SHORT).show()
            } else {
                Toast
                    .makeText(
                        applicationContext,
                        "Oops write Something",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        }
        copyTranslatedButton.setOnClickListener {
            if (outputTextView!!.text
                    .toString()
                    .trim { it <= ' ' }
                    .isNotEmpty()
            ) {
                copyText(
                    outputTextView!!.text
                        .toString()
                        .trim { it <= ' ' }
                )
                Toast.makeText(applicationContext, "Copeid", Toast.LENGTH_SHORT).show()
            } else {
                Toast
                    .makeText(
                        applicationContext,
                        "Oops write Something",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        }
        shareSourceButton.setOnClickListener {
            if (inputEditText!!.text
                    .toString()
                    .trim { it <= ' ' }
                    .isNotEmpty()
            ) {
                val shareIntent =
                    Intent(Intent.ACTION_SEND)
                // The shared text is the trimmed field text with a "Word :- " prefix, offered to
                // the apps chosen in the system chooser.
                shareIntent.type = "text/html"
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Word :- " +
                        inputEditText!!.text
                            .toString()
                            .trim { it <= ' ' }
                )
                startActivity(
                    Intent.createChooser(
                        shareIntent,
                        "Share using"
                    )
                )
            } else {
                Toast
                    .makeText(
                        applicationContext,
                        "Oops write Something",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        }
        shareTranslatedButton.setOnClickListener {
            if (outputTextView!!.text
                    .toString()
                    .trim { it <= ' ' }
                    .isNotEmpty()
            ) {
                val shareIntent =
                    Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/html"
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Word :- " +
                        outputTextView!!.text
                            .toString()
                            .trim { it <= ' ' }
                )
                startActivity(
                    Intent.createChooser(
                        shareIntent,
                        "Share using"
                    )
                )
            } else {
                Toast
                    .makeText(
                        applicationContext,
                        "Oops Translate Something",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        }
        // Keys are found by layout id here; their names describe their numeric-mode symbols, while
        // normal and shift modes relabel them from string resources.
        keyButton1 = findViewById(R.id.button_1)
        keyButton2 = findViewById(R.id.button_2)
        keyButton3 = findViewById(R.id.button_3)
        keyButton4 = findViewById(R.id.button_4)
        keyButton5 = findViewById(R.id.button_5)
        keyButton6 = findViewById(R.id.button_6)
        keyButton7 = findViewById(R.id.button_7)
        keyButton8 = findViewById(R.id.button_8)
        keyButton9 = findViewById(R.id.button_9)
        keyButton0 = findViewById(R.id.button_0)
        atSignKey = findViewById(R.id.button_10)
        hashKey = findViewById(R.id.button_11)
        dollarKey = findViewById(R.id.button_12)
        rupeeKey = findViewById(R.id.button_13)
        questionKey = findViewById(R.id.button_14)
        ampersandKey = findViewById(R.id.button_15)
        openParenKey = findViewById(R.id.button_16)
        closeParenKey = findViewById(R.id.button_17)
        openBraceKey = findViewById(R.id.button_18)
        closeBraceKey = findViewById(R.id.button_20)
        // The view with id button_21 is an ImageView and serves as the shift/mode key.
        shiftButton = findViewById(R.id.button_21)
        asteriskKey = findViewById(R.id.button_22)
        minusKey = findViewById(R.id.button_23)
        plusKey = findViewById(R.id.button_24)
        divideKey = findViewById(R.id.button_25)
        percentKey = findViewById(R.id.button_26)
        equalsKey = findViewById(R.id.button_27)
        pipeKey = findViewById(R.id.button_28)
        danda = findViewById(R.id.button_29)
        numberToggleKey = findViewById(R.id.button_30)
        punctuationKey = findViewById(R.id.button_31)
        spaceKey = findViewById(R.id.button_32)
        hideKeyboardKey = findViewById(R.id.button_34)
        periodKey = findViewById(R.id.button_35)
        // The view with id button_36 is the voice key, bound as an ImageView.
        micButton = findViewById(R.id.button_36)
        symbolModeKey =
            findViewById(R.id.button_e1)
        modeSwitchKey =
            findViewById(R.id.button_e4)
        emojiKey = findViewById(R.id.button_e2)
        numericKey =
            findViewById(R.id.button_e3)
        bottomLetterKeyLeft =
            findViewById(R.id.button_e7)
        bottomLetterKeyMiddle =
            findViewById(R.id.button_e8)
        bottomLetterKeyRight =
            findViewById(R.id.button_e9)
        deleteButton = findViewById(R.id.button_delete)
        button21Layout = findViewById(R.id.button_21_layout)
        buttonDeleteLayout = findViewById(R.id.button_delete_layout)
        buttonEmojiLayout = findViewById(R.id.buttonEmoji_layout)
        button33Layout = findViewById(R.id.button_33_layout)
        // A press on the space key's container clears the suggestions and commits a space
        // directly, without going through onClick.
        button33Layout.setOnClickListener { commitSpace() }
        button36Layout = findViewById(R.id.button_36_layout)
        exclamationKey = findViewById(R.id.symbol_a)
        quoteKey = findViewById(R.id.symbol_b)
        apostropheKey = findViewById(R.id.symbol_c)
        colonKey = findViewById(R.id.symbol_d)
        semicolonKey = findViewById(R.id.symbol_e)
        degreeKey = findViewById(R.id.symbol_f)
        lessThanKey = findViewById(R.id.symbol_g)
        greaterThanKey = findViewById(R.id.symbol_h)
        underscoreKey = findViewById(R.id.symbol_i)
        slashKey = findViewById(R.id.symbol_j)
        extraLetterKey = findViewById(R.id.button_e5)
        extraNormalOnlyKey = findViewById(R.id.button_e6)

        // Listeners are attached only after every key field has been assigned above, because
        // initKeyListeners touches each lateinit key.
        initKeyListeners()
        // The keyboard starts in normal mode with the layout's labels.
        fillKeyMap(KeyboardState.getKeyboardThemes())

        // language drives a three-state cycle: Ukrainian goes to Ukrainian_Shift and back, and
        // Ukrainian_No returns to Ukrainian. Each setter fills the table onClick reads for the new
        // value, so the label change and the state change have to happen together.
        shiftButton.setOnClickListener {
            if (language == "Ukrainian") {
                setShiftKeys()
                language = "Ukrainian_Shift"
            } else if (language == "Ukrainian_Shift") {
                setNormalKeys()
                language = "Ukrainian"
            } else if (language == "Ukrainian_No") {
                setNormalKeys()
                language = "Ukrainian"
            }
        }
        // From normal or shift mode this goes to numeric mode; from numeric mode it returns to
        // normal, never to shift.
        numberToggleKey.setOnClickListener {
            if (language == "Ukrainian" || language == "Ukrainian_Shift") {
                setNumericKeys()
                language = "Ukrainian_No"
            } else if (language == "Ukrainian_No") {
                setNormalKeys()
                language = "Ukrainian"
            }
        }
        // Hides the on-screen keyboard and asks the input method manager to toggle the system
        // keyboard; any failure is only printed.
        hideKeyboardKey.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    keyboardLayout!!.visibility = View.GONE
                    val methodManager =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    // toggleSoftInput flips the current state, so if the system keyboard was
                    // already showing, this press hides it.
                    methodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })
        // Long press deletes a single character before the cursor, once per long press; returning
        // true keeps the normal click from also firing.
        deleteButton.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                inputConnection!!.deleteSurroundingText(1, 0)
                Log.d("Translator : long press", "true")
                return true
            }

        })
        // A plain delete press goes through onClick, which checks for the delete id before any
        // table lookup.
        deleteButton.setOnClickListener(this)
        // The theme comes last so its colours and icons override whatever the layout and the mode
        // setters left.
        applyKeyboardTheme()
    }

    /**
     * Sends every labelled key to onClick; the voice key is the one exception and goes to
     * onSpeakClick.
     */
    private fun initKeyListeners() {
        symbolModeKey.setOnClickListener(this)
        modeSwitchKey.setOnClickListener(this)
        emojiKey.setOnClickListener(this)
        numericKey.setOnClickListener(this)
        extraLetterKey.setOnClickListener(this)
        extraNormalOnlyKey.setOnClickListener(this)
        bottomLetterKeyLeft.setOnClickListener(this)
        bottomLetterKeyMiddle.setOnClickListener(this)
        bottomLetterKeyRight.setOnClickListener(this)
        keyButton1.setOnClickListener(this)
        keyButton2.setOnClickListener(this)
        keyButton3.setOnClickListener(this)
        keyButton4.setOnClickListener(this)
        keyButton5.setOnClickListener(this)
        keyButton6.setOnClickListener(this)
        keyButton7.setOnClickListener(this)
        keyButton8.setOnClickListener(this)
        keyButton9.setOnClickListener(this)
        keyButton0.setOnClickListener(this)
        atSignKey.setOnClickListener(this)
        hashKey.setOnClickListener(this)
        dollarKey.setOnClickListener(this)
        rupeeKey.setOnClickListener(this)
        questionKey.setOnClickListener(this)
        ampersandKey.setOnClickListener(this)
        openParenKey.setOnClickListener(this)
        closeParenKey.setOnClickListener(this)
        openBraceKey.setOnClickListener(this)
        closeBraceKey.setOnClickListener(this)
        exclamationKey.setOnClickListener(this)
        quoteKey.setOnClickListener(this)
        apostropheKey.setOnClickListener(this)
        colonKey.setOnClickListener(this)
        semicolonKey.setOnClickListener(this)
        degreeKey.setOnClickListener(this)
        lessThanKey.setOnClickListener(this)
        greaterThanKey.setOnClickListener(this)
        underscoreKey.setOnClickListener(this)
        slashKey.setOnClickListener(this)
        asteriskKey.setOnClickListener(this)
        minusKey.setOnClickListener(this)
        plusKey.setOnClickListener(this)
        divideKey.setOnClickListener(this)
        percentKey.setOnClickListener(this)
        equalsKey.setOnClickListener(this)
        pipeKey.setOnClickListener(this)
        danda.setOnClickListener(this)
        punctuationKey.setOnClickListener(this)
        spaceKey.setOnClickListener(this)
        periodKey.setOnClickListener(this)
        micButton.setOnClickListener { v -> onSpeakClick(v) }
    }

    /**
     * Binds the bar to the given list itself, not a copy, so the caller's list and the bar stay
     * the same object; callers here pass KeyboardState.getHistory().
     */
    fun showSuggestions(array: ArrayList<String>) {
        suggestionListAdapter =
            SuggestionAdapter(
                this,
                array,
                object : SuggestionAdapter.ItemClickListener {
                    override fun onItemClick(
                        view: View,
                        position: Int
                    ) {
                        try {
                            // Removes the word that ends at the cursor, read again here because
                            // the key path reads currentWord before the pressed character is
                            // committed.
                            updateCurrentWord()
                            // Example: with "hel|" and the suggestion "hello" tapped, the word
                            // "hel" is three characters, so three characters before the cursor are
                            // deleted and "hello" is committed in their place.
                            inputConnection!!.deleteSurroundingText(currentWord.length, 0)
                            inputConnection!!.commitText(array[position], 1)
                            // Clearing the list also empties the shared history, because that is
                            // the list passed in; refreshList then redraws the bar empty.
                            array.clear()
                            suggestionListAdapter.refreshList()
                        } catch (_: Exception) {
                        }
                    }
                }
            )
        // The old adapter is dropped and the new one is attached on every call.
        suggestionRecyclerView.adapter = suggestionListAdapter
    }

    /**
     * Finds the suggestion bar and its icons; it has to run before bindViews, because the theme
     * code touches settingImage, speakImage and listeningText.
     */
    fun initSuggestionViews() {
        suggestionRecyclerView = findViewById(R.id.suggestion_recycler_view)
        horizontalLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        suggestionRecyclerView.layoutManager = horizontalLayoutManager
        settingImage = findViewById(R.id.setting_app)
        listeningText = findViewById(R.id.listening)
        speakImage = findViewById(R.id.speak_image)
        settingImage.setOnClickListener { openKeyboardSettings() }
        speakImage.setOnClickListener { v -> onSpeakClick(v) }
    }

    /**
     * Clears the suggestions before committing, so no suggestion from the finished word can
     * replace text after the space.
     */
    fun commitSpace() {
        KeyboardState.getHistory().clear()
        showSuggestions(KeyboardState.getHistory())
        inputConnection!!.commitText(" ", 1)
    }

    /**
     * Opens the keyboard settings screen; NEW_TASK lets the start succeed from any context.
     */
    private fun openKeyboardSettings() {
        val intent =
            Intent(this, KeyboardSetting::class.java)
        // Marks in the shared manager that settings were opened, before the screen starts.
        KeyboardManager.setOpenedSettings(true)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Hides the suggestion bar and settings icon and shows the listening line; onEndOfSpeech, or
     * an error other than a speech timeout, restores them.
     */
    private fun onSpeakClick(view: View) {
        suggestionRecyclerView.visibility = View.GONE
        settingImage.visibility = View.GONE
        listeningText!!.visibility = View.VISIBLE
        startVoiceRecognition()
    }

    /**
     * Redraws the bar from the shared history, the same list that other callers pass to
     * showSuggestions.
     */
    private fun refreshSuggestions() {
        showSuggestions(KeyboardState.getHistory())
    }

    /**
     * Maps the stored theme name to a colour, two key drawables and an accent colour; any name not
     * listed falls to the default set. Icons and text colours are then chosen inside
     * buttonsBackground by theme list membership, not by this switch.
     */
    fun applyKeyboardTheme() {
        when (sessionManager.getKeyboardTheme()) {
            "white" -> buttonsBackground(
                resources.getColor(R.color.white_theme_background),
                R.drawable.white_theme_key,
                R.drawable.white_theme_special_key,
                R.color.white_theme_accent
            )

            "black" -> buttonsBackground(
                resources.getColor(R.color.black_theme_background),
                R.drawable.black_theme_key,
                R.drawable.black_theme_special_key,
                R.color.black_theme_accent
            )

            "wild_watermelon" -> buttonsBackground(
                resources.getColor(R.color.wild_watermelon_theme_background),
                R.drawable.wild_watermelon_theme_key,
                R.drawable.wild_watermelon_theme_special_key,
                R.color.wild_watermelon_theme_accent
            )

            "west_side" -> buttonsBackground(
                resources.getColor(R.color.west_side_theme_background),
                R.drawable.west_side_theme_key,
                R.drawable.west_side_theme_special_key,
                R.color.west_side_theme_accent
            )

            "purple_heart" -> buttonsBackground(
                resources.getColor(R.color.purple_heart_theme_background),
                R.drawable.purple_heart_theme_key,
                R.drawable.purple_heart_theme_special_key,
                R.color.purple_heart_theme_accent
            )

            "malachite" -> buttonsBackground(
                resources.getColor(R.color.malachite_theme_background),
                R.drawable.malachite_theme_key,
                R.drawable.malachite_theme_special_key,
                R.color.uk_re
            )

            "malachite_font" -> buttonsBackground(
                resources.getColor(R.color.malachite_theme_background),
                R.drawable.malachite_font_theme_key,
                R.drawable.malachite_font_theme_special_key,
                R.color.malachite_font_theme_accent
            )

            "lipstick" -> buttonsBackground(
                resources.getColor(R.color.lipstick_theme_background),
                R.drawable.lipstick_theme_key,
                R.drawable.lipstick_theme_special_key,
                R.color.lipstick_theme_accent
            )

            "coral_red" -> buttonsBackground(
                resources.getColor(R.color.coral_red_theme_background),
                R.drawable.coral_red_theme_key,
                R.drawable.coral_red_theme_special_key,
                R.color.coral_red_theme_accent
            )

            "back_westside" -> buttonsBackground(
                resources.getColor(R.color.back_westside_theme_background),
                R.drawable.back_westside_theme_key,
                R.drawable.back_westside_theme_special_key,
                R.color.back_westside_theme_accent
            )

            "caribbean_green" -> buttonsBackground(
                resources.getColor(R.color.white),
                R.drawable.caribbean_green_theme_key,
                R.drawable.caribbean_green_theme_special_key,
                R.color.caribbean_green_theme_accent
            )

            else -> buttonsBackground(
                resources.getColor(R.color.default_theme_background),
                R.drawable.alpha_textview,
                R.drawable.alpha_textview,
                R.color.default_theme_accent
            )
        }
        // Image-background themes load a drawable whose resource name equals the theme name, so
        // such a theme needs a drawable with exactly that name. Because this runs after
        // buttonsBackground, it overrides any background colour set there.
        if (KeyboardState.getKeyboardBackgrounds().contains(sessionManager.getKeyboardTheme())) {
            keyboardLayout!!.setBackgroundResource(
                resources.getIdentifier(
                    sessionManager.getKeyboardTheme(),
                    "drawable",
                    packageName
                )
            )
            translateBackgroundLayout.setBackgroundDrawable(
                resources.getDrawable(
                    R.drawable.alpha_textview
                )
            )
        }
    }

    /**
     * Handles every labelled key and delete. Sound and vibration come first, then delete is
     * handled on its own, then the key's label is looked up in the active table, suggestions are
     * updated, and finally the label is committed.
     */
    override fun onClick(view: View) {
        val isSoundOn =
            KeyboardState.isSoundEnabled(this)
        val isVibrateOn =
            KeyboardState.isVibrateEnabled(this)
        if (isSoundOn) {
            KeyboardState.playClickSound(applicationContext)
        }
        if (isVibrateOn) {
            KeyboardState.vibrate2(applicationContext)
        }
        // If the field returned by MainActivity.getEditText() is blank after trimming, the shared
        // history is cleared before the key is handled.
        val inputText =
            MainActivity.getEditText()!!.text.toString().trim { it <= ' ' }
        if (inputText.isEmpty()) {
            KeyboardState.getHistory().clear()
        }
        // Without a connection the press only gives feedback; nothing is deleted or committed.
        val connection = inputConnection ?: return
        if (view.id == R.id.button_delete) {
            // With nothing selected, one character before the cursor is removed and the word is
            // re-read so suggestions follow the shortened word.
            if (TextUtils.isEmpty(connection.getSelectedText(0))) {
                connection.deleteSurroundingText(1, 0)
                updateCurrentWord()
                try {
                    // A word with an apostrophe skips the search and leaves the bar as it was; an
                    // empty word clears the history and the bar.
                    if (currentWord != " " && currentWord.isNotEmpty() && currentWord != "") {
                        if (!currentWord.contains("'")) {
                            val found =
                                dictionaryDb!!.searchWordPrefix(
                                    currentWord
                                )
                            Log.d(logTag, "found delete$found")
                            Log.d(logTag, "lastWord delete$currentWord")
                            showSuggestions(KeyboardState.getHistory())
                        }
                    } else {
                        KeyboardState.getHistory().clear()
                        showSuggestions(KeyboardState.getHistory())
                    }
                } catch (_: Exception) {
                }
                // The bar is redrawn from the history after every single delete, whichever branch
                // ran above.
                refreshSuggestions()
            } else {
                // Committing empty text over a selection replaces the selected text with nothing.
                connection.commitText("", 1)
            }
            return
        }
        // Each mode reads its own table, keyed by the pressed view's id. An id missing from the
        // active table leaves lastCommitted null.
        when (language) {
            "Ukrainian" -> lastCommitted = KeyboardState.getKeyboardThemes()[view.id]
            "Ukrainian_Shift" -> lastCommitted = KeyboardState.getKeyIcons()[view.id]
            "Ukrainian_No" -> lastCommitted = KeyboardState.getKeyboardFonts()[view.id]
        }
        // currentWord here has not yet been rebuilt for this press; updateCurrentWord runs later,
        // inside the branch below.
        val pendingWord = currentWord + lastCommitted
        try {
            val disallowed =
                pendingWord.contains("'") ||
                    currentWord.contains(":") ||
                    currentWord.contains("\"") ||
                    currentWord.contains("<") ||
                    currentWord.contains(">") ||
                    currentWord.contains(" ")
            if (!disallowed) {
                // If the pressed id was missing from the table, the !! here throws; the empty
                // catch swallows it and the let at the end skips the commit.
                if (lastCommitted!! != " ") {
                    updateCurrentWord()
                    val found =
                        dictionaryDb!!.searchWordPrefix(
                            currentWord + lastCommitted
                        )
                    Log.d(logTag, "found $found")
                    Log.d(logTag, "lastWord $currentWord")
                    showSuggestions(KeyboardState.getHistory())
                } else {
                    KeyboardState.getHistory().clear()
                    showSuggestions(KeyboardState.getHistory())
                }
            }
        } catch (_: Exception) {
        }
        // The label is committed last, whether or not the suggestion lookup above threw.
        lastCommitted?.let { connection.commitText(it, 1) }
    }

    /** Called when the activity is first created.  */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Setup order matters. The language lists and suggestion views come first; the ads and
        // adapter next; then the layouts, word store and input connection; and bindViews only
        // after all of these, because it reads them.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_native_translated)
        title = "Translator"
        inputEditText = findViewById(R.id.source_text)
        outputTextView = findViewById(R.id.txtResult)
        translateButton = findViewById(R.id.translate)
        keyboardToggleButton = findViewById(R.id.keyboard)
        languageSpinner =
            findViewById(R.id.Language_dialog)

        // The spinner adapter below is built from languageNames, so the lists have to exist before
        // it.
        initLanguageLists()
        initSuggestionViews()
        Log.d(logTag + "be count", "" + KeyboardState.getKeyboardMode())
        KeyboardState.createProgress(this)
        MobileAds.initialize(this)
        // interstitialAd is still null here, so neither call sets a callback; each one only starts
        // a load, which gives two load requests.
        showAdThenLoad()
        showAdThenOpenMain()
        val adapter =
            ArrayAdapter(
                this,
                android.R.layout.simple_spinner_item,
                languageNames
            )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Keeps the system keyboard hidden when the screen opens, so the on-screen keyboard is the
        // one the user sees.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // Created before bindViews, because the theme code in bindViews reads the keyboard theme
        // from it.
        sessionManager = SessionManager(applicationContext)
        languageSpinner!!.adapter = adapter
        val adView =
            findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        // Picking a language sets the target code and translates right away when the trimmed text
        // is not empty and the network is available; with no network nothing happens and no
        // message is shown.
        languageSpinner!!.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    selectedItem = languageSpinner!!.selectedItem.toString()
                    selectedPosition = position
                    Log.d(logTag + "position", "" + selectedPosition)
                    Log.d(logTag + "item", "" + selectedItem)
                    // The position indexes languageCodes directly, which relies on both arrays
                    // keeping the same order.
                    openKeyboardFlag = languageCodes!![position]
                    Log.d(logTag + "openkeyboard", openKeyboardFlag.toString())
                    // The on-screen keyboard is hidden so the result is not covered.
                    keyboardLayout!!.visibility = View.GONE
                    searchText =
                        inputEditText!!.text
                            .toString()
                            .trim { it <= ' ' }
                    if (searchText!!.isNotEmpty()) {
                        try {
                            encodedText = URLEncoder.encode(searchText, "utf-8")
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }
                        if (KeyboardState.isNetworkAvailable(this@Translator)) {
                            countAndShowAd()
                            // The task gets the untrimmed field text, not searchText, and encodes
                            // it itself.
                            TranslateTask().execute(inputEditText!!.text.toString())
                        }
                    } else {
                        Toast
                            .makeText(
                                applicationContext,
                                "Please Enter the text",
                                Toast.LENGTH_SHORT
                            ).show()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        keyboardToggleButton.setOnClickListener { v -> onKeyboardToggleClick(v) }
        // One-time restore: the text and result are copied from KeyboardState, the cursor is put
        // at the end, and the flag is cleared so a later start does not restore them again.
        if (KeyboardState.isKeyboardShown()) {
            inputEditText!!.setText(KeyboardState.getResultText())
            inputEditText!!.setSelection(inputEditText!!.length())
            outputTextView!!.text = KeyboardState.getCandidates().toString()
            // Index 18 is English in languageNames and en in languageCodes.
            languageSpinner!!.setSelection(18)
            KeyboardState.setKeyboardShown(false)
        }
        // Same check as the spinner path, but it also sets a reload callback on the current ad
        // before counting.
        translateButton.setOnClickListener {
            keyboardLayout!!.visibility = View.GONE
            searchText =
                inputEditText!!.text
                    .toString()
                    .trim { it <= ' ' }
            if (searchText!!.isNotEmpty()) {
                try {
                    encodedText = URLEncoder.encode(searchText, "utf-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
                if (KeyboardState.isNetworkAvailable(this@Translator)) {
                    showAdThenLoad()
                    countAndShowAd()
                    TranslateTask().execute(inputEditText!!.text.toString())
                }
            } else {
                Toast
                    .makeText(
                        applicationContext,
                        "Please Enter the text",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        }
        // These layouts are found here, before bindViews, because the theme and mode code writes
        // to them.
        translateBackgroundLayout = findViewById(R.id.main_layout)
        row2Layout = findViewById(R.id.translate_layout)
        row1Layout = findViewById(R.id.row_1)
        row4Layout = findViewById(R.id.row_4)
        keyboardLayout = findViewById(R.id.keyboard_layout)
        // Creating a popup now gives the keyboard toggle an object to check isShowing on before
        // any emoji press has built one.
        emojiPopup =
            CustomKeyboardView(
                keyboardLayout,
                this
            )
        Log.d("Ukrainian : pakegename", applicationContext.packageName)
        Log.d("Ukrainian : path", applicationContext.packageCodePath)
        // A failing prepareDatabase leaves dictionaryDb as it was, so a throwing constructor
        // leaves it null for the open call below.
        try {
            dictionaryDb = WordDatabaseHelper(this)
            dictionaryDb!!.prepareDatabase()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A failing prepareDatabase is only logged, but a SQLException from opening is rethrown and
        // ends onCreate.
        try {
            dictionaryDb!!.openDatabase()
        } catch (sqle: SQLException) {
            Log.d("Ukrainian: ", sqle.message.toString())
            throw sqle
        }
        // The connection comes from the edit text itself with an empty EditorInfo, so the
        // on-screen keys write straight into the source field without any system input method.
        editorInputConnection =
            inputEditText!!.onCreateInputConnection(EditorInfo())
        inputConnection = editorInputConnection
        val connection = editorInputConnection
        if (connection != null) {
            // Ends any composing span, so the first committed key is not merged into leftover
            // composing text.
            connection.finishComposingText()
        }
        // Runs after the input connection exists, so listeners wired here find it set.
        bindViews()
        inputEditText!!.setOnClickListener { v -> onInputFieldClick(v) }
        // Touching the field brings up the on-screen keyboard and hides the system one; a long
        // press hides the on-screen keyboard.
        inputEditText!!.setOnTouchListener { v, event -> onInputTouch(v, event) }
        inputEditText!!.setOnLongClickListener { v -> onInputLongClick(v) }
        // A tap on the first row hides the system keyboard and shows the on-screen one.
        row1Layout.setOnClickListener { v -> onKeyboardHideClick(v) }
        row1Layout.setOnLongClickListener { v -> onKeyboardHideLongClick(v) }
        // Back on this screen leaves through the ad flow in showAdOrMain.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    showAdOrMain()
                }
            }
        )
    }

    /**
     * Flips between the two keyboards. Example: with the flag false, the on-screen keyboard is
     * hidden, the flag becomes true, and the system keyboard is toggled on; the next press
     * reverses this.
     */
    private fun onKeyboardToggleClick(view: View) {
        try {
            if (emojiPopup!!.isShowing) {
                emojiPopup!!.dismiss()
            }
            val systemKeyboard = MyEditText.isSystemKeyboard
            if (!systemKeyboard) {
                keyboardLayout!!.visibility = View.GONE
                MyEditText.isSystemKeyboard = true
            } else if (systemKeyboard) {
                keyboardLayout!!.visibility = View.VISIBLE
                MyEditText.isSystemKeyboard = false
            }
            // This second block acts on the visibility just set: visible means hide the system
            // keyboard, and gone means toggle the system keyboard on.
            if (keyboardLayout!!.visibility == View.VISIBLE) {
                keyboardLayout!!.visibility = View.VISIBLE
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            } else {
                keyboardLayout!!.visibility = View.GONE
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A click shows the on-screen keyboard and hides the system one; if nothing has focus, the !!
     * throws and the catch only prints it.
     */
    private fun onInputFieldClick(v: View) {
        try {
            keyboardLayout!!.visibility = View.VISIBLE
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onInputTouch(
        v: View,
        event: MotionEvent
    ): Boolean {
        // The event is first passed to the field's own handler so the cursor still moves to the
        // touch point.
        v.onTouchEvent(event)
        try {
            keyboardLayout!!.visibility = View.VISIBLE
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returning true marks the touch as handled, so the field's normal touch handling does not
        // run a second time.
        return true
    }

    /**
     * Returning false leaves the long press unhandled, so the field's default long-press
     * behaviour, such as text selection, still runs.
     */
    private fun onInputLongClick(v: View): Boolean {
        keyboardLayout!!.visibility = View.GONE
        return false
    }

    /**
     * Hides the system keyboard, resets the shared flag to match, and shows the on-screen
     * keyboard; currentFocus must not be null here.
     */
    private fun onKeyboardHideClick(v: View) {
        val imm =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        MyEditText.isSystemKeyboard = false
        keyboardLayout!!.visibility = View.VISIBLE
    }

    /**
     * Like the click, but it leaves the on-screen keyboard's visibility unchanged and returns
     * false so the click can still follow.
     */
    private fun onKeyboardHideLongClick(v: View): Boolean {
        val imm =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        MyEditText.isSystemKeyboard = false
        return false
    }

    /**
     * The speak buttons are only enabled once US English is accepted; a missing or unsupported
     * language shows a toast instead.
     */
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {

            //Setting speech Language
            val result = textToSpeech.setLanguage(Locale.US)
            // setLanguage reports missing data and unsupported language as separate negative
            // codes, so both are checked.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {

                Log.e("TTS", "This Language is not supported")
                Toast.makeText(applicationContext, "This Language Not Supported to Speak ", Toast.LENGTH_SHORT).show()

            } else {
                speakSourceButton.isEnabled = true
                speakTranslatedButton.isEnabled = true
            }

        } else {
            Log.e("TTS", "Initilization Failed!")

        }

    }

    /**
     * Back with the on-screen keyboard visible only hides it and consumes the key; any other key,
     * or back while the keyboard is hidden, goes to the superclass.
     */
    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK &&
            keyboardLayout!!.visibility == View.VISIBLE
        ) {
            keyboardLayout!!.visibility = View.GONE
            return true
        }
        Log.d("Ukrainian : ", "else")
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The speech engine and the last recognizer go with the screen.
        textToSpeech.shutdown()
        if (::speechRecognizer.isInitialized) speechRecognizer.destroy()
        super.onDestroy()
    }

    /**
     * Theme settings may have changed while another screen was on top, so the theme is applied
     * again and the on-screen keyboard starts hidden.
     */
    override fun onRestart() {
        Log.d("StatusActivity", "        onRestart")
        applyKeyboardTheme()
        keyboardLayout!!.visibility = View.GONE
        super.onRestart()
    }

    private fun startVoiceRecognition() {
        // Any previous recognizer is released before a new one is made, so only one is ever
        // listening.
        if (::speechRecognizer.isInitialized) speechRecognizer.destroy()
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(applicationContext)
        val speechIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        speechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, packageName)
        speechIntent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        // Recognition is asked for Ukrainian, with partial results so the listening line can
        // update while the user speaks.
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "uk-UA")
        speechIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        speechRecognizer
            .setRecognitionListener(
                object : RecognitionListener {
                    // Only the last entry of the partial list is shown on the listening line;
                    // nothing is written to the field until onResults.
                    override fun onPartialResults(partialResults: Bundle) {
                        var partialResult = ""
                        val iterator: Iterator<String> =
                            partialResults
                                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)!!
                                .iterator()
                        while (iterator.hasNext()) {
                            partialResult += (" " + iterator.next()).trim()
                        }
                        val resultList =
                            partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)!!
                        // Throws if the bundle holds an empty list, since the index would be -1.
                        val voiceText: String = resultList[resultList.size - 1]
                        Log.d("JOHNDOE", voiceText)
                        Log.i("TEST", "partial_results: $voiceText")
                        listeningText!!.text = voiceText
                    }

                    // The first candidate, the recognizer's top match, is committed at the cursor.
                    override fun onResults(results: Bundle) {
                        results
                            .getStringArrayList(
                                SpeechRecognizer.RESULTS_RECOGNITION
                            )?.let { recognizedList ->
                                inputConnection!!.commitText(recognizedList[0], 1)
                            }
                    }

                    // These two callbacks only change the listening line's text.
                    override fun onBeginningOfSpeech() {
                        listeningText!!.text = "Listening..."
                    }

                    override fun onRmsChanged(rmsdB: Float) {}

                    override fun onReadyForSpeech(params: Bundle?) {
                        listeningText!!.text = "Speak now"
                    }

                    override fun onBufferReceived(buffer: ByteArray) {}

                    // Restores the suggestion bar and settings icon hidden by onSpeakClick;
                    // onError also calls this for errors other than a speech timeout.
                    override fun onEndOfSpeech() {
                        suggestionRecyclerView.visibility = View.VISIBLE
                        settingImage.visibility = View.VISIBLE
                        listeningText!!.visibility = View.GONE
                    }

                    override fun onError(error: Int) {
                        val status =
                            when (error) {
                                SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> "Network operation timed out."
                                SpeechRecognizer.ERROR_NETWORK -> "Other network related errors."
                                SpeechRecognizer.ERROR_AUDIO -> "Audio recording error."
                                SpeechRecognizer.ERROR_SERVER -> "Server sends error status"
                                SpeechRecognizer.ERROR_CLIENT -> " Other client side errors."
                                SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> "No speech input"
                                SpeechRecognizer.ERROR_NO_MATCH -> "No recognition result matched."
                                SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> "RecognitionService busy."
                                SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> "Insufficient permissions"
                                else -> "unknown!!"
                            }
                        Log.d("SpeechStatus", status)
                        // Only "no speech input" starts a new recognizer; any other error would
                        // come back at once, so listening ends and the hidden views return.
                        speechRecognizer.destroy()
                        if (error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) startVoiceRecognition() else onEndOfSpeech()
                    }

                    override fun onEvent(
                        eventType: Int,
                        params: Bundle?
                    ) {}
                }
            )
        speechRecognizer.startListening(speechIntent)
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread,
     * so the network call never blocks the UI.
     */
    private inner class TranslateTask : AsyncTask<String, Void?, String>() {
        override fun onPreExecute() {
            KeyboardState.showProgress()
        }

        /**
         * Only the first string given to execute is translated.
         */
        override fun doInBackground(vararg strings: String): String {
            return translateWord(*strings)
        }

        /**
         * An empty result, which is what any network or parse failure returns, clears the result
         * view.
         */
        override fun onPostExecute(result: String) {
            showTranslation(result)
        }

        private fun showTranslation(result: String) {
            Log.d(logTag, "Result  $result")
            KeyboardState.dismissProgress()
            outputTextView!!.text = result
        }

        /**
         * Sends the text with the KeyboardState source code as sl and openKeyboardFlag as tl,
         * asking only for translated text. It returns the joined sentence translations, or an
         * empty string on any failure.
         */
        private fun translateWord(vararg params: String): String {
            var result = ""
            val httpClient = DefaultHttpClient()
            val httpParameters = httpClient.params
            // Both the connect timeout and the socket timeout are 10 000 ms, so a stalled request
            // ends after about ten seconds.
            val timeoutConnection = 10000
            httpParameters.setParameter(
                "http.connection.timeout",
                timeoutConnection
            )
            val timeoutSocket = 10000
            httpParameters.setParameter(
                "http.socket.timeout",
                timeoutSocket
            )
            httpParameters.setParameter(
                "http.protocol.content-charset",
                "utf-8"
            )
            // A fixed user agent string is sent with the request.
            HttpProtocolParams.setUserAgent(
                httpParameters,
                "AndroidTranslate/2.5.3 2.5.3 (gzip)"
            )
            try {
                // The base address can be replaced through the translate.url system property; the
                // query text is URL-encoded as UTF-8.
                val httpPost = HttpPost(
                    System.getProperty("translate.url", "https://translate.googleapis.com/translate_a/single?") +
                        "client=gtx" +
                        "&ie=UTF-8" +
                        "&oe=UTF-8" +
                        "&sl=" +
                        KeyboardState.getTargetLanguage() +
                        "&tl=" +
                        openKeyboardFlag +
                        "&dt=t" +
                        "&q=" +
                        URLEncoder.encode(params[0], "UTF-8")
                )
                val response = httpClient.execute(httpPost)
                val content = response.entity.content
                val reader = BufferedReader(InputStreamReader(content, "utf-8"), 8)
                // Only the first line of the body is read, so the JSON has to arrive on one line.
                val json = reader.readLine()
                reader.close()
                Log.d("check response", "==>$json")
                val responseArray = JSONArray(json!!)
                // One entry a sentence, each starting with its translation.
                val sentences = responseArray.getJSONArray(0)
                for (i in 0 until sentences.length()) {
                    // Example: for [[["Good day. ","…"],["Thanks.","…"]]] the loop takes "Good
                    // day. " and "Thanks." and joins them as "Good day. Thanks.".
                    result += sentences.getJSONArray(i)[0].toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The connection manager is shut down on every path, including failures.
                httpClient.connectionManager.shutdown()
            }
            return result
        }
    }

    /**
     * Commits the picked emoji's text at the cursor of the source field; any failure is only
     * printed.
     */
    inner class EmojiClickListener :
        CandidateSelector.CandidateListener {
        override fun onCandidatePicked(emojicon: Emojicon?) {
            try {
                editorInputConnection!!.commitText(emojicon?.emoji, 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends a delete key-down event, flagged as coming from a soft keyboard, through the field's
     * connection, so the field handles it the way it handles a delete key.
     */
    inner class BackspaceClickListener :
        CustomKeyboardView.BackspaceCallback {
        override fun onDeleteClick(v: View) {
            val ev =
                KeyEvent(
                    0L,
                    0L,
                    KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL,
                    0,
                    0,
                    0,
                    0,
                    KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
                )
            editorInputConnection!!.sendKeyEvent(ev)
        }
    }

    /**
     * Neither callback changes the activity's state.
     */
    inner class EmojiPopupListener :
        CustomKeyboardView.KeyboardVisibilityCallback {
        override fun onIndexChanged(index: Int) {
        }

        override fun onPopupDismiss() {
            emojiPopup!!.isShowing
        }
    }

    companion object

}
