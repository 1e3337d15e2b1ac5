/*
 * Runs an input method service that turns KeyboardView key codes into edits on the editor's
 * InputConnection, holding the word being typed in composingText while prediction is on. Key
 * presses go through onKey, which commits the word on separators, deletes, toggles shift, swaps
 * among the five LanguageKeyboard layouts built in onInitializeInterface, or hands other
 * characters to onCharacterInput. Each change to the word runs updateSuggestions, which fills the
 * suggestion bar from KeyboardState's history at once and asks the platform spell checker, whose
 * answer arrives later in onGetSentenceSuggestions. onStartInput picks the layout and prediction
 * mode from the field's input type, then onStartInputView rebuilds and themes the whole view from
 * the stored background name. A microphone button starts Ukrainian speech recognition, shows
 * partial results in a label and commits the first final match.
 */
package com.teltator.ukrainiankeyboard.Keyboard

import app.database.WordDatabaseHelper
import app.emoji.CandidateSelector
import app.emoji.CustomKeyboardView
import app.emojicon.Emojicon
import app.keyboard.ui.CandidateView
import app.keyboard.ui.LanguageKeyboard
import app.session.KeyboardManager
import app.session.KeyboardState
import app.session.SessionManager
import app.suggest.SuggestionAdapter
import com.teltator.ukrainiankeyboard.R
import com.teltator.ukrainiankeyboard.Activitys.KeyboardSetting

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.inputmethodservice.InputMethodService
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.InputType
import android.text.method.MetaKeyKeyListener
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.inputmethod.CompletionInfo
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.view.inputmethod.InputMethodSubtype
import android.view.textservice.SentenceSuggestionsInfo
import android.view.textservice.SpellCheckerSession
import android.view.textservice.SuggestionsInfo
import android.view.textservice.TextInfo
import android.view.textservice.TextServicesManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

/**
 * The service is its own keyboard action listener and spell checker listener, so key presses,
 * swipes and spell checker answers all come back into this one instance and share its fields.
 */
