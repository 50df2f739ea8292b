package talnolor

/**
 * A row whose shown text depends on the time of day (e.g. a countdown) and is brought up to date
 * once a minute.
 */
interface TickerItem {
    fun refresh()
}
