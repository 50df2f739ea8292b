package talnolor

/**
 * Told when a grouped list is expanded or collapsed (see [GroupedListAdapter]).
 */
fun interface GroupExpandListener {
    fun onExpandChanged(expanded: Boolean)
}
