/*
 * Lists the keyboard themes, lets the user mark one, and stores the choice through SessionManager
 * when the Apply menu item is chosen. onCreate builds one ThemeItem per index of two parallel
 * arrays, drawable icons and theme names, marks the stored position as selected, and hands the
 * list to the adapter. A tap only moves the selected flag and the shared selectedPosition, then
 * redraws the list. Nothing is saved until Apply writes the name and position and closes the
 * screen.
 */
package com.teltator.ukrainiankeyboard.Activitys

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.model.ThemeItem
import app.session.SessionManager
import app.suggest.MyAdapter as ThemeAdapter
import com.teltator.ukrainiankeyboard.R
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.QueueProcessingType

class ThemesActivity : AppCompatActivity() {
    /**
     * Theme names, read by index alongside images. Both arrays hold 23 entries and must keep the
     * same length and order.
     */
    lateinit var bgImages: Array<String>
    private lateinit var mContext: Context
    lateinit var images: Array<Int>
    lateinit var theme: ThemeItem
    private lateinit var sessionManager: SessionManager

    /**
     * Keeps exactly one item selected. With five themes and a tap on row 2, row 2 is set to true
     * and rows 0, 1, 3 and 4 to false.
     */
    inner class ItemClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
            setSelectedPosition(position)
            theme = themeList!![position]
            theme.setSelected(true)
            var size = themeList!!.size
            for (index in 0 until size) {
                if (index != position) {
                    themeList!![index].setSelected(false)
                }
            }
            Log.d("UkrainianStatus", "$position    Potion")
            adapter!!.notifyDataSetChanged()
        }
    }

    private var adapter: ThemeAdapter? = null
    private var themeList: ArrayList<ThemeItem>? = null

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_themes)
        title = "Themes"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Sets up the process-wide image loader before the list and its adapter are built.
        initImageLoader(applicationContext)
        sessionManager = SessionManager(this)
        mContext = this
        // Icon for each theme; index i here pairs with bgImages[i].
        images = arrayOf(
            R.drawable.icon_carousel_crystal, R.drawable.icon_white, R.drawable.icon_wild_watermelon, R.drawable.icon_west_side,
            R.drawable.icon_purple_heart, R.drawable.icon_malachite_font, R.drawable.icon_malachit, R.drawable.icon_lipstick,
            R.drawable.icon_coral_red, R.drawable.icon_backdrop_westside, R.drawable.icon_caribbean_green, R.drawable.icon_bg1,
            R.drawable.icon_bg2, R.drawable.icon_bg3, R.drawable.icon_bg4, R.drawable.icon_bg5,
            R.drawable.icon_bg6, R.drawable.icon_bg7, R.drawable.icon_bg8, R.drawable.icon_bg9,
            R.drawable.icon_bg10, R.drawable.icon_bg11, R.drawable.icon_bg12
        )
        bgImages = arrayOf(
            "black",
            "white",
            "wild_watermelon",
            "west_side",
            "purple_heart",
            "malachite_font",
            "malachite",
            "lipstick",
            "coral_red",
            "back_westside",
            "caribbean_green",
            "keyboard_bg1",
            "keyboard_bg2",
            "keyboard_bg3",
            "keyboard_bg4",
            "keyboard_bg5",
            "keyboard_bg6",
            "keyboard_bg7",
            "keyboard_bg8",
            "keyboard_bg9",
            "keyboard_bg10",
            "keyboard_bg11",
            "keyboard_bg12"
        )

        sessionManager = SessionManager(this)
        val listView = findViewById<ListView>(R.id.listViewThemes)
        themeList = ArrayList()
        val length = images.size
        // Runs over images.size but also indexes bgImages, so a shorter bgImages would throw.
        for (i in 0 until length) {
            val themeItem = ThemeItem()
            themeItem.setImageResId(images[i])
            themeItem.setName(bgImages[i])
            // The stored position marks the theme currently in use
            if (i == sessionManager.getThemePosition()) {
                themeItem.setSelected(true)
                setSelectedPosition(i)
                // Also rewrites the stored name from the stored position, so the two agree once
                // this screen has opened.
                sessionManager.setThemeName(bgImages[i])
            } else {
                themeItem.setSelected(false)
            }
            themeList!!.add(themeItem)
        }
        // When the stored position matches no index, no row is marked and selectedPosition keeps
        // whatever value it last had in this process.
        adapter = ThemeAdapter(themeList!!, mContext)
        listView.setAdapter(adapter)
        listView.onItemClickListener = ItemClickListener()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_theme_apply, menu)
        return true
    }

    /**
     * Apply stores both the name and the position, then leaves the screen. It reads
     * selectedPosition, which holds the row marked in the list.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_apply_theme) {
            Toast.makeText(this, "Apply", Toast.LENGTH_SHORT).show()
            theme = themeList!![selectedPosition]
            theme.setSelected(true)
            val size = themeList!!.size
            for (i in 0 until size) {
                if (i != selectedPosition) {
                    themeList!![i].setSelected(false)
                }
            }
            // Name and position are saved together. The next onCreate selects by position and
            // writes the name back from it.
            sessionManager.setThemeName(theme.getName())
            sessionManager.setThemePosition(selectedPosition)
            Log.d("devtag", "$selectedPosition    Potion")
            adapter!!.notifyDataSetChanged()
            // Leaves the screen through the default back handling once the choice is stored.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        /**
         * Shared by every instance for the life of the process. onCreate sets it to the stored
         * theme position and a tap to the tapped index, so Apply without a tap keeps the marked
         * theme.
         */
        private var selectedPosition: Int = 0

        /**
         * LIFO order loads the most recently requested image first. Disk cache file names are MD5
         * hashes of their keys, and only one size of each image is kept in memory.
         */
        fun initImageLoader(context: Context) {
            ImageLoader.getInstance().init(
                ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build()
            )
        }

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }
    }
}
