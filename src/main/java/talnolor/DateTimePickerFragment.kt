package talnolor

/**
 * A date and time picker screen; its "tomorrow" button sets [selectedTime] to a day from now and
 * applies it at once (IndexedClickListener case 19).
 */
interface DateTimePickerFragment {
    var selectedTime: TalnolorDateTime?

    /** Takes [selectedTime] as the picked time. */
    fun applySelection()
}
