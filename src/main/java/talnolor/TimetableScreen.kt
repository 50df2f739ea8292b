package talnolor

/**
 * A timetable screen; its [TimePickerListener] puts the picked time into [dateTimeHolder] and
 * reloads (DispatchingListener.onTimeRangeSelected, kind 17).
 */
interface TimetableScreen {
    val dateTimeHolder: DateTimeHolder

    /** Loads the timetable again. */
    fun reload()

    interface DateTimeHolder {
        fun setDateTime(time: TalnolorDateTime, departure: Boolean)
    }

    /** Hears the time picker of [screen]. */
    class TimePickerListener(val screen: TimetableScreen)
}