class SoftKeyboard : InputMethodService(), KeyboardView.OnKeyboardActionListener,
    SpellCheckerSession.SpellCheckerSessionListener {
    /**
     * Set in onCreateCandidatesView and used there to inflate the word bar.
     */
    lateinit var mainLayout: LayoutInflater
    /**
     * Stays null until onCreateCandidatesView runs; setSuggestions updates neither this view nor
     * the suggestion RecyclerView while it is null.
     */
    private var candidateView: CandidateView? = null
    private var keyboardView: KeyboardView? = null
    /**
     * Fetched in onCreate; switchInputMethod and switchKeyboard dereference it with !!, so both
     * depend on onCreate having got this far.
     */
    private var inputMethodManager: InputMethodManager? = null
    private var textServicesManager: TextServicesManager? = null
    /**
     * Replaced by a new adapter on every setSuggestions call.
     */
    lateinit var SuggestionListAdapter: SuggestionAdapter
    /**
     * Holds the editor's completions only while fullscreenCompletions is on; pickSuggestion
     * commits the entry at the tapped index.
     */
    private var completions: Array<CompletionInfo>? = null
    /**
     * Set per field in onStartInput: true only for text fields that are not password, visible
     * password, email, URI or filter fields and carry no auto-complete flag. When false,
     * characters are committed one by one instead of composed.
     */
    private var predictionEnabled = false
    /**
     * True only when the field asks for auto-complete and the IME is fullscreen; then
     * updateSuggestions does nothing and the bar shows the editor's own completions.
     */
    private var fullscreenCompletions = false
    /**
     * Width recorded when the layouts were last built; onInitializeInterface skips rebuilding
     * while maxWidth still equals it.
     */
    private var lastMaxWidth = 0
    /**
     * Flipped on every shift press; while true, updateShiftState keeps the view shifted whatever
     * the cursor caps mode says.
     */
    private var shiftLatched = false
    /**
     * Meta key state for hardware keys, reset on each fresh input and updated in onKeyUp only
     * while prediction is on.
     */
    private var metaState: Long = 0
    /**
     * Code of the last key passed to onKey; handleKeyCode commits this value, which onKey stores
     * before calling it.
     */
    private var lastKeyCode = 0
    /**
     * The five layouts below are built from XML in onInitializeInterface and compared by identity
     * in onKey, toggleShift and updateKeyboardTheme to decide where each switch key leads.
     */
    private var symbolsKeyboard: LanguageKeyboard? = null
    private var symbolsShiftedKeyboard: LanguageKeyboard? = null
    private var numericKeyboard: LanguageKeyboard? = null
    private var symbolShiftKeyboard: LanguageKeyboard? = null
    /**
     * The layout every freshly built input view starts on, and the one text fields get in
     * onStartInput.
     */
    private var englishKeyboard: LanguageKeyboard? = null

    /**
     * Chosen by onStartInput from the field's input type and shown by onStartInputView;
     * onFinishInput points it at symbolShiftKeyboard.
     */
    private var currentKeyboard: LanguageKeyboard? = null
    /**
     * Loaded from a string resource in onCreate; isSeparator tests whether a key's character
     * appears anywhere in it.
     */
    private var wordSeparators: String? = null

    /**
     * Created and prepared in onCreate; updateSuggestions runs prefix searches on it.
     */
    lateinit var databasehelper: WordDatabaseHelper
    /**
     * The platform may hand back no session; updateSuggestions only queries it when it is
     * non-null, and onDestroy closes it.
     */
    private var spellCheckerSession: SpellCheckerSession? = null
    /**
     * The list most recently passed to setSuggestions; pickSuggestion indexes into it, so its
     * order must match what the bar shows.
     */
    private var currentSuggestions: List<String>? = null
    /**
     * The word being typed, mirrored into the editor as composing text. It is cleared on commit,
     * on input start and finish, and when the cursor leaves the end of the composing region.
     */
    private val composingText = StringBuilder()

    /**
     * Root of the keyboard view, replaced each time onCreateInputView runs, which onStartInputView
     * does on every start.
     */
    private var inputView: LinearLayout? = null

    private var suggestionsEnabled = true
    /**
     * The lateinit views below are bound by bindViews from the newest inputView; touching one
     * before the first bindViews throws.
     */
    lateinit var speakImageView: ImageView
    lateinit var settingApp: ImageView
    lateinit var wordBar: View
    lateinit var suggestionRecyclerView: RecyclerView
    lateinit var candidate_view_sug: LinearLayout
    /**
     * A new recognizer is made for each listening session, and the previous one is destroyed
     * first.
     */
    lateinit var speechRecognizer: SpeechRecognizer
    lateinit var HorizontalLayout: LinearLayoutManager
    /**
     * First made over inputView in onCreateInputView, then replaced by one anchored on
     * keyboardView whenever the emoji key (code 500000) is pressed.
     */
    lateinit var popup: CustomKeyboardView
    /**
     * Readable from outside but only set here, by bindViews; the speech callbacks write status and
     * partial text into it.
     */
    var listeningText: TextView? = null
        private set
    /**
     * Created in onCreate; source of the background name that picks layouts and icons, and of the
     * key preview preference.
     */
    lateinit var sessionManager: SessionManager
    /**
     * Handles three cases: with two or more composed characters the last one is dropped and the
     * rest re-sent, e.g. "cat" becomes "ca"; with exactly one, the buffer is cleared and an empty
     * commit replaces the composing region with nothing; with none, a real DEL key press goes to
     * the editor so committed text is deleted.
     */
    private fun deleteLastChar() {
        try {
            if (composingText.length > 1) {
                composingText.delete(composingText.length - 1, composingText.length)
                currentInputConnection.setComposingText(composingText, 1)
                updateSuggestions()

            } else if(composingText.length>0) {
                composingText.setLength(0)
                currentInputConnection.commitText("", 0)
                updateSuggestions()
            }
            else{
                sendKeyPress(KeyEvent.KEYCODE_DEL)
            }
            // Refreshes shift after every delete, since removing text can bring the cursor back to
            // a sentence start.
            updateShiftState(currentInputEditorInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only primaryCode is used; it is upper-cased when the visible keyboard is shifted, e.g. 97
     * ('a') becomes 65 ('A'). With prediction on, the character joins the composing word and
     * suggestions refresh; otherwise it is committed straight away.
     */
    private fun onCharacterInput(primaryCode: Int, code: IntArray?) {
        var code = primaryCode
        try {
            // isInputViewShown is checked first, so keyboardView is only dereferenced while the
            // view is on screen.
            if (isInputViewShown && keyboardView!!.isShifted) code = Character.toUpperCase(code)

            if (predictionEnabled) {
                composingText.append(code.toChar())
                currentInputConnection.setComposingText(composingText, 1)
                // Recomputed after each character so an automatic capital can drop once the first
                // letter of a sentence is typed.
                updateShiftState(currentInputEditorInfo)
                updateSuggestions()
            } else {
                currentInputConnection.commitText(code.toChar().toString(), 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Commits the pending word before hiding so it stays in the editor rather than vanishing with
     * the composing region.
     */
    private fun closeInput() {
        commitComposingText(currentInputConnection)
        requestHideSelf(0)

        keyboardView!!.closing()
    }

    /**
     * Passing false lets the system move to another installed input method, not just to another
     * subtype of this one.
     */
    private fun switchInputMethod() {
        inputMethodManager!!.switchToNextInputMethod(windowToken, false)
    }

    /**
     * Sets shift from the latch: when the latch turns on the view becomes shifted, when it turns
     * off the view's state is inverted. From unshifted, one press latches and shifts; a second
     * unlatches and unshifts. The shift key icon is then redrawn for light or dark themes; other
     * themes keep their icons.
     */
    private fun toggleShift() {
        try {
            if (keyboardView == null) return
            toggleShiftLatch()
            keyboardView!!.isShifted = if (shiftLatched) true else !keyboardView!!.isShifted
            for (strings in keyboardView!!.keyboard.keys) {
                if (KeyboardState.getLightThemes().contains(sessionManager.getKeyboardBackground())) {
                    if (strings.codes[0] == Keyboard.KEYCODE_SHIFT) {
                        // On symbolShiftKeyboard while unshifted the key gets the symbol shift
                        // icon; in every other case it gets the double selection icon.
                        if (keyboardView!!.keyboard == symbolShiftKeyboard && keyboardView!!.isShifted() == false) strings.icon =
                            resources.getDrawable(R.drawable.ic_keyboard_shift_symbol_shift) else strings.icon =
                            resources.getDrawable(
                                R.drawable.ic_double_selection
                            )
                    }

                } else if (KeyboardState.getDarkThemes().contains(sessionManager.getKeyboardBackground())) {
                    if (strings.codes[0] == Keyboard.KEYCODE_SHIFT) {
                        if (keyboardView!!.keyboard == symbolShiftKeyboard && keyboardView!!.isShifted() == false) strings.icon =
                            resources.getDrawable(R.drawable.ic_keyboard_special_symbol_shift) else strings.icon =
                            resources.getDrawable(
                                R.drawable.ic_special_double_selection
                            )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a full down then up pair so the editor sees one complete key press.
     */
    private fun sendKeyPress(keyCode: Int) {
        currentInputConnection.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        currentInputConnection.sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
    }

    private fun handleKeyCode(keyCode: Int) {
        // Codes 10, 13, KEYCODE_ENTER and KEYCODE_SEARCH all send an Enter key. Digits are sent as
        // key events: '7' (code 55) gives 55 - 48 + KEYCODE_0, which is KEYCODE_7. Anything else
        // is committed as text.
        if (keyCode == 10 || keyCode == 13 || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) sendKeyPress(
            KeyEvent.KEYCODE_ENTER
        ) else if (keyCode >= '0'.code && keyCode <= '9'.code) sendKeyPress(keyCode - '0'.code + KeyEvent.KEYCODE_0) else currentInputConnection.commitText(
            String(Character.toChars(this.lastKeyCode)), 1
        )
    }

    /**
     * Converts the code to a character and looks it up in the separator string, e.g. 32 becomes "
     * ". Needs wordSeparators loaded by onCreate, or the !! throws.
     */
    fun isSeparator(keyCode: Int): Boolean {
        return wordSeparators!!.contains(keyCode.toChar().toString())
    }

    /**
     * Used by swipeRight to accept the first entry in the bar.
     */
    fun pickFirstCandidate() {
        pickSuggestion(0)
    }

    /**
     * In fullscreen completions mode an in-range index commits that editor completion and returns.
     * Otherwise, if a word is being composed, the whole word is replaced by the chosen suggestion
     * and committed: composing "helo" with suggestions ["hello", "help"] and index 0 commits
     * "hello". With nothing composed, nothing happens.
     */
    fun pickSuggestion(index: Int) {
        try {
            if (fullscreenCompletions) {
                if (completions != null && index >= 0) {
                    if (index < completions!!.size) {
                        val ci = completions!![index]
                        currentInputConnection.commitCompletion(ci)
                        candidateView?.clearContent()
                        updateShiftState(currentInputEditorInfo)
                        return
                    }
                }
            }
            if (composingText.length > 0) {
                val length = composingText.length
                composingText.replace(0, length, currentSuggestions!![index])
                commitComposingText(currentInputConnection)
            }
        } catch (e: Exception) {
            // A bad index or a missing list lands here and is only logged, leaving the word as it
            // was.
            Log.d("Khmer : error", e.message.toString())
        }
    }

    /**
     * Outside fullscreen, the app's content area is moved up to the top of the visible keyboard,
     * so the app lays itself out above the whole keyboard, suggestion bar included.
     */
    override fun onComputeInsets(outInsets: InputMethodService.Insets) {
        super.onComputeInsets(outInsets)
        if (!isFullscreenMode) {
            outInsets.contentTopInsets = outInsets.visibleTopInsets
        }
    }

    /**
     * One try covers every step, so a failure stops all later steps; the lateinit fields set here
     * would then throw when first used.
     */
    override fun onCreate() {
        super.onCreate()
        try {
            inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            sessionManager = SessionManager(applicationContext)
            wordSeparators = resources.getString(R.string.word_separators)
            databasehelper = WordDatabaseHelper(this)
            databasehelper.prepareDatabase()
            textServicesManager =
                getSystemService(TEXT_SERVICES_MANAGER_SERVICE) as TextServicesManager
            // Results of this session come back to this instance through onGetSentenceSuggestions
            // and onGetSuggestions.
            spellCheckerSession =
                textServicesManager!!.newSpellCheckerSession(null, Locale.ENGLISH, this, true)
            // Stores in KeyboardState whether this service is the system's default input method.
            KeyboardState.setCapsEnabled(isDefaultInputMethod())
            Log.d("Hindi : setkeyboard", "" + KeyboardState.isCapsEnabled())

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // The spell checker's connection and the last recognizer go with the service.
        spellCheckerSession?.close()
        if (::speechRecognizer.isInitialized) speechRecognizer.destroy()
        super.onDestroy()
    }

    /**
     * Builds the word bar holding a CandidateView and wires it to this service, but returns null,
     * so the framework receives no candidates view. setSuggestions still needs candidateView to be
     * non-null to update the bar.
     */
    override fun onCreateCandidatesView(): View? {
        mainLayout =
            applicationContext.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        wordBar = mainLayout.inflate(R.layout.item_word_bar_layout, null)
        val candidateLayout = wordBar.findViewById<LinearLayout>(R.id.word_bar)
        candidateView = CandidateView(this)
        candidateView?.setService(this)
        setCandidatesViewShown(true)
        candidateView?.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        candidateLayout.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        candidateLayout.addView(candidateView)
        return null
    }

    /**
     * Inflates one layout per stored background name; any name not listed falls through to
     * keyboard_view_glod_rush. bindViews must come right after inflating, since the views it binds
     * are looked up in this new root. The view starts on englishKeyboard, which
     * onInitializeInterface has already built by the time the framework asks for a view.
     */
    override fun onCreateInputView(): View {
        val inflater = layoutInflater
        if (sessionManager.getKeyboardBackground() == "white") {
            Log.d("hindi", "white layout")
           inputView = inflater.inflate(R.layout.keyboard_view_light, null) as LinearLayout
        } else if (sessionManager.getKeyboardBackground() == "black") {
            Log.d("hindi", "black layout")
            inputView = inflater.inflate(R.layout.keyboard_view_dark, null) as LinearLayout
        } else if (
            sessionManager.getKeyboardBackground() == "wild_watermelon"
        ) {
            inputView = inflater.inflate(R.layout.keyboard_view_wild, null) as LinearLayout
        } else if (
            sessionManager.getKeyboardBackground() == "west_side"
        ) {
            inputView = inflater.inflate(R.layout.keyboard_view_readstone, null) as LinearLayout
        } else if (
            sessionManager.getKeyboardBackground() == "purple_heart"
        ) {
            inputView = inflater.inflate(R.layout.keyboard_view_perple, null) as LinearLayout
        } else if (
            sessionManager.getKeyboardBackground() == "malachite_font"
        ) {
            inputView = inflater.inflate(R.layout.keyboard_view_malacith, null) as LinearLayout
        } else if (sessionManager.getKeyboardBackground() == "malachite") {
            inputView =
                inflater.inflate(R.layout.keyboard_view_malachite, null) as LinearLayout
        } else if (
            sessionManager.getKeyboardBackground() == "lipstick"
        ) {
            inputView = inflater.inflate(R.layout.keyboard_view_lipstick, null) as LinearLayout
        } else if (sessionManager.getKeyboardBackground() == "coral_red") {
            inputView = inflater.inflate(R.layout.keyboard_view_coral, null) as LinearLayout
        } else if (sessionManager.getKeyboardBackground() == "back_westside") {
            inputView = inflater.inflate(R.layout.keyboard_view_blackwest, null) as LinearLayout
        } else if (sessionManager.getKeyboardBackground() == "caribbean_green") {
            inputView = inflater.inflate(R.layout.keyboard_view_carribin, null) as LinearLayout
        } else if (sessionManager.getKeyboardBackground() == "keyboard_bg1" || sessionManager.getKeyboardBackground() == "keyboard_bg3" || sessionManager.getKeyboardBackground() == "keyboard_bg7" || sessionManager.getKeyboardBackground() == "keyboard_bg8" || sessionManager.getKeyboardBackground() == "keyboard_bg9" || sessionManager.getKeyboardBackground() == "keyboard_bg11") {
            Log.d("hindi", "all black layout")
            inputView = inflater.inflate(R.layout.keyboard_view_onlyblack, null) as LinearLayout
        } else {
            Log.d("hindi", "else layout")
            inputView = inflater.inflate(R.layout.keyboard_view_glod_rush, null) as LinearLayout
        }
        // Clearing the shared history here means a rebuilt view starts with an empty suggestion
        // list.
        bindViews()
        clearSuggestionList()
        keyboardView = inputView!!.findViewById<KeyboardView>(R.id.keyboardView1)
        keyboardView!!.isPreviewEnabled = true
        keyboardView!!.setOnKeyboardActionListener(this)
        keyboardView!!.keyboard = englishKeyboard
        // Creates the popup here so dismissPopup and swipeDown have one to act on before the emoji
        // key is ever pressed.
        popup = CustomKeyboardView(inputView, applicationContext)
        return inputView!!
    }

    override fun onCurrentInputMethodSubtypeChanged(subtype: InputMethodSubtype) {}
    /**
     * Acts only in fullscreen completions mode: stores the array for pickSuggestion, turns each
     * non-null entry into its text and shows the list in the bar.
     */
    override fun onDisplayCompletions(completions: Array<CompletionInfo>) {
        if (fullscreenCompletions) {
            this.completions = completions
            val stringList: MutableList<String> = ArrayList()
            Log.d("Keyboard : stringList", "" + stringList)
            var j = 0
            var count = completions.size
            while (j < count) {
                Log.d("Keyboard : completions", "" + completions)
                val ci = completions[j]
                if (ci != null) stringList.add(ci.text.toString())
                j++
            }
            Log.d("SoftKeyboard", "SUGGESTIONS: stringList $stringList")
            setSuggestions(stringList, completions = true, typedWordValid = true)
        }
    }

    /**
     * Clears the word and the bar when the field goes away, hides the candidates area and closes
     * any open key popups.
     */
    override fun onFinishInput() {
        super.onFinishInput()
        composingText.setLength(0)
        updateSuggestions()
        setCandidatesViewShown(false)
        currentKeyboard = symbolShiftKeyboard
        keyboardView?.closing()
    }

    /**
     * Flattens the suggestions of every sentence result into one list in order. The bar is only
     * replaced while KeyboardState's source text is "ENG", which the -11 key sets when it moves to
     * symbolShiftKeyboard, numericKeyboard aside.
     */
    override fun onGetSentenceSuggestions(results: Array<SentenceSuggestionsInfo>) {
        Log.d("SoftKeyboard", "onGetSentenceSuggestions")
        val sb: MutableList<String> = ArrayList()
        for (sentenceResult in results) {
            for (j in 0 until sentenceResult.suggestionsCount) {
                val suggestionsInfo = sentenceResult.getSuggestionsInfoAt(j)
                appendSuggestions(
                    sb,
                    suggestionsInfo,
                    sentenceResult.getOffsetAt(j),
                    sentenceResult.getLengthAt(j)
                )
            }
        }
        Log.d("SoftKeyboard", "SUGGESTIONS: sb $sb")
        // This async answer replaces the history list that updateSuggestions showed while waiting.
        if (KeyboardState.getSourceText() == "ENG") {
            setSuggestions(sb, completions = true, typedWordValid = true)
        }
    }

    /**
     * Builds a log line only: each result starts a new line, lists its suggestions each after a
     * comma and ends with its count, so one result with "a" and "b" logs ",a,b (2)".
     */
    override fun onGetSuggestions(results: Array<SuggestionsInfo>) {
        val sb = StringBuilder()
        for (i in results.indices) {
            val len = results[i].suggestionsCount
            sb.append('\n')
            for (j in 0 until len) {
                sb.append("," + results[i].getSuggestionAt(j))
            }
            sb.append(" (" + len + ")")
        }
        Log.d("SoftKeyboard", "SUGGESTIONS: $sb")
    }

    /**
     * Rebuilds all layouts when the available width changes. lastMaxWidth is only recorded when
     * englishKeyboard already exists, so the first call builds without recording; the next call
     * rebuilds once more and records the width, and later calls at that width return early.
     */
    override fun onInitializeInterface() {
        if (symbolShiftKeyboard != null) {
            val displayWidth = maxWidth
            if (displayWidth == lastMaxWidth) return
        }
        if (englishKeyboard != null) {
            val displayWidth = maxWidth
            if (displayWidth == lastMaxWidth) return
            lastMaxWidth = displayWidth
        }
        englishKeyboard = LanguageKeyboard(this, R.xml.qwerty)
        symbolsShiftedKeyboard = LanguageKeyboard(this, R.xml.symbols_shift)
        symbolShiftKeyboard = LanguageKeyboard(this, R.xml.hindi_symbol_shift)
        symbolsKeyboard = LanguageKeyboard(this, R.xml.symbols)
        numericKeyboard = LanguageKeyboard(this, R.xml.x1)
    }

    /**
     * Plays the click sound and vibration first, records the code, then dispatches. The separator
     * test comes before every special code, so any code whose character is in the separator string
     * commits the word and is sent by handleKeyCode.
     */
    override fun onKey(primaryCode: Int, code: IntArray?) {
        try {
            val isSound = KeyboardState.isSoundEnabled(this)
            val isVibrate = KeyboardState.isVibrateEnabled(this)
            if (isSound) {
                KeyboardState.playClickSound(applicationContext)
            }
            if (isVibrate) {
                KeyboardState.vibrate2(applicationContext)
            }
            lastKeyCode = primaryCode
            Log.d("Keyboard : ", "KEYCODE: $primaryCode")
            // A pending word is committed before the separator so the separator lands after it.
            if (isSeparator(primaryCode)) {
                if (composingText.length > 0) {
                    commitComposingText(currentInputConnection)
                }
                handleKeyCode(primaryCode)
                updateShiftState(currentInputEditorInfo)
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                deleteLastChar()
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                toggleShift()
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                closeInput()
            } else if (primaryCode == -22) {
                val kbNow = keyboardView!!.keyboard
                if (kbNow == englishKeyboard) {
                    switchKeyboard(symbolsShiftedKeyboard)
                } else if (kbNow == symbolsShiftedKeyboard) {
                    switchKeyboard(englishKeyboard)
                }
            } else if (primaryCode == -11) {
                val kbNow = keyboardView!!.keyboard
                if (kbNow == englishKeyboard) {
                    KeyboardState.setSourceText("ENG")
                    switchKeyboard(symbolShiftKeyboard)
                } else if (kbNow == symbolShiftKeyboard) {
                    KeyboardState.setSourceText("GREEK")
                    switchKeyboard(englishKeyboard)
                } else if (kbNow == symbolsKeyboard) {
                    KeyboardState.setSourceText("GREEK")
                    switchKeyboard(englishKeyboard)
                } else if (kbNow == numericKeyboard) {
                    KeyboardState.setSourceText("ENG")
                    switchKeyboard(symbolShiftKeyboard)
                } else if (kbNow == symbolsShiftedKeyboard) {
                    KeyboardState.setSourceText("ENG")
                    switchKeyboard(symbolShiftKeyboard)
                }
            } else if (primaryCode == -101) {
                switchInputMethod()
            } else if (primaryCode == -100) {
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE && keyboardView != null) {
                val kbNow = keyboardView!!.keyboard
                if (kbNow == symbolShiftKeyboard) {
                    switchKeyboard(symbolsKeyboard)
                } else if (kbNow == symbolsKeyboard) {
                    switchKeyboard(symbolShiftKeyboard)
                } else if (kbNow == numericKeyboard) {
                    switchKeyboard(englishKeyboard)
                } else if (kbNow == englishKeyboard || kbNow == symbolsShiftedKeyboard) {
                    switchKeyboard(numericKeyboard)
                }
            } else if (primaryCode == 500000) {
                // Each press builds a new popup anchored on the keyboard view and wires its picks,
                // backspace and dismissal back into this service.
                popup = CustomKeyboardView(keyboardView, this)
                popup.adjustSize()
                popup.showPopup()
                popup.setCandidateListener(SuggestionPickListener())
                popup.setBackspaceCallback(DeleteKeyListener())
                popup.setKeyboardVisibilityCallback(PopupListener())
            } else if (primaryCode == 400000) {
                val intent = Intent(
                    applicationContext,
                    KeyboardSetting::class.java
                )
                // Tells the settings screen it was opened from the keyboard.
                KeyboardManager.setOpenedFromKeyboard(true)
                // Needed because the activity is started from a service context, which has no task
                // of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } else {
                onCharacterInput(primaryCode, code)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Back first lets the KeyboardView close its own popups and is consumed if it did; otherwise
     * normal handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Log.d("Keyboard : ", "KEYCODE onKeyDown: $lastKeyCode")
        Log.d("Keyboard : ", "KEYCODE keyCode: $keyCode")
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (event.repeatCount == 0 && keyboardView != null) {
                    if (keyboardView!!.handleBack()) {
                        return true
                    }
                }
                super.onKeyDown(keyCode, event)
            }
            // Returning false leaves a hardware Enter to the editor.
            KeyEvent.KEYCODE_ENTER -> false
            // A hardware delete while a word is composed goes through onKey so the composing
            // buffer shrinks with the text; with nothing composed the default handling deletes.
            KeyEvent.KEYCODE_DEL -> if (composingText.length > 0) {
                onKey(Keyboard.KEYCODE_DELETE, null)
                true
            } else {
                super.onKeyDown(keyCode, event)
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * previewEnabled is a constant true, so meta state is tracked exactly when prediction is on.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (previewEnabled && predictionEnabled) {
            metaState = MetaKeyKeyListener.handleKeyUp(metaState, keyCode, event)
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Switches the key preview off for function keys, Enter (10), space (32) and the large special
     * codes; other keys show a preview only when the user preference allows it.
     */
    override fun onPress(primaryCode: Int) {
        if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE ||
            primaryCode == 10 ||
            primaryCode == 300000 ||
            primaryCode == 400000 ||
            primaryCode == 500000 ||
            primaryCode == 100000 ||
            primaryCode == 32 ||
            primaryCode == 200000 ||
            primaryCode == Keyboard.KEYCODE_CANCEL ||
            primaryCode == Keyboard.KEYCODE_SHIFT ||
            primaryCode == Keyboard.KEYCODE_DELETE
        ) {
            keyboardView!!.isPreviewEnabled = false
        } else {
            val b = sessionManager.getKeyPreview()
            if (b!!) {
                keyboardView!!.isPreviewEnabled = previewEnabled
            }
        }
    }

    /**
     * Brings the preview back after release when preferred, except after delete and space.
     */
    override fun onRelease(primaryCode: Int) {
        val b = sessionManager.getKeyPreview()
        if (b!! && primaryCode != Keyboard.KEYCODE_DELETE && primaryCode != 32) {
            keyboardView!!.isPreviewEnabled = previewEnabled
        }
    }

    /**
     * Resets all per-field state, then picks a layout from the input type class: number, date-time
     * and phone fields get numericKeyboard, text and anything else get englishKeyboard. For a
     * password field, TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD, the class gives
     * englishKeyboard and the variation turns prediction back off.
     */
    override fun onStartInput(attribute: EditorInfo, restarting: Boolean) {
        super.onStartInput(attribute, restarting)
        composingText.setLength(0)
        updateSuggestions()
        // A restart in the same field keeps the current meta key state.
        if (!restarting) {
            metaState = 0
        }
        predictionEnabled = false
        fullscreenCompletions = false
        completions = null
        when (attribute.inputType and InputType.TYPE_MASK_CLASS) {
            InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_DATETIME -> currentKeyboard =
                numericKeyboard
            InputType.TYPE_CLASS_PHONE -> currentKeyboard = numericKeyboard
            InputType.TYPE_CLASS_TEXT -> {
                currentKeyboard = englishKeyboard
                predictionEnabled = true
                val textVariation = attribute.inputType and InputType.TYPE_MASK_VARIATION
                if (textVariation == InputType.TYPE_TEXT_VARIATION_PASSWORD || textVariation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    predictionEnabled = false
                }
                if (textVariation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS || textVariation == InputType.TYPE_TEXT_VARIATION_URI || textVariation == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    predictionEnabled = false
                }
                if (attribute.inputType and InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE != 0) {
                    predictionEnabled = false
                    // Fullscreen completions are only used when the IME itself is fullscreen;
                    // otherwise this field gets neither prediction nor completions.
                    fullscreenCompletions = isFullscreenMode
                }
                updateShiftState(attribute)
            }
            else -> {
                currentKeyboard = englishKeyboard
                updateShiftState(attribute)
            }
        }
        // Needs currentKeyboard set above and the layouts already built, or the !! throws; the
        // Enter key's look follows the field's imeOptions.
        currentKeyboard!!.setEnterKeyAppearance(resources, attribute.imeOptions)
    }

    /**
     * Dismisses the old popup, then builds and installs a new input view on every start, so a
     * background changed in settings shows the next time the keyboard opens. It then applies theme
     * colours, the preview preference and the background drawables, and finally shows the layout
     * onStartInput chose.
     */
    override fun onStartInputView(attribute: EditorInfo, restarting: Boolean) {
        super.onStartInputView(attribute, restarting)
        dismissPopup()
        setInputView(onCreateInputView())
        Log.d("samlee", "    onStartInputView")
        Log.d("samlee", " onStartInputView=> " + keyboardView!!.keyboard.isShifted)
        updateKeyboardTheme()
        val b = sessionManager.getKeyPreview()
        if (b!!) {
            keyboardView!!.isPreviewEnabled = previewEnabled
        } else {
            keyboardView!!.isPreviewEnabled = false
        }
        val keyboardBg = sessionManager.getKeyboardBackground()
        Log.d("samlee keyboardBg", keyboardBg.toString())
        // Background names in the text theme list keep their layout's own backgrounds; others look
        // up a resource named after the background, and a name with no such resource gives id 0,
        // which clears the background.
        if (!KeyboardState.getTextThemes().contains(sessionManager.getKeyboardBackground())) {
            keyboardView!!.setBackgroundResource(
                resources.getIdentifier(
                    keyboardBg,
                    "ColorDrawable",
                    packageName
                )
            )
            inputView!!.setBackgroundResource(
                resources.getIdentifier(
                    keyboardBg,
                    "drawable",
                    packageName
                )
            )
        }
        switchKeyboard(currentKeyboard)
        // Closes any key popups left from before the view was rebuilt.
        keyboardView!!.closing()
    }

    /**
     * Commits any pending word and then the key's text inside one batch edit, so the editor
     * applies both together.
     */
    override fun onText(text: CharSequence) {
        val ic = currentInputConnection ?: return
        ic.beginBatchEdit()
        if (composingText.length > 0) {
            commitComposingText(ic)
        }
        ic.commitText(text, 1)
        ic.endBatchEdit()
        updateShiftState(currentInputEditorInfo)
    }

    /**
     * Keeps the composing word only while the cursor sits at the end of the composing region. With
     * "abc" composed at 10 to 13, a cursor at 13 keeps it; a tap at 5 clears the buffer and
     * finishes composing, leaving "abc" in the editor as ordinary text.
     */
    override fun onUpdateSelection(
        oldSelStart: Int,
        oldSelEnd: Int,
        newSelStart: Int,
        newSelEnd: Int,
        candidatesStart: Int,
        candidatesEnd: Int
    ) {
        super.onUpdateSelection(
            oldSelStart,
            oldSelEnd,
            newSelStart,
            newSelEnd,
            candidatesStart,
            candidatesEnd
        )
        if (composingText.length > 0 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
            composingText.setLength(0)
            updateSuggestions()
            val ic = currentInputConnection
            if (ic != null) {
                ic.finishComposingText()
            }
        }
    }

    /**
     * Closes the emoji popup as well as the keyboard.
     */
    override fun swipeDown() {
        popup.dismiss()
        closeInput()
    }

    override fun swipeLeft() {
        Log.d("SoftKeyboard", "Swipe left")
        deleteLastChar()
    }

    /**
     * Only acts when there is a list to pick from, either completions or predictions.
     */
    override fun swipeRight() {
        Log.d("SoftKeyboard", "Swipe right")
        if (fullscreenCompletions || predictionEnabled) {
            pickFirstCandidate()
        }
    }

    override fun swipeUp() {}
    /**
     * Runs at the start of onStartInputView so a popup from the previous view does not outlive it.
     */
    fun dismissPopup() {
        if (popup != null) {
            popup.dismiss()
        }
    }

    private fun toggleShiftLatch() {
        shiftLatched = !shiftLatched
    }

    // Token of the IME window, used when switching input methods
    private val windowToken: IBinder?
        get() {
            // The IME window is a Dialog; before it or its window exists the token is null, which
            // is then passed on to the switching calls.
            val dialog: Dialog = window ?: return null
            val dialogWindow: Window = dialog.window ?: return null
            return dialogWindow.attributes.token
        }

    /**
     * Only acts while symbolShiftKeyboard is shown; on other layouts shift changes only through
     * toggleShift. Caps come from the editor's cursor caps mode, which is non-zero where the field
     * asks for a capital, e.g. at a sentence start, and the view is shifted if that or the latch
     * is set.
     */
    private fun updateShiftState(info: EditorInfo?) {
        if (info == null || keyboardView == null ||
            symbolShiftKeyboard !== keyboardView!!.keyboard
        ) {
            return
        }
        var caps = 0
        val ei = currentInputEditorInfo
        if (ei != null && ei.inputType != InputType.TYPE_NULL) {
            caps = currentInputConnection.getCursorCapsMode(info.inputType)
        }
        keyboardView!!.isShifted = shiftLatched || caps != 0
    }

    /**
     * Looks up the bar views in the current inputView and wires the settings and microphone
     * buttons. It must run after each inflate and before updateKeyboardTheme, which writes to
     * these views.
     */
    fun bindViews() {
        candidate_view_sug = inputView!!.findViewById(2131230900)
        suggestionRecyclerView = inputView!!.findViewById(R.id.recycler_view_suggestion)
        HorizontalLayout = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        suggestionRecyclerView.layoutManager = HorizontalLayout
        settingApp = inputView!!.findViewById(R.id.btn_setting)
        settingApp.setOnClickListener {
            val intent = Intent(applicationContext, KeyboardSetting::class.java)
            KeyboardManager.setOpenedFromKeyboard(true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        listeningText = inputView!!.findViewById<TextView>(R.id.listeningText)
        speakImageView = inputView!!.findViewById(R.id.btn_mic)
        // While listening, the suggestion list and settings button are hidden and the label shown;
        // onEndOfSpeech and onError put them back.
        speakImageView.setOnClickListener {
            suggestionRecyclerView.visibility = View.GONE
            settingApp.visibility = View.GONE
            listeningText!!.visibility = View.VISIBLE
            startSpeechRecognition()
        }
    }

    /**
     * Compares this service's component with the one stored in the secure default input method
     * setting. A missing or malformed setting parses to null and compares unequal, and any
     * exception also gives false.
     */
    fun isDefaultInputMethod(): Boolean {
        return try {
            val currentConfigured = ComponentName(
                applicationContext,
                SoftKeyboard::class.java
            )
            currentConfigured == ComponentName.unflattenFromString(
                Settings.Secure.getString(
                    applicationContext.contentResolver,
                    Settings.Secure.DEFAULT_INPUT_METHOD
                )
            )
        } catch (e: Exception) {
            false
        }
    }

    /**
     * A new listener is made on each read; taps pick the suggestion at the tapped position and any
     * failure is ignored.
     */
    private val itemListener: SuggestionAdapter.ItemClickListener
        get() = SuggestionAdapter.ItemClickListener { view, position ->
            try {
                pickSuggestion(position)
            } catch (ignored: Exception) {
            }
        }

    /**
     * Empties the shared history list that updateSuggestions shows in the bar.
     */
    fun clearSuggestionList() {
        KeyboardState.getHistory().clear()
    }

    /**
     * Does nothing on an empty buffer; otherwise commits the word, clears it and refreshes the
     * bar, which with no word means clearing it.
     */
    private fun commitComposingText(inputConnection: InputConnection) {
        if (composingText.length > 0) {
            inputConnection.commitText(composingText, 1)
            composingText.setLength(0)
            updateSuggestions()
        }
    }

    /**
     * Appends every suggestion of info to the list in order.
     */
    private fun appendSuggestions(
        validSuggestions: MutableList<String>,
        info: SuggestionsInfo,
        offset: Int,
        length: Int
    ) {
        Log.d("SoftKeyboard", " dump$info")
        val len = info.suggestionsCount
        for (j in 0 until len) {
            val suggestion = info.getSuggestionAt(j)
            validSuggestions.add(suggestion)
        }
    }

    /**
     * Does nothing in fullscreen completions mode. With a word, it stores it in KeyboardState,
     * asks the spell checker for up to five suggestions and shows the history list right away; the
     * spell checker answer arrives later. With no word, the bar is cleared by passing null.
     */
    private fun updateSuggestions() {
        try {
            if (!fullscreenCompletions) {
                if (composingText.length > 0) {
                    val suggs: MutableList<String> = ArrayList()
                    val compText = composingText.toString()
                    Log.d("Khmer ", "REQUESTING: $composingText")
                    // Words containing an apostrophe skip the database prefix search.
                    if (!compText.contains("'")) {
                        val cachedSugs = databasehelper.searchWordPrefixList(compText)
                        Log.d("Khmer ", "found $cachedSugs")
                    }
                    KeyboardState.setInputText(composingText.toString())
                    if (spellCheckerSession != null) {
                        spellCheckerSession!!.getSentenceSuggestions(
                            arrayOf(
                                TextInfo(
                                    composingText.toString()
                                )
                            ), 5
                        )
                    }
                    setSuggestions(KeyboardState.getHistory(), true, true)
                    Log.d("Khmer ", "SUGGESTIONS: list $suggs")
                } else {
                    Log.d("Khmer ", "SUGGESTIONS: list else")
                    setSuggestions(null, false, false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Commits any pending word before the emoji so the emoji lands after it.
     */
    inner class SuggestionPickListener : CandidateSelector.CandidateListener {
        override fun onCandidatePicked(emoji: Emojicon?) {
            if (emoji != null) {
                commitComposingText(currentInputConnection)
                currentInputConnection.commitText(emoji.emoji, 1)
            }
        }
    }

    /**
     * Sends a DEL down event straight to the editor, marked as coming from a soft keyboard;
     * composingText is not touched.
     */
    inner class DeleteKeyListener : CustomKeyboardView.BackspaceCallback {
        override fun onDeleteClick(v: View) {
            currentInputConnection.sendKeyEvent(
                KeyEvent(
                    0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL,
                    0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
                )
            )
        }
    }

    /**
     * Dismisses the popup when it reports dismissal and is still showing.
     */
    inner class PopupListener : CustomKeyboardView.KeyboardVisibilityCallback {
        override fun onPopupDismiss() {
            if (popup.isShowing) {
                popup.dismiss()
            }
        }

        override fun onIndexChanged(index: Int) {}
    }

    /**
     * Always records the list in currentSuggestions, even when candidateView is null, so picks use
     * it either way. When the list is null, as when updateSuggestions clears the bar, the !! in
     * the log line throws inside the inner try, the error is logged and the adapter is still
     * attached.
     */
    fun setSuggestions(
        suggestions: List<String>?,
        completions: Boolean,
        typedWordValid: Boolean
    ) {
        try {
            Log.d("keyboard", "setSuggestions call $suggestions")
            SuggestionListAdapter = SuggestionAdapter(
                applicationContext,
                suggestions,
                itemListener
            )
            Log.d("UkrainianStatus", "setSuggestions call")
            currentSuggestions = suggestions
            if (candidateView != null) {
                candidateView!!.setSuggestions(
                    suggestions,
                    completions,
                    typedWordValid
                )
                try {
                    Log.d("UkrainianStatussuggestions set", suggestions!!.toString())
                    Log.d("UkrainianStatus : completions", "" + completions)
                    Log.d("UkrainianStatus : typedWordValid", "" + typedWordValid)
                } catch (e: Exception) {
                    Log.d("UkrainianStatus : error", "" + e)
                    Log.d("UkrainianStatus : error", "" + e.message)
                }
                suggestionRecyclerView.adapter = SuggestionListAdapter
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Colours the suggestion bar for single-colour backgrounds, sets bar icons for the two
     * keyboard_bg groups, then walks every key of the current layout and sets icons for light or
     * dark themes. Backgrounds in neither list keep the layout's own key icons.
     */
    fun updateKeyboardTheme() {
        if (sessionManager.getKeyboardBackground() == "white") {
            setKeyboardBackgroundColor(resources.getColor(R.color.white))
        } else if (sessionManager.getKeyboardBackground() == "black") {
            setKeyboardBackgroundColor(resources.getColor(R.color.black))
        } else if (sessionManager.getKeyboardBackground() == "wild_watermelon") {
            setKeyboardBackgroundColor(resources.getColor(R.color.wild_watermelon))
        } else if (sessionManager.getKeyboardBackground() == "west_side") {
            setKeyboardBackgroundColor(resources.getColor(R.color.west_side))
        } else if (sessionManager.getKeyboardBackground() == "purple_heart") {
            setKeyboardBackgroundColor(resources.getColor(R.color.purple_heart))
        } else if (sessionManager.getKeyboardBackground() == "malachite") {
            setKeyboardBackgroundColor(resources.getColor(R.color.malachite))
        } else if (sessionManager.getKeyboardBackground() == "malachite_font") {
            setKeyboardBackgroundColor(resources.getColor(R.color.malachite_font))
        } else if (sessionManager.getKeyboardBackground() == "lipstick") {
            setKeyboardBackgroundColor(resources.getColor(R.color.lipstick))
        } else if (sessionManager.getKeyboardBackground() == "coral_red") {
            setKeyboardBackgroundColor(resources.getColor(R.color.coral_red))
        } else if (sessionManager.getKeyboardBackground() == "back_westside") {
            setKeyboardBackgroundColor(resources.getColor(R.color.back_westside))
        } else if (sessionManager.getKeyboardBackground() == "caribbean_green") {
            setKeyboardBackgroundColor(resources.getColor(R.color.caribbean_green))
        } else if (sessionManager.getKeyboardBackground() == "keyboard_bg1" || sessionManager.getKeyboardBackground() == "keyboard_bg3" || sessionManager.getKeyboardBackground() == "keyboard_bg7" || sessionManager.getKeyboardBackground() == "keyboard_bg8" || sessionManager.getKeyboardBackground() == "keyboard_bg9" || sessionManager.getKeyboardBackground() == "keyboard_bg11") {
            candidate_view_sug.setBackgroundColor(resources.getColor(R.color.autocomplete_all_black_theme))
            settingApp.foreground =
                resources.getDrawable(R.drawable.ic_keyboard_setting)
            speakImageView.foreground =
                resources.getDrawable(R.drawable.ic_keyboard_mic)
            listeningText!!.setTextColor(resources.getColor(R.color.gray_background))
        } else if (sessionManager.getKeyboardBackground() == "keyboard_bg2" || sessionManager.getKeyboardBackground() == "keyboard_bg4" || sessionManager.getKeyboardBackground() == "keyboard_bg5" || sessionManager.getKeyboardBackground() == "keyboard_bg6" || sessionManager.getKeyboardBackground() == "keyboard_bg10" || sessionManager.getKeyboardBackground() == "keyboard_bg12") {
            candidate_view_sug.setBackgroundColor(resources.getColor(R.color.autocomplete_all_black_theme))
            settingApp.foreground = resources.getDrawable(R.drawable.ic_special_setting_selction)
            speakImageView.foreground = resources.getDrawable(R.drawable.ic_special_mic_selection)
            listeningText!!.setTextColor(resources.getColor(R.color.autocomplete_all_white_theme))
        }
        for (strings in keyboardView!!.keyboard.keys) {
            if (KeyboardState.getLightThemes().contains(sessionManager.getKeyboardBackground())) {
                settingApp.foreground = resources.getDrawable(R.drawable.ic_keyboard_setting)
                speakImageView.foreground = resources.getDrawable(R.drawable.ic_keyboard_mic)
                listeningText!!.setTextColor(resources.getColor(2131034168))
                if (strings.codes[0] == 10) {
                    strings.icon = resources.getDrawable(R.drawable.ic_keyboard_enter)
                }
                // In light themes the -22 and shift keys follow the layout: englishKeyboard shows
                // the symbol shift icon, symbolsShiftedKeyboard the double selection icon.
                if (strings.codes[0] == -22 || strings.codes[0] == Keyboard.KEYCODE_SHIFT) {
                    val kbNow = keyboardView!!.keyboard
                    if (kbNow == englishKeyboard) {
                        strings.icon =
                            resources.getDrawable(R.drawable.ic_keyboard_shift_symbol_shift)
                    }
                    if (kbNow == symbolsShiftedKeyboard) {
                        strings.icon = resources.getDrawable(R.drawable.ic_double_selection)
                    }
                }
                if (strings.codes[0] == 32) {
                    strings.icon = resources.getDrawable(R.drawable.ic_keyboard_space)
                }
                if (strings.codes[0] == Keyboard.KEYCODE_DELETE) {
                    strings.icon = resources.getDrawable(R.drawable.ic_keyboard_backspace)
                }
                if (strings.codes[0] == 400000) {
                    strings.icon = resources.getDrawable(R.drawable.ic_keyboard_setting)
                }
                if (strings.codes[0] == 500000) {
                    strings.icon = resources.getDrawable(R.drawable.ic_keyboard_emoji)
                }
                // Keys with code -101 only get an icon when they have a width greater than zero.
                if (strings.codes[0] == -101 && strings.width > 0) {
                    strings.icon = resources.getDrawable(R.drawable.ic_keyboard_switch_keyboard)
                }
            } else if (KeyboardState.getDarkThemes().contains(sessionManager.getKeyboardBackground())) {
                settingApp.foreground =
                    resources.getDrawable(R.drawable.ic_special_setting_selction)
                speakImageView.foreground =
                    resources.getDrawable(R.drawable.ic_special_mic_selection)
                listeningText!!.setTextColor(resources.getColor(R.color.autocomplete_all_white_theme))
                if (strings.codes[0] == 10) {
                    strings.icon = resources.getDrawable(R.drawable.ic_keyboard_special_enter)
                }
                if (strings.codes[0] == -22) {
                    val kbNow = keyboardView!!.keyboard
                    if (kbNow == englishKeyboard) {
                        strings.icon =
                            resources.getDrawable(R.drawable.ic_keyboard_special_symbol_shift)
                    }
                    if (kbNow == symbolsShiftedKeyboard) {
                        strings.icon = resources.getDrawable(R.drawable.ic_special_double_selection)
                    }
                }
                if (strings.codes[0] == 32) {
                    strings.icon = resources.getDrawable(R.drawable.ic_keyboard_space_selection)
                }
                if (strings.codes[0] == Keyboard.KEYCODE_CANCEL) {
                    strings.icon = resources.getDrawable(R.drawable.ic_keyboard_special_close)
                }
                if (strings.codes[0] == Keyboard.KEYCODE_DELETE) {
                    strings.icon =
                        resources.getDrawable(R.drawable.ic_keyboard_special_backpace_normal)
                }
                if (strings.codes[0] == 400000) {
                    strings.icon = resources.getDrawable(R.drawable.ic_special_setting_selction)
                }
                if (strings.codes[0] == 500000) {
                    strings.icon = resources.getDrawable(R.drawable.ic_keyboard_special_emoji)
                }
                if (strings.codes[0] == -101 && strings.width > 0) {
                    strings.icon =
                        resources.getDrawable(R.drawable.ic_keyboard_special_switch_keyboard)
                }
            }
        }
    }

    /**
     * Only the suggestion bar is coloured; key backgrounds come from the inflated layout.
     */
    private fun setKeyboardBackgroundColor(color: Int) {
        candidate_view_sug.setBackgroundColor(color)
    }

    /**
     * Sets a wide layout according to whether the system should offer switching to the next input
     * method, holding that answer in the local named isInputViewShown. The theme is reapplied
     * after each switch because every layout carries its own key icons. A null layout throws and
     * is printed, leaving the view on its old layout.
     */
    private fun switchKeyboard(keyBoard: LanguageKeyboard?) {
        try {

            val isInputViewShown =
                inputMethodManager!!.shouldOfferSwitchingToNextInputMethod(windowToken)
            keyBoard!!.setWideLayout(isInputViewShown)
            keyboardView!!.keyboard = keyBoard
            updateKeyboardTheme()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Asks for free-form recognition in Ukrainian ("uk-UA") with partial results, so the label
     * updates while the user speaks.
     */
    private fun startSpeechRecognition() {
        // save an instance of SpeechRecognizer, releasing the one before
        if (::speechRecognizer.isInitialized) speechRecognizer.destroy()
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this.applicationContext)
        val myIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        myIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, packageName)
        myIntent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        myIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "uk-UA")
        myIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)

        // Register the listener for SpeechRecognizer
        speechRecognizer.setRecognitionListener(object : RecognitionListener {
            override fun onReadyForSpeech(bundle: Bundle?) {
                // The status texts here and below go into the label that replaced the suggestion
                // list.
                listeningText!!.text = "Speak now"
            }

            override fun onBeginningOfSpeech() {
                listeningText!!.text = "Listening..."
            }

            override fun onRmsChanged(rmsdB: Float) {}
            override fun onBufferReceived(bytes: ByteArray?) {}
            // Restores the views the microphone button hid; onError also calls this when it stops
            // listening.
            override fun onEndOfSpeech() {
                suggestionRecyclerView.visibility = View.VISIBLE
                settingApp.visibility = View.VISIBLE
                listeningText!!.visibility = View.GONE
            }

            override fun onError(error: Int) {
                val status: String = when (error) {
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
                // Only "no speech input" while the keyboard shows starts listening again; any other
                // error would come back at once, so listening ends and the hidden views return.
                speechRecognizer.destroy()
                if (error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT && isInputViewShown) startSpeechRecognition() else onEndOfSpeech()
            }

            // Commits the first entry of the result list, which is the recognizer's top match,
            // straight to the editor, outside the composing word.
            override fun onResults(bundle: Bundle) {
                val matches = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                if (matches != null) {
                    currentInputConnection.commitText(matches[0], 1)
                }
            }

            // Shows the last entry of the partial result list in the listening label; nothing
            // reaches the editor until onResults.
            override fun onPartialResults(bundle: Bundle) {
                var partialText = ""
                for (result: String in bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)!!) {
                    partialText += " $result".trim()
                }
                val partialResults = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)!!
                val voiceText: String = partialResults[partialResults.size - 1]
                Log.d("ALEXKIM", voiceText)
                Log.i("TEST", "partial_results: $voiceText")
                listeningText!!.text = voiceText
            }

            override fun onEvent(eventType: Int, params: Bundle?) {}
        })

        // call listen method to start speech to text
        speechRecognizer.startListening(myIntent)
    }

    /**
     * previewEnabled is fixed at true, so key previews depend only on the user preference read
     * from sessionManager.
     */
    companion object {
        private val previewEnabled = true

        private val NO_KEY_CODE = -1
    }
}
