package de.talnolor.app.menu

/**
 * Builder class that provides a DSL for construction of a navigation menu.
 */
class NavigationMenuBuilder {
    private val entries:ArrayList<BaseEntryBuilder> = ArrayList()
    val items: List<BaseEntryBuilder>
        get() = entries

    /**
     * Tag and title are taken from the action, so an action without a title fails in
     * requireTitle().
     */
    class ActionBuilder(val action: NavigationAction, priority:Int):TextEntryBuilder(action.tag, action.title, priority){
        var icon = action.icon
        var clickable = true
    }

    class HeadlineBuilder(id: String, textRes: Int, priority:Int):
            TextEntryBuilder(id, textRes, priority)

    class DividerBuilder(id: String, priority: Int):BaseEntryBuilder(id, priority)


    open class BaseEntryBuilder(val tag: String, val priority: Int)

    open class TextEntryBuilder(tag: String, var title: Int, priority:Int):BaseEntryBuilder(tag, priority) {
        /**
         * 0 means unset; consumers fall back to their own defaults.
         */
        var textColor:Int = 0
        var background:Int = 0

        fun requireTitle(): Int {
            // 0 is never a valid resource id, so it marks a missing title.
            if (title != 0){
                return title
            } else{
                throw IllegalStateException("Title resource not set for menu item '$tag'.")
            }
        }
    }

    /**
     * Adds an available action of the drawer menu
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun action(action: NavigationAction, init: ActionBuilder.() -> Unit = {}) {
        // Priority is the 1-based position times the step size, e.g. the third entry gets 3000,
        // leaving gaps for items inserted later between them.
        val builder = ActionBuilder(action, ((entries.size + 1)* ENTRY_INDEX_DEFAULT_STEP_SIZE)).apply(init)
        entries.add(builder)
    }

    /**
     * Adds a divider line for separation of group of entries.
     * As the divider is only a layout decoration, it only needs a unique tag.
     */
    fun divider() {
        // The tag uses the position before adding, so a divider added as the fourth entry gets
        // "tag_3" and priority 4000.
        entries.add(DividerBuilder("tag_${entries.size}", ((entries.size + 1)* ENTRY_INDEX_DEFAULT_STEP_SIZE)))
    }

    /**
     * Adds a headline title
     */
    fun headline(title: Int, init: HeadlineBuilder.() -> Unit = {}) {
        // Shares the "tag_<index>" scheme with divider(), so positions keep these tags unique
        // within one builder.
        val builder = HeadlineBuilder("tag_${entries.size}", title, (entries.size + 1) * ENTRY_INDEX_DEFAULT_STEP_SIZE).apply(init)
        entries.add(builder)
    }
    companion object {
        /**
         * Step size between the priorities of consecutive entries.
         */
        @Deprecated("")
        const val ENTRY_INDEX_DEFAULT_STEP_SIZE = 1000
    }
}
