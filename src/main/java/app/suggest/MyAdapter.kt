/*
 * Binds a list of ThemeItem objects to grid cells, loading each theme's image through ImageLoader
 * and showing an overlay on the item marked selected. A ViewHolder stored in the cell's tag keeps
 * the looked-up views, so recycled cells skip findViewById.
 */
package app.suggest

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import app.model.ThemeItem
import com.nostra13.universalimageloader.core.ImageLoader
import com.teltator.ukrainiankeyboard.R

class MyAdapter(private val themesList: List<ThemeItem>, private val mContext: Context) :
    BaseAdapter() {
    override fun getCount(): Int {
        return themesList.size
    }

    /**
     * Returns null and id 0 for every position, so click handlers must look up themesList by
     * position themselves.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val theme = themesList.get(position)

        // Only new cells are inflated and given a holder; a recycled convertView already carries
        // its holder in tag.
        if (view == null) {
            view = View.inflate(mContext, R.layout.grid_cell, null)

            val viewHolder = ViewHolder().apply {
                setThumbnail(view.findViewById<ImageView>(R.id.grid_cell_image))
                setOverlay(view.findViewById<RelativeLayout>(R.id.grid_cell_overlay))
                setCheckIcon(view.findViewById<ImageView>(R.id.check_icon))
            }

            view.tag = viewHolder

        }
        (view.tag as ViewHolder).apply {
            // The image is reloaded on every bind because a recycled cell still shows the previous
            // theme's picture.
            ImageLoader.getInstance().displayImage(
                "drawable://" + theme.getImage(), getThumbnail()!!
            )
            // The overlay is set in both branches since a reused cell keeps the visibility from
            // its last theme; INVISIBLE keeps the overlay's layout space.
            if (theme.isSelected()) {
                getOverlay()!!.visibility = View.VISIBLE
            } else {
                getOverlay()!!.visibility = View.INVISIBLE
            }
        }

        return view!!
    }

    inner class ViewHolder {
        private var thumbnail: ImageView? = null
        private var overlay: RelativeLayout? = null
        private var checkIcon: ImageView? = null

        fun getThumbnail(): ImageView? {
            return this.thumbnail
        }

        fun getOverlay(): RelativeLayout? {
            return this.overlay
        }

        fun setThumbnail(imageView: ImageView?) {
            this.thumbnail = imageView
        }

        fun setOverlay(overlay: RelativeLayout?) {
            this.overlay = overlay
        }

        fun setCheckIcon(imageView: ImageView?) {
            this.checkIcon = imageView
        }
    }
}
