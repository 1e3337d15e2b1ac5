/*
 * Robolectric tests that open each screen the way the app does and check what it starts, stores
 * and shows. Two shadows count calls that Robolectric's own shadows do not record, key-click
 * sounds and input-method pickers; their counters are static, so tests reset them before counting.
 * Helpers build activities through the full lifecycle, take the next started intent, drain the
 * main looper and collect every TextView text under a view. Saved settings are checked by opening
 * a fresh instance of the screen, so the values come from storage and not from the first instance.
 */
package com.teltator.ukrainiankeyboard.Activitys

import android.app.Activity
import android.content.Intent
import android.inputmethodservice.Keyboard
import android.media.AudioManager
import android.os.Looper
import android.os.Vibrator
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import app.session.SessionManager
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.teltator.ukrainiankeyboard.Keyboard.SoftKeyboard
import com.teltator.ukrainiankeyboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioManager
import org.robolectric.shadows.ShadowInputMethodManager
import java.time.Duration

/** The screens the main screen, the settings and About open, each driven as the app drives it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScreensTest.Clicks::class, ScreensTest.Picker::class])
class ScreensTest {
    /** Counts key-click sounds, which Robolectric's audio shadow does not record. */
    @Implements(AudioManager::class)
    class Clicks : ShadowAudioManager() {
        /**
         * Replaces the method for every AudioManager in the test and adds one per call to the
         * counter shared by all instances.
         */
        @Implementation
        fun playSoundEffect(effectType: Int, volume: Float) { count++ }
        companion object { var count = 0 }
    }

    /** Counts input-method pickers shown, which Robolectric's shadow does not record. */
    @Implements(InputMethodManager::class)
    class Picker : ShadowInputMethodManager() {
        @Implementation
        fun showInputMethodPicker() { count++ }
        companion object { var count = 0 }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * setup runs create, start, postCreate, resume and visible, so views are laid out and
     * listeners attached before the test acts.
     */
    private fun <T : Activity> open(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).setup().get()
    /**
     * nextStartedActivity removes the intent it returns, so two calls in a row see successive
     * starts, then null once none are left.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Walks depth-first, so texts come out in child order; a view that is not a TextView adds
     * nothing, while buttons, being TextViews, add their labels.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    @Test
    fun splashOpensMainOnceAfterConsentAndNothingWhenLeftDuringTheCountdown() {
        val consent = UserMessagingPlatform.getConsentInformation(app)
        // The status is written through reflection on its declared field; the test sets UNKNOWN
        // again at the end so later tests do not see REQUIRED.
        val status = consent.javaClass.getDeclaredField("status").apply { isAccessible = true }
        status.setInt(consent, ConsentInformation.ConsentStatus.REQUIRED) // the form shows and the user consents
        val splash = open(SplashScreen::class.java)
        // Six seconds of main-looper time are enough for the splash to start the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(MainActivity::class.java.name, started(splash).component!!.className)
        // The second poll returns null, so the main screen was started exactly once.
        assertNull(started(splash))
        val left = Robolectric.buildActivity(SplashScreen::class.java).setup()
        // The screen is left before the wait, and after the same six seconds nothing was started,
        // so leaving cancels the pending start.
        left.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertNull(started(left.get()))
        status.setInt(consent, ConsentInformation.ConsentStatus.UNKNOWN)
    }

    @Test
    fun mainOpensEachScreenItLists() {
        val main = open(MainActivity::class.java)
        // The companion holds the field of the last created main screen, so it must be this
        // instance's view.
        assertSame(main.findViewById<View>(R.id.edit_text), MainActivity.getEditText())
        val opened = listOf(R.id.btn_translator, R.id.btn_keyboard_setting, R.id.btn_add_keyboard, R.id.btn_about).map {
            main.findViewById<View>(it).performClick()
            val intent = started(main)
            // Each started intent is built into an activity, which checks that the target screen
            // actually opens and not only that an intent was sent.
            open(Class.forName(intent.component!!.className) as Class<Activity>, intent).javaClass
        }
        assertEquals(listOf(Translator::class.java, KeyboardSetting::class.java, AddKeyboard::class.java, AboutUS::class.java), opened)
    }

    @Test
    fun settingsKeepSoundAndVibrateAndTheKeyboardFollowsThem() {
        Clicks.count = 0
        // The keyboard service is created once and kept, so the second key press below shows it
        // follows settings saved after its creation.
        val keyboard = Robolectric.buildService(SoftKeyboard::class.java).create().get()
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        // With nothing saved yet, a shift press plays no click and starts no vibration.
        keyboard.onKey(Keyboard.KEYCODE_SHIFT, null)
        assertEquals(0, Clicks.count)
        assertFalse(vibrator.isVibrating)

        // Each check reads a newly opened screen, so it sees what the previous screen saved.
        open(KeyboardSetting::class.java).checkBoxSound.performClick()
        var settings = open(KeyboardSetting::class.java)
        assertTrue(settings.checkBoxSound.isChecked)
        assertFalse(settings.checkBoxVibrate.isChecked)
        // Ticking vibrate saves both flags, so sound must stay on.
        settings.checkBoxVibrate.performClick()
        settings = open(KeyboardSetting::class.java)
        assertTrue(settings.checkBoxSound.isChecked && settings.checkBoxVibrate.isChecked)

        keyboard.onKey(Keyboard.KEYCODE_SHIFT, null)
        assertEquals(1, Clicks.count)
        assertTrue(vibrator.isVibrating)
        // With both flags on, one key press plays one click and vibrates for 40 ms.
        assertEquals(40L, vibrator.milliseconds)
    }

    @Test
    fun settingsOpenPickerSystemSettingsAndThemes() {
        Picker.count = 0
        val settings = open(KeyboardSetting::class.java)
        // The enable button shows the input-method picker, which the Picker shadow counts.
        settings.btnEnableKeyboard.performClick()
        assertEquals(1, Picker.count)
        settings.install_keyboard.performClick()
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, started(settings).action)
        settings.textViewTheme.performClick()
        settings.imageViewTheme.performClick()
        // The theme text and its image each start the Themes screen, so two intents are waiting,
        // one per tap.
        repeat(2) { assertEquals(ThemesActivity::class.java.name, started(settings).component!!.className) }
    }

    /**
     * Indexes of the cells whose overlay is visible, meaning the marked themes; each cell is built
     * fresh from the adapter.
     */
    private fun marked(list: ListView) = (0 until list.adapter.count).filter {
        list.adapter.getView(it, null, list).findViewById<View>(R.id.grid_cell_overlay).visibility == View.VISIBLE
    }

    @Test
    fun themesShowImagesMarkTheTappedOneAndApplyIt() {
        val themes = open(ThemesActivity::class.java)
        val list = themes.findViewById<ListView>(R.id.listViewThemes)
        val cells = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
        assertEquals(23, cells.size)
        val thumbs = cells.map { it.findViewById<ImageView>(R.id.grid_cell_image) }
        val end = System.currentTimeMillis() + 10_000
        // Thumbnails arrive asynchronously, so the loop sleeps and drains the looper until every
        // image has a drawable or ten seconds pass.
        while (thumbs.any { it.drawable == null } && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        assertTrue(thumbs.all { it.drawable != null })
        // With nothing saved yet, position 0 is marked, which matches SessionManager's default
        // position.
        assertEquals(listOf(0), marked(list))

        list.performItemClick(cells[4], 4, 0)
        assertEquals(listOf(4), marked(list))
        // Apply saves the marked theme's name and position and finishes the screen; position 4 is
        // stored as "purple_heart".
        shadowOf(themes).clickMenuItem(R.id.action_apply_theme)
        assertTrue(themes.isFinishing)
        val session = SessionManager(app)
        assertEquals("purple_heart", session.getKeyboardTheme())
        assertEquals(4, session.getThemePosition())
        val again = open(ThemesActivity::class.java).findViewById<ListView>(R.id.listViewThemes)
        assertEquals(listOf(4), marked(again))
        again.performItemClick(again.adapter.getView(7, null, again), 7, 0) // then left without Apply
        // A new screen marks the saved position 4 and not the unapplied tap on 7, so applying it
        // keeps 4.
        shadowOf(open(ThemesActivity::class.java)).clickMenuItem(R.id.action_apply_theme)
        assertEquals(4, session.getThemePosition())
    }

    @Test
    fun aboutShowsBothAdsOpensPrivacyAndLeavesThroughTheInterstitial() {
        val controller = Robolectric.buildActivity(AboutUS::class.java).create()
        val about = controller.get()
        // Both ads arrive in one go and the later replaces the earlier, so every view put in the frame is watched.
        val shown = mutableListOf<String>()
        about.adFrame.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { shown += texts(child) }
            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        // The listener is attached before start, so no ad view added during start or resume goes
        // unseen.
        controller.start().postCreate(null).resume().visible()
        idle()
        assertTrue(shown.containsAll(listOf("Sample caption", "Sample headline", "Sample body text", "Sample advertiser")))

        about.findViewById<View>(R.id.privacy).performClick()
        val privacy = started(about)
        assertEquals(Webview::class.java.name, privacy.component!!.className)
        // The extra's key and value are both "Privacy", the same form the web page test uses to
        // choose a page.
        assertEquals("Privacy", privacy.getStringExtra("Privacy"))

        assertNotNull(about.interstitialAd)
        // With an interstitial loaded, back shows it, clears the field, starts the main screen and
        // finishes.
        about.onBackPressedDispatcher.onBackPressed()
        assertNull(about.interstitialAd)
        assertEquals(MainActivity::class.java.name, started(about).component!!.className)
        assertTrue(about.isFinishing)
        // An instance that was only created has no interstitial, and back still finishes it.
        val noAd = Robolectric.buildActivity(AboutUS::class.java).create().get()
        noAd.onBackPressedDispatcher.onBackPressed()
        assertTrue(noAd.isFinishing)
    }

    @Test
    fun webPageLoadsTheAddressItsExtraNames() {
        // Three intents: About and Privacy together, Privacy alone, and no extras; the shadow
        // reports the last URL each WebView loaded, and null when none was loaded.
        val pages = listOf(arrayOf("About", "Privacy"), arrayOf("Privacy"), arrayOf()).map { extras ->
            val intent = Intent(app, Webview::class.java)
            extras.forEach { intent.putExtra(it, it) }
            open(Webview::class.java, intent)
        }
        val urls = pages.map { shadowOf(it.findViewById<WebView>(R.id.webView)).lastLoadedUrl }
        // When both extras are present, the About page's address is loaded, so About wins over
        // Privacy.
        assertEquals(listOf("http://www.vendor.example", "https://sites.google.com/view/samplepage", null), urls)
        // Only the Privacy page sets this action bar title.
        assertEquals("Privacy/Policy", pages[1].actionBar?.title)
    }

    @Test
    fun addKeyboardListsNamesAndLoadsTheBanner() {
        val screen = open(AddKeyboard::class.java)
        fun names(id: Int) = screen.findViewById<ListView>(id).let { l ->
            (0 until l.adapter.count).map { (l.adapter.getView(it, null, l) as TextView).text.toString() }
        }
        val keyboards = names(R.id.keyboardsList)
        // Seven distinct, non-blank keyboard names, with the traditional keyboard first.
        assertEquals(7, keyboards.toSet().size)
        assertEquals(screen.getString(R.string.traditional_keyboard), keyboards[0])
        assertFalse(keyboards.any { it.isBlank() })
        assertEquals(listOf(R.string.UkrainianKeyboard, R.string.ukrainian_keyboard_mobile).map(screen::getString), names(R.id.quotesList))
        // The banner's only text is its sample ad line, which shows the banner loaded into the
        // view.
        assertEquals(listOf("Sample ad"), texts(screen.findViewById(R.id.adView)))
    }
}
