/*
 * Shows suggestion strings in a RecyclerView strip, styling each row from the saved theme and
 * passing taps to ItemClickListener with the row's position. A null suggestions list produces zero
 * rows. Colors come from matching the SessionManager theme name against the light and dark arrays
 * in KeyboardState.
 */
package app.suggest

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.session.KeyboardState
import app.session.SessionManager
import com.teltator.ukrainiankeyboard.R

class SuggestionAdapter(
    private val context: Context,
    private val suggestions: List<String>?,
    private val clickListners: ItemClickListener
) :
    RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder>() {
    /**
     * Replaced with a new SessionManager on every bind, so each row reads the theme as it is at
     * bind time.
     */
    lateinit var sessionManager: SessionManager

    override fun getItemCount(): Int {
        if (suggestions != null) {
            return suggestions.size
        }
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_suggest_item, parent, false)
        return SuggestionViewHolder(view)
    }

    inner class SuggestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val textView: TextView = view.findViewById(R.id.suggest_rowTextView)
        private val container: LinearLayout =
            view.findViewById(R.id.suggest_row)

        fun getTextView(): TextView {
            return textView
        }

        fun getContainer(): LinearLayout {
            return container
        }

    }

    /**
     * Any exception while binding is only printed, which can leave a row with its text set but old
     * colors.
     */
    override fun onBindViewHolder(viewHolder: SuggestionViewHolder, position: Int) {
        sessionManager = SessionManager(context)
        try {
            viewHolder.getTextView().setText(suggestions!![position])
            Log.d("SggestListAdapter", "setSuggestions call " + suggestions.joinToString(","))
            // Only the exact name "white" gets the bordered background; every other theme, light
            // or dark, uses bg_suggest_text.
            if (sessionManager.getTheme() == "white") {
                viewHolder.getContainer().setBackgroundResource(R.drawable.keyboard_border_back)
            } else {
                viewHolder.getContainer().setBackgroundResource(R.drawable.bg_suggest_text)
            }
            // Theme "white" is in the light list and gets textColor; "malachite_font" is dark, so
            // it first gets textColorLight and then malachite overrides it; a name in neither list
            // keeps the layout's own color.
            if (KeyboardState.getLightThemes().contains(sessionManager.getTheme())) {
                viewHolder.getTextView().setTextColor(context.resources.getColor(R.color.textColor))
            } else if (KeyboardState.getDarkThemes().contains(sessionManager.getTheme())) {
                viewHolder.getTextView()
                    .setTextColor(context.resources.getColor(R.color.textColorLight))
                val themeType = sessionManager.getTheme()
                if (themeType == "malachite_font") {
                    viewHolder.getTextView().setTextColor(context.resources.getColor(R.color.malachite))
                }
            }

            // The lambda captures the position at bind time; refreshList rebinds every row, which
            // keeps those positions in step with the list.
            viewHolder.getTextView().setOnClickListener { view ->
                clickListners.onItemClick(view, position)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    // Called after the shown list was changed in place, so the strip redraws it.
    fun refreshList() {
        notifyDataSetChanged()
    }

    fun interface ItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
