/*
 * Each test calls start() to build a fresh host activity, EditText and SoftKeyboard service, then
 * feeds keys, clicks and spell-checker and speech callbacks, and checks the editor's text, the
 * composing span, the keyboard object shown and the input window's views. The connection wrapper
 * diverts every sendKeyEvent into the sent list instead of the editor, so raw key events appear
 * there and never change the text. The fake privileged operations, registered under the window
 * token, answer the switch query from offer and record a switch in switched. Posted work only runs
 * when idle() drains the main looper, so assertions read settled state only after it.
 */
package com.teltator.ukrainiankeyboard.Keyboard

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.inputmethodservice.InputMethodService
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Vibrator
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.view.textservice.SentenceSuggestionsInfo
import android.view.textservice.SuggestionsInfo
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.emoji.CandidateSelector
import app.session.KeyboardState
import app.session.SessionManager
import com.android.internal.infra.AndroidFuture
import com.android.internal.inputmethod.IInputMethodPrivilegedOperations
import com.android.internal.inputmethod.InputMethodPrivilegedOperations
import com.android.internal.inputmethod.InputMethodPrivilegedOperationsRegistry
import com.teltator.ukrainiankeyboard.Activitys.KeyboardSetting
import com.teltator.ukrainiankeyboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

/**
 * SoftKeyboard driven as the system drives an input method on a touch device: the service is
 * created, its window gets a token, input starts on an EditText's connection and the soft input is
 * shown; keys arrive through onPress/onKey/onRelease as KeyboardView sends them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
class SoftKeyboardTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var kb: SoftKeyboard
    private lateinit var edit: EditText
    private lateinit var ime: InputMethodService.InputMethodImpl
    private lateinit var ic: InputConnection
    private lateinit var ei: EditorInfo
    private val sent = ArrayList<String>() // key events the keyboard sent to the editor
    /**
     * Read through shouldOfferSwitchingToNextInputMethod; the switch test sets it before each
     * start() and expects the switch key's width to follow it.
     */
    private var offer = false
    private var switched = false
    /**
     * The window token given to the service's window in start(); the registry maps it to ops, so
     * the service's privileged calls reach the object below.
     */
    private val token = Binder()

    // The system's side of the input-method switch: whether switching is offered, and the switch.
    private val ops = InputMethodPrivilegedOperations().apply {
        set(object : IInputMethodPrivilegedOperations.Default() {
            // Completes with whatever offer holds at the time of the query, so the answer can
            // differ between start() calls.
            override fun shouldOfferSwitchingToNextInputMethod(f: AndroidFuture<*>) {
                (f as AndroidFuture<Any>).complete(offer)
            }

            // Records that the keyboard asked to switch and completes with true, as a switch that
            // went through.
            override fun switchToNextInputMethod(onlyCurrentIme: Boolean, f: AndroidFuture<*>) {
                switched = true
                (f as AndroidFuture<Any>).complete(true)
            }
        })
    }

    /**
     * Builds the whole session from scratch, so a second call in one test retargets edit, ic, ei,
     * kb and ime at new objects and leaves the earlier ones behind.
     */
    private fun start(type: Int = InputType.TYPE_CLASS_TEXT, action: Int = 0) {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        edit = EditText(activity).apply { inputType = type; imeOptions = action }
        activity.setContentView(edit)
        ei = EditorInfo()
        // onCreateInputConnection fills ei with the field's inputType and imeOptions, which is how
        // the type and action arguments reach the keyboard; every call but sendKeyEvent passes on
        // to the EditText's own connection.
        ic = object : InputConnectionWrapper(edit.onCreateInputConnection(ei), true) {
            override fun sendKeyEvent(e: KeyEvent) =
                sent.add((if (e.action == KeyEvent.ACTION_DOWN) "down " else "up ") + e.keyCode)
        }
        // Registered under the same token the window is handed below, so lookups by that token
        // find ops.
        InputMethodPrivilegedOperationsRegistry.put(token, ops)
        kb = Robolectric.buildService(SoftKeyboard::class.java).create().get()
        // setToken is called by reflection; without a token the service has nothing to look its
        // privileged operations up by.
        ReflectionHelpers.callInstanceMethod<Any>(kb.window, "setToken", from(IBinder::class.java, token))
        // The interface the system itself calls; tests drive startInput, restartInput and show and
        // hide through it as the framework would.
        ime = kb.onCreateInputMethodInterface() as InputMethodService.InputMethodImpl
        ime.startInput(ic, ei)
        // The fresh Binder is the show request's own token, separate from the window token.
        ime.showSoftInputWithToken(0, null, Binder(), null)
        // Lets the work posted during start finish, so the first assertion or key sees the chosen
        // keyboard and built views.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun key(vararg codes: Int) {
        // Each code goes through press, key and release in that order, like one tap on
        // KeyboardView; the looper is drained once after all codes, not after each one.
        for (c in codes) { kb.onPress(c); kb.onKey(c, intArrayOf(c)); kb.onRelease(c) }
        idle()
    }
    /**
     * Each character's UTF-16 code becomes a key code, so type("Hi") sends 72 then 105 and a
     * newline sends 10.
     */
    private fun type(s: String) = key(*s.map { it.code }.toIntArray())
    /**
     * The two entries the sent list gets for one key, e.g. press(KeyEvent.KEYCODE_ENTER) is "down
     * 66", "up 66".
     */
    private fun press(code: Int) = listOf("down $code", "up $code")
    private fun text() = edit.text.toString()
    /**
     * -1 when the text has no composing span, 0 when the span starts at the first character.
     */
    private fun composingStart() = BaseInputConnection.getComposingSpanStart(edit.text)
    /**
     * Searches the input window's decor view, so it finds only views of the keyboard's own window,
     * never the host activity's.
     */
    private fun <T : View> view(id: Int): T = kb.window.window!!.decorView.findViewById(id)
    private fun keyboard(): Keyboard = view<KeyboardView>(R.id.keyboardView1).keyboard
    /**
     * Reads a private SoftKeyboard field by name, so renaming that field breaks these tests at run
     * time rather than at compile time.
     */
    private fun keyboardNamed(name: String): Keyboard = ReflectionHelpers.getField(kb, name)
    /**
     * The resource id Robolectric recorded when the drawable was loaded, letting tests compare
     * icons and backgrounds by id.
     */
    private fun resId(d: Drawable?) = shadowOf(d).createdFromResId
    /**
     * The most recently created recognizer, so after the keyboard restarts listening it returns
     * the new one.
     */
    private fun recognizer(): ShadowSpeechRecognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
    /**
     * Packs words as SpeechRecognizer delivers recognition results, in the order given.
     */
    private fun results(vararg words: String) =
        Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(*words)) }

    // Job 3
    @Test
    fun typingComposesWordsAndSendsKeys() {
        start()
        // Per the layout test's sequence, -11 moves from englishKeyboard to symbolShiftKeyboard;
        // there the first shift press capitalises h and the second returns to lowercase for i.
        key(-11, Keyboard.KEYCODE_SHIFT); type("h"); key(Keyboard.KEYCODE_SHIFT); type("i")
        assertEquals("Hi", text())
        // 0 shows the whole word is still one composing span.
        assertEquals(0, composingStart())
        key(Keyboard.KEYCODE_DELETE)
        assertEquals("H", text())
        // Trace: the full stop and the space end the word, giving "H. " with no span; 7 and the
        // newline reach the editor only as key events, which land in sent, so the text stays "H.
        // ".
        type(". 7\n")
        assertEquals("H. ", text())
        assertEquals(-1, composingStart())
        assertEquals(press(KeyEvent.KEYCODE_7) + press(KeyEvent.KEYCODE_ENTER), sent)
        // With the cursor at 0 the new word and its space go in front of the existing text.
        edit.setText("світ"); edit.setSelection(0); type("дуже ")
        assertEquals("дуже світ", text())
        // The cursor stood at 5 after "дуже ", and the two committed characters put it at 5 + 2 =
        // 7.
        kb.onText("і ") // a key's output text: the cursor goes after it
        assertEquals(7, edit.selectionStart)
    }

    // Jobs 4 and 24: the service prepares the bundled word list and a prefix search fills the strip
    @Test
    fun suggestionsFromWordListReplaceComposedWord() {
        start()
        type("при")
        // The file must exist in the app's database directory after start and one search; the test
        // itself never creates it.
        assertTrue(app.getDatabasePath("ukrainian.sqlite").exists())
        val words = ArrayList(KeyboardState.getHistory())
        // Between 2 and 11 matches, each starting with the prefix and in ascending order.
        assertTrue(words.toString(), words.size in 2..11 && words.all { it.startsWith("при") } && words == words.sorted())
        assertEquals(words.size, KeyboardState.getCandidates().size)
        val strip = view<RecyclerView>(R.id.recycler_view_suggestion)
        assertEquals(words.size, strip.adapter!!.itemCount)
        val row = strip.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.suggest_rowTextView)
        assertEquals(words[1], row.text.toString())
        // Clicking the second row replaces the composed prefix, so the text is that word alone.
        row.performClick()
        assertEquals(words[1], text())
        // swipeRight commits words[0] in place of the new composed prefix, right after words[1]
        // since no space was typed.
        type("при"); kb.swipeRight()
        assertEquals(words[1] + words[0], text())
    }

    // Job 5
    @Test
    fun layoutKeysSwitchAmongTheFiveKeyboards() {
        start()
        assertSame(keyboardNamed("englishKeyboard"), keyboard())
        // Each pair is the key pressed and the keyboard that must be shown next, compared by
        // identity; the same code leads to different keyboards by the current one, e.g. -2 from
        // symbolsKeyboard gives symbolShiftKeyboard but from numericKeyboard gives
        // englishKeyboard.
        for ((code, name) in listOf(
            -22 to "symbolsShiftedKeyboard", -22 to "englishKeyboard", -11 to "symbolShiftKeyboard",
            -2 to "symbolsKeyboard", -2 to "symbolShiftKeyboard", -2 to "symbolsKeyboard", -11 to "englishKeyboard",
            -2 to "numericKeyboard", -11 to "symbolShiftKeyboard", -11 to "englishKeyboard", -2 to "numericKeyboard",
            -2 to "englishKeyboard", -22 to "symbolsShiftedKeyboard", -11 to "symbolShiftKeyboard"
        )) {
            key(code)
            assertSame("$code -> $name", keyboardNamed(name), keyboard())
        }
    }

    // Job 6
    @Test
    fun emojiKeyOpensPopupThatCommitsAndDeletes() {
        start()
        // 500000 opens the popup while the typed word stays in the text.
        type("чай"); key(500000)
        assertTrue(kb.popup.isShowing)
        val box = kb.popup.contentView as ViewGroup
        // The popup holds the grid at child 0 and a bar at child 1; grid item 0 commits the first
        // entry of CandidateSelector.EMOJIS after the word.
        val bar = box.getChildAt(1) as ViewGroup
        (box.getChildAt(0) as GridView).performItemClick(null, 0, 0)
        assertEquals("чай" + CandidateSelector.EMOJIS[0], text())
        // Bar child 1 sends a single delete key down, with no up.
        bar.getChildAt(1).performClick()
        assertEquals(listOf("down ${KeyEvent.KEYCODE_DEL}"), sent)
        bar.getChildAt(0).performClick()
        assertFalse(kb.popup.isShowing)
        key(500000); val open = kb.popup
        // Restarting input must dismiss a popup left open, checked through the saved reference
        // since kb.popup may point at another one by then.
        ime.restartInput(ic, ei); idle()
        assertFalse(open.isShowing)
    }

    // Job 7
    @Test
    fun micListensInUkrainianAndCommitsFirstResult() {
        start()
        val strip = view<View>(R.id.recycler_view_suggestion)
        val listening = view<TextView>(R.id.listeningText)
        view<View>(R.id.btn_mic).performClick()
        assertEquals(View.VISIBLE, listening.visibility)
        assertEquals(View.GONE, strip.visibility)
        val rec = recognizer()
        // The recognizer intent must ask for uk-UA.
        assertEquals("uk-UA", rec.lastRecognizerIntent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        // With partial results при and привіт the listening label must show привіт, while final
        // results commit only their first entry.
        rec.triggerOnPartialResults(results("при", "привіт")); idle()
        assertEquals("привіт", listening.text.toString())
        rec.triggerOnEndOfSpeech(); rec.triggerOnResults(results("привіт світ", "привіт")); idle()
        assertEquals("привіт світ", text())
        assertEquals(View.VISIBLE, strip.visibility)
    }

    // Job 8: the themes screen's Apply saves the name; the next input start builds the view from it
    @Test
    fun savedThemePicksInputViewLayoutAndBackground() {
        start()
        val session = SessionManager(app)
        session.setThemeName("white"); session.setThemePosition(1)
        ime.restartInput(ic, ei); idle()
        // A lambda, since each restart may build a new view tree and a reference taken earlier
        // would point at the old one.
        val root = { view<View>(R.id.keyboardView1).parent as View }
        assertEquals(app.getColor(R.color.white_theme_background), (root().background as ColorDrawable).color)
        assertEquals(app.getColor(R.color.white), (view<View>(R.id.suggestion_bar).background as ColorDrawable).color)
        // -5 is Keyboard.KEYCODE_DELETE; under the white theme its icon must be
        // ic_keyboard_backspace.
        assertEquals(R.drawable.ic_keyboard_backspace, resId(keyboard().keys.first { it.codes[0] == -5 }.icon))
        session.setThemeName("keyboard_bg1"); session.setThemePosition(12)
        ime.restartInput(ic, ei); idle()
        assertEquals(R.drawable.keyboard_bg1, resId(root().background))
        // mKeyBackground is KeyboardView's private key background, read by reflection.
        assertEquals(R.drawable.alpha_textview, resId(ReflectionHelpers.getField(view<View>(R.id.keyboardView1), "mKeyBackground")))
    }

    // Job 9
    @Test
    fun settingsKeyAndButtonOpenKeyboardSettings() {
        start()
        // The key and the button each start KeyboardSetting, so two intents are queued, and each
        // needs FLAG_ACTIVITY_NEW_TASK because a service, not an activity, starts them.
        key(400000)
        view<View>(R.id.btn_setting).performClick()
        repeat(2) {
            val started = shadowOf(app).nextStartedActivity
            assertEquals(KeyboardSetting::class.java.name, started.component!!.className)
            assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        }
    }

    // Rules the jobs rest on

    @Test
    fun deleteWithOneOrNoComposedCharacter() {
        start()
        // Deleting the only composed character empties the text without a key event; only a delete
        // with nothing composed sends KEYCODE_DEL.
        type("а"); key(Keyboard.KEYCODE_DELETE)
        assertEquals("", text())
        assertTrue(sent.isEmpty())
        key(Keyboard.KEYCODE_DELETE)
        assertEquals(press(KeyEvent.KEYCODE_DEL), sent)
    }

    @Test
    fun searchWithoutMatchesEmptiesTheStrip() {
        start()
        type("пр")
        assertTrue(KeyboardState.getHistory().isNotEmpty())
        // пр has matches and прщ none, so both lists and the adapter must then be emptied rather
        // than keep the old entries.
        type("щ")
        assertTrue(KeyboardState.getHistory().isEmpty() && KeyboardState.getCandidates().isEmpty())
        assertEquals(0, view<RecyclerView>(R.id.recycler_view_suggestion).adapter!!.itemCount)
    }

    @Test
    fun cursorMovedAwayEndsComposedWord() {
        start()
        type("при")
        edit.setSelection(0)
        // Arguments are old selection 3..3, new 0..0 and candidates 0..3: the cursor left the
        // word, so the next letter starts a fresh composed word at 0 instead of extending при.
        kb.onUpdateSelection(3, 3, 0, 0, 0, 3)
        type("а")
        assertEquals("апри", text())
        assertEquals(0, composingStart())
    }

    @Test
    fun spellCheckerWordsShowOnlyOnEnglishKeyboard() {
        start()
        // One sentence with one suggestion set, hello and help, covering offset 0 and length 4.
        val checked = arrayOf(SentenceSuggestionsInfo(arrayOf(SuggestionsInfo(0, arrayOf("hello", "help"))), intArrayOf(0), intArrayOf(4)))
        val strip = { view<RecyclerView>(R.id.recycler_view_suggestion).adapter!!.itemCount }
        // After two -11 presses and щщ the checker's words must not appear; after one more -11 and
        // helo they must.
        key(-11, -11); type("щщ"); kb.onGetSentenceSuggestions(checked)
        assertEquals(0, strip())
        key(Keyboard.KEYCODE_DELETE, Keyboard.KEYCODE_DELETE, -11); type("helo"); kb.onGetSentenceSuggestions(checked)
        assertEquals(2, strip())
        kb.swipeRight()
        assertEquals("hello", text())
    }

    @Test
    fun autoCapsAfterSentenceOnlyOnEnglishKeyboard() {
        start(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        // Both full stops are followed by a space, yet only the letter typed after the -11 press
        // is capitalised.
        type("а. б"); key(-11); type(". bc")
        assertEquals("а. б. Bc", text())
    }

    @Test
    fun numberAndPasswordFieldsDoNotCompose() {
        start(InputType.TYPE_CLASS_NUMBER)
        // A number field starts on numericKeyboard.
        assertSame(keyboardNamed("numericKeyboard"), keyboard())
        start(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        // Nothing is composed or searched in a password field, so swipeRight has nothing to commit
        // and the text is just the typed letters.
        type("при"); kb.swipeRight()
        assertEquals("при", text())
        assertEquals(-1, composingStart())
        assertTrue(KeyboardState.getHistory().isEmpty())
    }

    @Test
    fun enterKeyFollowsImeAction() {
        SessionManager(app).setThemeName("keyboard_bg3") // a picture theme that keeps the keys' own icons
        start(action = EditorInfo.IME_ACTION_SEARCH)
        // Code 10 is the enter key, matching the newline's character code.
        var enter = keyboard().keys.first { it.codes[0] == 10 }
        assertEquals(R.mipmap.sym_keyboard_search, resId(enter.icon))
        assertNull(enter.label)
        start(action = EditorInfo.IME_ACTION_SEND)
        enter = keyboard().keys.first { it.codes[0] == 10 }
        assertEquals(app.getText(R.string.label_send_key), enter.label)
        ei.imeOptions = EditorInfo.IME_ACTION_GO // the next field, on the same keyboard
        ime.restartInput(ic, ei); idle()
        // The send label must be cleared when the next field's action is go.
        assertNull(keyboard().keys.first { it.codes[0] == 10 }.label)
    }

    @Test
    fun switchKeyShownAndWorkingOnlyWhereOffered() {
        for (offered in listOf(false, true)) {
            offer = offered
            start()
            // The -101 key keeps zero width where switching is not offered, both at start and on
            // the keyboard after -11.
            assertEquals(offered, keyboard().keys.first { it.codes[0] == -101 }.width > 0)
            key(-11)
            val switchKey = keyboard().keys.first { it.codes[0] == -101 }
            assertEquals(offered, switchKey.width > 0)
            assertEquals(offered, switchKey.icon != null)
        }
        // The loop's last start had offer true, so -101 must reach switchToNextInputMethod.
        key(-101)
        assertTrue(switched)
    }

    @Test
    fun noSpeechRestartsListeningWhileShownAndOtherErrorsEndIt() {
        start()
        view<View>(R.id.btn_mic).performClick()
        val first = recognizer()
        // A speech timeout while shown destroys this recognizer and starts a new one.
        first.triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT); idle()
        assertTrue(first.isDestroyed)
        val second = recognizer()
        assertNotSame(first, second)
        second.triggerOnError(SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS); idle() // comes back at once
        assertSame(second, recognizer())
        // Any other error ends listening and hides the label.
        assertEquals(View.GONE, view<View>(R.id.listeningText).visibility)
        view<View>(R.id.btn_mic).performClick()
        // With the input hidden, a timeout destroys the recognizer and no new one is started.
        ime.hideSoftInputWithToken(0, null, Binder(), null); idle()
        recognizer().triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT); idle()
        assertTrue(recognizer().isDestroyed)
    }

    @Test
    fun rotationRebuildsTheKeyboardsForTheNewWidth() {
        start()
        val before = keyboardNamed("englishKeyboard")
        // +land adds landscape to the current qualifiers, changing the width the keyboards are
        // built for.
        RuntimeEnvironment.setQualifiers("+land")
        kb.onConfigurationChanged(app.resources.configuration); idle()
        assertNotSame(before, keyboardNamed("englishKeyboard"))
    }

    @Test
    fun keyVibrationFollowsSettings() {
        start()
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        type("а")
        assertEquals(0L, vibrator.milliseconds)
        // With the settings saved as false, true the next key must vibrate for 40 ms; under the
        // defaults it did not vibrate at all.
        KeyboardState.saveSettings(app, false, true)
        type("б")
        assertEquals(40L, vibrator.milliseconds)
    }
}
