package talnolor

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import de.talnolor.data.Location
import de.talnolor.spf.R
import java.util.Calendar

/**
 * Asks for the time of a meeting point before it is shared: the location is shared together with
 * the chosen time ([requestParams], today at the given or current time by default). Its button
 * closes this dialog and opens the share dialog for the location and time.
 */
class ExportOptionsDialog(
    private val context: Context,
    val location: Location?,
    time: TalnolorDateTime?
) {
    /** The time shared with the location. */
    var requestParams: TalnolorDateTime = time?.let { TalnolorDateTime(it) } ?: TalnolorDateTime()

    private var dialog: AlertDialog? = null

    fun show() {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val picker = TimePicker(context)
        picker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(context))
        picker.hour = requestParams.getField(Calendar.HOUR_OF_DAY)
        picker.minute = requestParams.getField(Calendar.MINUTE)
        picker.setOnTimeChangedListener { _, hour, minute ->
            requestParams = requestParams.copyWithTime(hour * 100 + minute)
        }
        layout.addView(picker)
        val shareButton = Button(context)
        shareButton.setText(R.string.haf_share_location)
        shareButton.setOnClickListener(ActionClickListener3(13, this, shareButton))
        layout.addView(shareButton)
        dialog = AlertDialog.Builder(context)
            .setTitle(R.string.haf_share_location)
            .setView(layout)
            .setNegativeButton(R.string.haf_cancel, null)
            .show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
