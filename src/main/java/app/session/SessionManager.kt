package app.session

import android.content.Context
import android.content.SharedPreferences

/**
 * The chosen keyboard theme, kept in SharedPreferences. The theme name and its position in the
 * themes list are stored together; the defaults, "black" at position 0, are the first theme.
 */
class SessionManager(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("keyboard_session", Context.MODE_PRIVATE)

    fun setThemeName(name: String?) {
        preferences.edit().putString(THEME_NAME, name).apply()
    }

    // The suggestion strip, the keyboard service and the translator all read the same name.
    fun getTheme(): String {
        return preferences.getString(THEME_NAME, DEFAULT_THEME) ?: DEFAULT_THEME
    }

    fun getKeyboardBackground(): String {
        return getTheme()
    }

    fun getKeyboardTheme(): String {
        return getTheme()
    }

    fun setThemePosition(position: Int) {
        preferences.edit().putInt(THEME_POSITION, position).apply()
    }

    fun getThemePosition(): Int {
        return preferences.getInt(THEME_POSITION, 0)
    }

    // Key preview is on unless a stored value says otherwise.
    fun getKeyPreview(): Boolean? {
        return preferences.getBoolean(KEY_PREVIEW, true)
    }

    companion object {
        private const val THEME_NAME = "theme_name"
        private const val THEME_POSITION = "theme_position"
        private const val KEY_PREVIEW = "key_preview"
        private const val DEFAULT_THEME = "black"
    }
}
