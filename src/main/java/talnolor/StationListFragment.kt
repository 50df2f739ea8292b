package talnolor

/** A list of stations that can be sorted by a chosen criterion. */
interface StationListFragment {
    /** Sorts the list again by the current criterion. */
    fun updateSorting()
}
