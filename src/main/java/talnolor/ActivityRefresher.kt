package talnolor

/**
 * Brings what an activity shows around its screens (navigation banner, drawer, bottom navigation,
 * toolbar, options menu) up to date with the screen shown now.
 */
interface ActivityRefresher {
    fun refreshNavigation()
}
