package app.emojicon

/**
 * One emoji as the popup hands it to its listener; emoji is the text to commit.
 */
class Emojicon(val emoji: String?)
