package talnolor

/** Picking a date and time. */
object DateTimePicker {
    /** Told the picked [dateTime]; [nowSelected] is true when the user chose "now". */
    fun interface Listener {
        fun onTimeChanged(dateTime: TalnolorDateTime, nowSelected: Boolean)
    }
}
