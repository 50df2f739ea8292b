package talnolor

/**
 * Posted by the nearby-departures pager when it rebuilds its pages: hands the product filter of
 * the pager to one departures page. [kind] 0 is the only form the pager posts.
 */
class StationFilterRunnable(
    private val page: LocationDeparturesPageFragment,
    private val filter: Int,
    private val kind: Int,
) : Runnable {
    override fun run() {
        // A page that is not attached yet keeps the filter until it starts (see its onStart).
        if (page.isAdded) {
            page.applyFilter(filter)
        } else {
            page.pendingFilterIndex = filter
        }
    }
}
