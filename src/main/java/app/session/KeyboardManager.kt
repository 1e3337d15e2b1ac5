package app.session

/**
 * Process-wide flags telling how the keyboard settings screen was reached: from the keyboard
 * service or from the translator screen.
 */
object KeyboardManager {
    private var openedFromKeyboard = false
    private var openedSettings = false

    fun setOpenedFromKeyboard(openedFromKeyboard: Boolean) {
        this.openedFromKeyboard = openedFromKeyboard
    }

    fun setOpenedSettings(openedSettings: Boolean) {
        this.openedSettings = openedSettings
    }
}
