package talnolor

import de.talnolor.data.Journey

/**
 * A [JourneySearchResult] as read back from stored JSON.
 */
class JourneySearchResultData(
    private val journeys: List<Journey>?,
    private val pageIndex: Int,
    private val totalCount: Int
) : JourneySearchResult {
    override fun getPageIndex(): Int = pageIndex

    override fun getJourneys(): List<Journey>? = journeys

    override fun getTotalCount(): Int = totalCount
}
