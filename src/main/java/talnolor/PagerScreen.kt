package talnolor

/** A screen with pages and an [indicator] of the shown page. */
interface PagerScreen {
    val indicator: PageIndicator

    /** Shows the number of the current page (counted from 1). */
    fun interface PageIndicator {
        fun setPosition(position: Int)
    }
}
