package talnolor

/**
 * Controls a paged screen: its [pageSelector] turns the pager to a page (RssChannelClickListener
 * kind 5 turns it back by one).
 */
interface PagerController {
    val pageSelector: PageSelector

    /** Turns a pager to the page at a position. */
    fun interface PageSelector {
        fun selectPage(position: Int)
    }
}
