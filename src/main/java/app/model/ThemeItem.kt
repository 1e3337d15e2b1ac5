package app.model

/**
 * One keyboard theme in the Themes list: its image, its stored name and whether it is marked.
 */
class ThemeItem {
    private var image: Int = 0
    private var name: String = ""
    private var selected: Boolean = false

    fun getImage(): Int {
        return this.image
    }

    fun setImageResId(imageResId: Int) {
        this.image = imageResId
    }

    fun getName(): String {
        return this.name
    }

    fun setName(name: String) {
        this.name = name
    }

    fun isSelected(): Boolean {
        return this.selected
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }
}
