package talnolor

/**
 * Told when the date and time of a selector changed; initial is true for the value it starts with.
 */
fun interface EventChangedListener {
    fun onEventChanged(timestamp: TalnolorDateTime, initial: Boolean)
}
