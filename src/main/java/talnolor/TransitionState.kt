package talnolor

/**
 * Whether the layout a transition switches to has been shown.
 */
class TransitionState {
    @JvmField
    var layoutShown: Boolean = false
}
