package talnolor

/**
 * A view that shows whether it holds the accessibility focus of its screen module.
 */
interface FocusAware {
    fun setHostFocused(focused: Boolean)
}
