package talnolor

/**
 * An entry whose click goes to [handler] (DispatchingClickListener case 23).
 */
class ClickableEntry(val handler: Handler) {

    fun interface Handler {
        fun onEntryClicked()
    }
}
