/*
 * Robolectric tests that drive the translator screen after opening it from the main screen's
 * button: typing on its on-screen keys, mode switches, delete, hiding, themes, suggestions,
 * translation through a local HTTP server, the text tools, the emoji popup and voice input.
 * Helpers find the visible typing keys by walking the keyboard layout, type text by clicking the
 * key whose label matches each character, read the suggestion strip by binding its adapter
 * directly, and poll the main looper against a deadline for results that arrive asynchronously.
 * The translation tests point the screen at the server through the translate.url system property
 * and remove that property afterwards.
 */
package com.teltator.ukrainiankeyboard.Activitys

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.emoji.CandidateSelector
import app.suggest.SuggestionAdapter
import app.session.SessionManager
import com.teltator.ukrainiankeyboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The translator screen's jobs (JOBS 12-15), driven as a user does after opening it from the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone: the shown keyboard leaves the fields their room
class TranslatorTest {
    /** Opens the Translator the way the app does (the main screen's translator button), then taps the field. */
    private fun open(theme: String? = null): ActivityController<Translator> {
        // The theme is saved before the screen is built, so the screen applies it when it is
        // created.
        theme?.let { SessionManager(RuntimeEnvironment.getApplication()).setThemeName(it) }
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.findViewById<View>(R.id.btn_translator).performClick()
        // The screen is built from the intent the main button started, and its window is given
        // focus as a user's screen would have.
        val c = Robolectric.buildActivity(Translator::class.java, shadowOf(home).nextStartedActivity).setup().windowFocusChanged(true)
        shadowOf(Looper.getMainLooper()).idle()
        // Every test below starts with the keyboard shown by a field tap.
        c.get().showKeyboard()
        return c
    }

    /** A tap on the field: it takes the focus (Robolectric keeps currentFocus apart), then its click shows the keyboard. */
    private fun Translator.showKeyboard() {
        input.requestFocus()
        shadowOf(this).setCurrentFocus(input)
        tap(R.id.source_text)
    }

    private fun Translator.tap(id: Int) = findViewById<View>(id).performClick()
    private val Translator.input get() = findViewById<EditText>(R.id.source_text)
    private val Translator.result get() = findViewById<TextView>(R.id.txtResult)
    private fun Translator.key(id: Int) = findViewById<TextView>(id).text.toString()

