package talnolor

/**
 * Told when the page history of a web screen changed (a page was visited), e.g. to update a back
 * button; registered in the navigation's historyListeners.
 */
fun interface HistoryListener {
    fun onHistoryChanged()
}
