package talnolor

/**
 * Whether the layout a transition switches to has been shown.
 */
open class TransitionState {
    @JvmField
    var layoutShown: Boolean = false
}
