package talnolor

/**
 * A bottom sheet with information and a close button (see [ClickHandler] id 25).
 */
interface InfoBottomSheet {
    fun dismiss()
}
