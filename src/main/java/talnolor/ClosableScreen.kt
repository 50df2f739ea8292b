package talnolor

/**
 * A screen with a close button: [closeHandler] is told before the screen goes back (see
 * [ClickHandler] id 0).
 */
abstract class ClosableScreen : BaseFragment() {
    abstract val closeHandler: CloseHandler

    fun interface CloseHandler {
        fun onClose()
    }
}
