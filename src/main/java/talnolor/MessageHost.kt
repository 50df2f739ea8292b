package talnolor

/** Shows short messages to the user in its [messageView]. */
interface MessageHost {
    val messageView: MessageDisplay

    /** Where the messages appear. */
    fun interface MessageDisplay {
        fun show(message: CharSequence)
    }
}
