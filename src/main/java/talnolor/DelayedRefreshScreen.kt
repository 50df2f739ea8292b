package talnolor

/**
 * A screen whose content depends on a feature switch; it is refreshed shortly after the switch
 * changed (see [LiveDataDispatcher] type 23).
 */
interface DelayedRefreshScreen {
    var featureEnabled: Boolean

    fun refresh()
}