    /** The shown keys that type (the mode and hide keys have their own actions). */
    private fun keys(v: View): List<AppCompatButton> = when {
        // A hidden view is skipped together with all its children, so keys in inactive rows or
        // modes are never clicked.
        v.visibility != View.VISIBLE -> emptyList()
        v is AppCompatButton -> if (v.id == R.id.button_30 || v.id == R.id.button_34) emptyList() else listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { keys(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Each shown key types exactly the text its label shows. */
    private fun assertKeysTypeLabels(a: Translator) = keys(a.keyboardLayout!!).also { assertTrue(it.size > 30) }.forEach {
        // Clearing before each key means the field must equal exactly that one label.
        a.input.setText("")
        it.performClick()
        assertEquals("key " + a.resources.getResourceEntryName(it.id), it.text.toString(), a.input.text.toString())
    }

    /** Types text with the on-screen keys of the current mode (space through its key area). */
    private fun type(a: Translator, text: String) = text.forEach { c ->
        if (c == ' ') a.tap(R.id.button_33_layout) else keys(a.keyboardLayout!!).first { it.text == c.toString() }.performClick()
    }

    private fun waitFor(cond: () -> Boolean) {
        // Fifteen seconds of wall time; each round drains the main looper and then sleeps 20 ms so
        // background work can post back.
        val end = System.currentTimeMillis() + 15000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Checking again after the loop makes a timeout fail the test.
        assertTrue(cond())
    }

    /** The words the strip's adapter shows, each bound as the strip binds it. */
    private fun suggestions(a: Translator): List<String> {
        val rv = a.findViewById<RecyclerView>(R.id.suggestion_recycler_view)
        val ad = rv.adapter as SuggestionAdapter
        // Each position gets a new holder bound by the adapter itself, so the words are read no
        // matter which rows the RecyclerView has laid out.
        return (0 until ad.itemCount).map { i -> ad.createViewHolder(rv, 0).also { ad.bindViewHolder(it, i) }.getTextView().text.toString() }
    }

    // Job 12: the on-screen keyboard

    @Test
    fun keysTypeTheirLabelsDeleteAndSpace() {
        val a = open().get()
        assertKeysTypeLabels(a)
        a.input.setText("")
        type(a, "до")
        a.tap(R.id.button_delete)
        a.tap(R.id.button_32)
        // "до" with its last letter deleted leaves "д", and button_32 then adds a space.
        assertEquals("д ", a.input.text.toString())
    }

    @Test
    fun modeSwitchesBackAndForthChangeLabelsAndTypedText() {
        val a = open().get()
        val r = a.resources
        // normal -> shift -> normal -> numeric (from shift too) -> normal; shift from numeric lands on normal
        val steps = listOf(
            R.id.button_21 to r.getString(R.string.row1_key1_shift), R.id.button_21 to r.getString(R.string.row1_key1),
            R.id.button_30 to "1", R.id.button_30 to r.getString(R.string.row1_key1),
            R.id.button_21 to r.getString(R.string.row1_key1_shift), R.id.button_30 to "1",
            R.id.button_21 to r.getString(R.string.row1_key1)
        )
        // Each step taps a switch key and checks the first key's label, then checks that every
        // visible key types its label in the new mode; the last two steps show shift from numeric
        // returns to normal labels.
        for ((switch, label) in steps) {
            a.tap(switch)
            assertEquals(label, a.key(R.id.button_1))
            assertKeysTypeLabels(a)
        }
        // The three extra keys are still visible after the full round of switches.
        for (id in listOf(R.id.button_e7, R.id.button_e8, R.id.button_e9)) assertEquals(View.VISIBLE, a.findViewById<View>(id).visibility)
    }

    @Test
    fun deleteRemovesSelectionOrOneCharacterAlsoOnLongPress() {
        val a = open().get()
        type(a, "привіт")
        // In "привіт" the range 1 to 4 covers "рив", so delete removes it and leaves "піт" with
        // the cursor at 1; the long press then removes the one character before the cursor, "п",
        // giving "іт".
        a.input.setSelection(1, 4)
        a.tap(R.id.button_delete)
        assertEquals("піт", a.input.text.toString())
        a.findViewById<View>(R.id.button_delete).performLongClick()
        assertEquals("іт", a.input.text.toString())
    }

    @Test
    fun hideKeyToggleBackKeyAndFieldTouchHideAndShowKeyboard() {
        val a = open().get()
        val kb = a.keyboardLayout!!
        // button_34 hides the keyboard, and a tap on the field shows it again.
        a.tap(R.id.button_34)
        assertEquals(View.GONE, kb.visibility)
        a.showKeyboard()
        assertEquals(View.VISIBLE, kb.visibility)
        // Each tap on this view toggles the keyboard: the first hides it, the second shows it.
        a.tap(R.id.keyboard)
        assertEquals(View.GONE, kb.visibility)
        a.tap(R.id.keyboard)
        assertEquals(View.VISIBLE, kb.visibility)
        // Back with the keyboard shown only hides it and keeps the screen open.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(View.GONE, kb.visibility)
        assertTrue(!a.isFinishing)
        // Each press sends down then up, as a real key does.
        val press = { code: Int -> listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { a.dispatchKeyEvent(KeyEvent(it, code)) } }
        press(KeyEvent.KEYCODE_VOLUME_DOWN)
        // A volume key starts nothing; back with the keyboard hidden then starts the main screen
        // exactly once.
        assertNull(shadowOf(a).nextStartedActivity)
        press(KeyEvent.KEYCODE_BACK)
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun savedThemeColoursKeysAndAReturnReappliesIt() {
        val c = open("white")
        val a = c.get()
        // The "white" theme gives black key text and the white background colour.
        assertEquals(Color.BLACK, a.findViewById<TextView>(R.id.button_1).currentTextColor)
        assertEquals(a.getColor(R.color.white_theme_background), (a.keyboardLayout!!.background as ColorDrawable).color)
        SessionManager(a).setThemeName("black")
        // Going through stop and restart on the same instance shows that coming back to the screen
        // applies the newly saved theme.
        c.pause().stop().restart().start().resume()
        assertEquals(Color.WHITE, a.findViewById<TextView>(R.id.button_1).currentTextColor)
        assertEquals(a.getColor(R.color.black_theme_background), (a.keyboardLayout!!.background as ColorDrawable).color)
        SessionManager(a).setThemeName("malachite_font")
        c.pause().stop().restart().start().resume()
        // The malachite_font theme colours button_28 with uk_re.
        assertEquals(a.getColor(R.color.uk_re), a.findViewById<TextView>(R.id.button_28).currentTextColor)
    }

    // Job 13: suggestions

    @Test
    fun typedLettersShowListWordsAndATapReplacesTheWord() {
        val a = open().get()
        type(a, "добрий при")
        val words = suggestions(a)
        // Only the last word, "при", drives the list: the first four words are checked in order
        // and every word has that prefix.
        assertEquals(listOf("прибирати", "прибути", "приводити", "привіт"), words.take(4))
        assertTrue(words.all { it.startsWith("при") })
        val rv = a.findViewById<RecyclerView>(R.id.suggestion_recycler_view)
        // 100 ms of looper time lets the RecyclerView lay out its rows, so the holder at position
        // 3 exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        rv.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.suggest_rowTextView).performClick()
        // The tapped word replaces the partial word and keeps the text before it.
        assertEquals("добрий привіт", a.input.text.toString())
        type(a, " слі"); a.tap(R.id.button_delete)
        // " слі" with its last letter deleted leaves the prefix "сл", which matches only "слово".
        assertEquals(listOf("слово"), suggestions(a))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.suggest_rowTextView).performClick()
        // The chosen word replaces "сл" at the end of the text.
        assertEquals("добрий привіт слово", a.input.text.toString())
    }

    @Test
    fun spaceAndDeletingTheWordClearSuggestions() {
        val a = open().get()
        type(a, "до")
        assertTrue(suggestions(a).isNotEmpty())
        a.tap(R.id.button_33_layout)
        // Space ends the word and empties the list; deleting the only letter of a new word empties
        // it too.
        assertEquals(emptyList<String>(), suggestions(a))
        type(a, "д")
        assertTrue(suggestions(a).isNotEmpty())
        a.tap(R.id.button_delete)
        assertEquals(emptyList<String>(), suggestions(a))
    }

    // Job 14: translate, through the stand-in service

    private fun <T> withStandIn(running: Boolean = true, body: () -> T): T {
        // Port 0 lets the system choose a free port, which is read back from the server's address.
        val server = translate.TranslateServer.start(0)
        // The screen sends its translate requests to this property's address, so they reach the
        // server started here.
        System.setProperty("translate.url", "http://127.0.0.1:" + server.address.port + "/translate?")
        // In the not-running case the server is stopped before the body runs, so requests find
        // nothing listening.
        if (!running) server.stop(0)
        try {
            return body()
        } finally {
            server.stop(0)
            System.clearProperty("translate.url")
        }
    }

    @Test
    fun spinnerChoiceAndTranslateButtonShowTheTranslation() = withStandIn {
        val a = open().get()
        type(a, "добрий день")
        a.findViewById<Spinner>(R.id.Language_dialog).setSelection(18, false) // English
        // Choosing a language translates the text already in the field without a button press.
        waitFor { a.result.text.toString() == "good day" }
        a.input.setText("привіт")
        a.tap(R.id.translate)
        waitFor { a.result.text.toString() == "hello" }
        // Translating hides the on-screen keyboard.
        assertEquals(View.GONE, a.keyboardLayout!!.visibility)
        a.input.setText("Добрий день. Привіт!") // each sentence comes back on its own
        a.tap(R.id.translate)
        waitFor { a.result.text.toString() == "Good day. Hello!" }
    }

    @Test
    fun emptyFieldAsksForTextAndNoNetworkSendsNothing() = withStandIn {
        val a = open().get()
        a.input.setText("  ")
        // A button tap and a language choice both show the same prompt for text that is only
        // spaces.
        for (choose in listOf({ a.tap(R.id.translate) }, { a.findViewById<Spinner>(R.id.Language_dialog).setSelection(18, false) })) {
            ShadowToast.reset()
            choose()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("Please Enter the text", ShadowToast.getTextOfLatestToast())
        }
        a.input.setText("привіт")
        // With no active network, the tap shows the network toast and sends no request; the 300 ms
        // sleep gives that check time to post before the looper is drained.
        shadowOf(a.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager).setActiveNetworkInfo(null)
        a.tap(R.id.translate)
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Check your network connection..!", ShadowToast.getTextOfLatestToast())
        assertEquals("", a.result.text.toString())
    }

    @Test
    fun standInNotRunningLeavesResultEmptyWithoutCrash() = withStandIn(running = false) {
        val a = open().get()
        a.input.setText("привіт")
        a.result.text = "old"
        a.tap(R.id.translate)
        // The earlier "old" result is cleared even though the request fails.
        waitFor { a.result.text.isEmpty() }
    }

    // Job 15: text tools

    @Test
    fun copyShareAndSpeakSourceAndResult() {
        val c = open()
        val a = c.get()
        a.input.setText("привіт ")
        a.result.text = "hello"
        val clip = a.getSystemService(ClipboardManager::class.java)
        // The speech shadow is taken before any tap, and speaking goes through this instance.
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // For each row, copy, share and speak are checked, first for the source, then for the
        // result; the source's trailing space is not part of the copied or spoken text.
        for ((ids, text) in listOf(listOf(R.id.copy_it, R.id.share_it, R.id.speak_it) to "привіт", listOf(R.id.copy_it2, R.id.share_it2, R.id.speak_it2) to "hello")) {
            a.tap(ids[0])
            assertEquals(text, clip.primaryClip!!.getItemAt(0).text.toString())
            a.tap(ids[1])
            val chooser = shadowOf(a).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // Share opens a chooser around a send intent whose text is prefixed with "Word :- ".
            assertEquals("Word :- $text", (chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java))!!.getStringExtra(Intent.EXTRA_TEXT))
            a.tap(ids[2])
            assertEquals(text, tts.lastSpokenText)
        }
        c.pause().stop().destroy()
        // Destroying the screen shuts the speech engine down.
        assertTrue(tts.isShutdown)
    }

    @Test
    fun clearAsksThenClearsBothAndEmptyFieldSaysOops() {
        val a = open().get()
        // With the source empty, each of these tools only shows the toast.
        for (id in listOf(R.id.clear_it, R.id.copy_it, R.id.share_it, R.id.copy_it2)) {
            ShadowToast.reset()
            a.tap(id)
            assertEquals("Oops write Something", ShadowToast.getTextOfLatestToast())
        }
        a.input.setText("привіт")
        a.tap(R.id.share_it2)
        // With a source but no result, sharing the result shows its own toast.
        assertEquals("Oops Translate Something", ShadowToast.getTextOfLatestToast())
        a.result.text = "hello"
        a.tap(R.id.clear_it)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The negative button keeps both texts; the positive button then clears the source and the
        // result.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals("привіт", a.input.text.toString())
        a.tap(R.id.clear_it)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", a.input.text.toString() + a.result.text)
    }

    @Test
    fun emojiPopupBackspaceDeletesAndAnEmojiTapCommitsIt() {
        val a = open().get()
        type(a, "мя")
        a.tap(R.id.buttonEmoji)
        val popup = a.emojiPopup!!
        assertTrue(popup.isShowing)
        val content = popup.contentView as LinearLayout
        (content.getChildAt(1) as ViewGroup).getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("м", a.input.text.toString())
        (content.getChildAt(0) as GridView).performItemClick(null, 29, 29)
        assertEquals("м" + CandidateSelector.EMOJIS[29], a.input.text.toString())
    }

    @Test
    fun voiceInputListensInUkrainianAndCommitsTheFirstResult() {
        val a = open().get()
        type(a, "я ")
        a.tap(R.id.speak_image)
        val listening = a.findViewById<TextView>(R.id.listening)
        assertEquals(View.VISIBLE, listening.visibility)
        val sr = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        // Recognition asks for uk-UA, and of several results only the first is appended after the
        // existing text.
        assertEquals("uk-UA", sr.lastRecognizerIntent.getStringExtra("android.speech.extra.LANGUAGE"))
        sr.triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("дякую", "дякуй")) })
        assertEquals("я дякую", a.input.text.toString())
    }

    @Test
    fun noSpeechRestartsListeningOtherErrorsEndItAndPartialResultsShow() {
        val a = open().get()
        a.tap(R.id.button_36) // the keyboard's own mic key
        val first = ShadowSpeechRecognizer.getLatestSpeechRecognizer()
        // A speech timeout destroys the current recognizer and starts listening again with a new
        // one.
        shadowOf(first).triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT)
        val second = ShadowSpeechRecognizer.getLatestSpeechRecognizer()
        assertTrue(first !== second && shadowOf(first).isDestroyed)
        shadowOf(second).triggerOnPartialResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("дя", "дяку")) })
        // With the partial results "дя" and "дяку", the listening label shows "дяку".
        assertEquals("дяку", a.findViewById<TextView>(R.id.listening).text.toString())
        shadowOf(second).triggerOnEndOfSpeech()
        // End of speech hides the label and shows the suggestion strip again.
        assertEquals(View.GONE, a.findViewById<View>(R.id.listening).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.suggestion_recycler_view).visibility)
        a.tap(R.id.button_36)
        val third = ShadowSpeechRecognizer.getLatestSpeechRecognizer()
        shadowOf(third).triggerOnError(SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS) // comes back at once: no restart
        // The latest recognizer is still the same one, so no new one was created.
        assertSame(third, ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        assertEquals(View.GONE, a.findViewById<View>(R.id.listening).visibility)
    }

    @Test
    fun settingsButtonOpensKeyboardSettingAndBackGoesThroughTheAdToMain() {
        val a = open().get()
        a.tap(R.id.setting_app)
        assertEquals(KeyboardSetting::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Back uses up the loaded interstitial, then starts the main screen and finishes.
        a.onBackPressed()
        assertNull(a.interstitialAd) // shown
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity?.component?.className)
        assertTrue(a.isFinishing)
    }
}
