/*
 * Builds an emoji popup in code: an eight-column grid of CandidateSelector.EMOJIS above a bar
 * holding a close button and a backspace button, all on a white vertical layout. A grid tap wraps
 * the tapped string in an Emojicon and passes it to the candidate listener, backspace passes its
 * view to the backspace callback, and every dismissal, the close button's included, reaches the
 * visibility callback's onPopupDismiss. The three listeners are plain fields that can be set at
 * any time through their setters. adjustSize sets the popup's size, so callers run it before
 * showPopup places the popup at the bottom over the parent.
 */
package app.emoji

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.PopupWindow
import app.emojicon.Emojicon

/**
 * The emoji popup: a grid of emoji with close and backspace buttons, shown at the bottom over the
 * parent view. Its views are built in code.
 */
class CustomKeyboardView(private val parent: View?, context: Context) : PopupWindow(context) {
    /**
     * Null until its setter runs, and each handler calls through ?., so a tap before a listener is
     * set does nothing.
     */
    private var candidateListener: CandidateSelector.CandidateListener? = null
    private var backspaceCallback: BackspaceCallback? = null
    private var visibilityCallback: KeyboardVisibilityCallback? = null

    init {
        val grid = GridView(context)
        // The 48 entries over 8 columns fill six rows.
        grid.numColumns = 8
        grid.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, CandidateSelector.EMOJIS)
        // The adapter was built on the same array, so position indexes EMOJIS directly; position
        // 29 commits the thirtieth string.
        grid.setOnItemClickListener { _, _, position, _ ->
            candidateListener?.onCandidatePicked(Emojicon(CandidateSelector.EMOJIS[position]))
        }
        val backspace = Button(context)
        backspace.text = "⌫"
        backspace.setOnClickListener { v -> backspaceCallback?.onDeleteClick(v) }
        val close = Button(context)
        close.text = "✕"
        close.setOnClickListener { dismiss() }
        val bar = LinearLayout(context)
        bar.gravity = Gravity.END
        bar.addView(close)
        bar.addView(backspace)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundColor(Color.WHITE)
        // Height 0 with weight 1 gives the grid all the height the bar leaves, so the buttons
        // always stay on screen.
        layout.addView(grid, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        layout.addView(bar)
        contentView = layout
        // Fires on every dismissal, including the close button's dismiss().
        setOnDismissListener { visibilityCallback?.onPopupDismiss() }
    }

    /**
     * As wide as the screen and as tall as the parent, or 250dp while the parent has no height yet.
     */
    fun adjustSize() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // A null parent, or one not laid out yet, gives 0 and so selects the fallback below.
        val parentHeight = parent?.height ?: 0
        // At density 2.0 the fallback is 500 px; toInt truncates, so at density 2.625 the result
        // is 656 px.
        height = if (parentHeight > 0) parentHeight
        else (250 * contentView.resources.displayMetrics.density).toInt()
    }

    fun showPopup() {
        // Bottom gravity with zero offsets puts the popup flush with the bottom of the window the
        // parent belongs to.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }

    fun setCandidateListener(listener: CandidateSelector.CandidateListener?) {
        candidateListener = listener
    }

    fun setBackspaceCallback(callback: BackspaceCallback?) {
        backspaceCallback = callback
    }

    fun setKeyboardVisibilityCallback(callback: KeyboardVisibilityCallback?) {
        visibilityCallback = callback
    }

    interface BackspaceCallback {
        fun onDeleteClick(v: View)
    }

    interface KeyboardVisibilityCallback {
        fun onPopupDismiss()
        fun onIndexChanged(index: Int)
    }
}
