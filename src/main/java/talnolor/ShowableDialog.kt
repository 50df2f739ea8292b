package talnolor

/**
 * A dialog-like view that can be shown and hidden from a posted runnable (DispatchingUiRunnable kind 13
 * shows it).
 */
interface ShowableDialog {
    /** Shows the dialog for true and hides it for false. */
    fun setVisible(visible: Boolean)
}
