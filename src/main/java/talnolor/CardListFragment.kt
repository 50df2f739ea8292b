package talnolor

/**
 * A list of cards that can be collapsed; a back press collapses it (DispatchingListener.run, kind 7).
 */
interface CardListFragment {
    /** Collapses the list; true when the back press is used up by it. */
    fun collapse(animate: Boolean): Boolean
}
