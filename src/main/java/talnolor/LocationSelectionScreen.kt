package talnolor

/**
 * A screen that lists locations to choose from, the current position first when it is known (see
 * [LiveDataDispatcher] type 15).
 */
interface LocationSelectionScreen {
    val locationAdapter: LocationAdapter
}
