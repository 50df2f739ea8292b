package talnolor

/**
 * A screen with a button that needs a location and is enabled by a live value (see
 * [LiveDataDispatcher] type 4).
 */
interface LocationButtonScreen {
    val locationButtonState: State

    /** The button's state; [update] shows a changed state. */
    interface State {
        var enabled: Boolean

        fun update()
    }
}
