package talnolor

/**
 * Holds the state value [IndicatorObserver] reads (and discards) for its kind 19, as it does for the
 * other owners of its kinds.
 */
object ObservedView {
    const val STATE = 0
}
