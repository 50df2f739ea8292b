package talnolor

/**
 * Callbacks of a navigation stack when it is shown, hidden or reset.
 */
interface StackCallbacks {
    fun onShow()

    fun onHide()

    fun onReset()
}
