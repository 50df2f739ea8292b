package talnolor

import android.widget.DatePicker
import java.util.Calendar

/**
 * A date dialog's picker and the calendar that takes the accepted date (see [DialogClickHandler]
 * kind 2).
 */
class DatePickerHolder(@JvmField val datePicker: DatePicker, @JvmField val cal: Calendar)
