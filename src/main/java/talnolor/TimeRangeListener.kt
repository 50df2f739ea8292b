package talnolor

/** Gets the time picked in a time selection; the flag is the departure/arrival choice of the picker. */
fun interface TimeRangeListener {
    fun onTimeRangeSelected(cx: TalnolorDateTime, z: Boolean)
}
