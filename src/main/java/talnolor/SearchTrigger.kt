package talnolor

/** Starting a search from a button or an input. */
object SearchTrigger {
    /** Told to search, online or offline. */
    fun interface Listener {
        fun onSearch(online: Boolean)
    }
}
