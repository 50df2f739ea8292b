package talnolor

/**
 * A screen that owns an action bar; [update] sets its title (null keeps the screen's own title)
 * and, with [refresh], redraws its actions (see [SearchListener.run]).
 */
interface ActionBarHolder {
    fun update(title: CharSequence?, refresh: Boolean)
}
