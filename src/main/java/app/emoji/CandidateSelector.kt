package app.emoji

import app.emojicon.Emojicon

/**
 * The emoji the popup offers, and the listener it tells which one was tapped.
 */
object CandidateSelector {
    val EMOJIS = arrayOf(
        "😀", "😃", "😄", "😁", "😆", "😅", "😂", "🤣", "😊", "😇", "🙂", "😉",
        "😍", "😘", "😋", "😜", "🤔", "😐", "😏", "😒", "🙄", "😔", "😢", "😭",
        "😡", "😱", "😴", "😎", "🤗", "👍", "👎", "👌", "👏", "🙏", "💪", "👋",
        "❤", "💔", "🔥", "⭐", "🎉", "🌹", "☀", "🌙", "☕", "🍕", "🇺🇦", "💙"
    )

    fun interface CandidateListener {
        fun onCandidatePicked(emoji: Emojicon?)
    }
}
