/*
 * Builds an AlertDialog for sharing a connection or a location, choosing its title and visible
 * controls from app settings. Calendar, email and SMS buttons and two selectable texts all get
 * listeners that hold this dialog and one shared connectionSelected flag. shareAndDismiss carries
 * out the chosen share and closes the dialog.
 */
package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.utils.ViewUtils
import kotlin.jvm.internal.Ref
import de.talnolor.utils.isSMSAvailable

class ShareDialog(internal val context: Context,
				  private val connection: Connection?,
				  internal val location: Location?,
				  internal val callback: TalnolorDateTime?) {
	internal val locationOnly: Boolean
	internal val exportWithTime: Boolean
	internal var dialog: AlertDialog?

	init {
		val appSettings = AppSettings.getInstance()
		// This is true only with a connection and the EXPORT_DIALOG_LOCATION setting. It then
		// hides the three share buttons and shows the two texts.
		locationOnly = connection != null && appSettings.getBoolean("EXPORT_DIALOG_LOCATION", false)
		exportWithTime = appSettings.getBoolean("EXPORT_LOCATION_WITH_TIME_DIALOG", true)
		// The title is chosen in order: the locationOnly query title first, then the connection
		// title, then the location title.
		val title = if (locationOnly) R.string.haf_share_query else if (connection != null) R.string.haf_share_connection else R.string.haf_share_location
		val builder = AlertDialog.Builder(context)
		builder.setTitle(title)
		val layout = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_share_dialog, null) as ViewGroup
		val buttonCreateCalendarEntry = layout.findViewById<Button>(R.id.button_calendar)
		val buttonShareViaMail = layout.findViewById<Button>(R.id.button_email)
		val buttonShareViaSms = layout.findViewById<Button>(R.id.button_sms)
		val textShareConnection = layout.findViewById<TextView>(de.talnolor.android.R.id.text_share_connection)
		val textShareMeetingPoint = layout.findViewById<TextView>(de.talnolor.android.R.id.text_share_meeting_point)
		// The boolean is boxed so that all listeners read and update the same value. It starts
		// true only when a connection exists.
		val connectionSelected = Ref.BooleanRef()
		connectionSelected.element = connection != null
		val expExportCalender = appSettings.getBoolean("EXPORT_DIALOG_CALENDAR", true)
		val expExportEmail = appSettings.getBoolean("EXPORT_DIALOG_EMAIL", true)
		val expExportSms = appSettings.getBoolean("EXPORT_DIALOG_SMS", true)
		val smsAvailable = context.isSMSAvailable()
		val selectShareOption: View.OnClickListener = ShareOptionsClickListener(buttonCreateCalendarEntry,
			this, expExportCalender, buttonShareViaMail, expExportEmail,
			buttonShareViaSms, expExportSms, smsAvailable, connectionSelected,
			textShareConnection, textShareMeetingPoint)
		// Each view is null-checked before use, so the inflated layout may lack any of these
		// controls.
		if (buttonCreateCalendarEntry != null) {
			ViewUtils.setVisible(buttonCreateCalendarEntry, expExportCalender && !locationOnly)
			buttonCreateCalendarEntry.setOnClickListener(FragmentClickListener(7, this, connectionSelected))
		}
		if (buttonShareViaMail != null) {
			ViewUtils.setVisible(buttonShareViaMail, expExportEmail && !locationOnly)
			buttonShareViaMail.setOnClickListener(FragmentClickListener(6, this, connectionSelected))
		}
		if (buttonShareViaSms != null) {
			// SMS also needs the device to report that it can send SMS.
			ViewUtils.setVisible(buttonShareViaSms, expExportSms && smsAvailable && !locationOnly)
			buttonShareViaSms.setOnClickListener(ActionClickListener3(12, this, connectionSelected))
		}
		if (textShareConnection != null) {
			ViewUtils.setVisible(textShareConnection, locationOnly)
			textShareConnection.setOnClickListener(selectShareOption)
		}
		if (textShareMeetingPoint != null) {
			ViewUtils.setVisible(textShareMeetingPoint, locationOnly)
			textShareMeetingPoint.setOnClickListener(selectShareOption)
		}
		builder.setView(layout)
		builder.setNegativeButton(R.string.haf_cancel, DialogClickHandler(10, this))
		// The dialog is created but not shown here.
		dialog = builder.create()
	}

	fun shareAndDismiss(shouldShareConnection: Boolean,
						shareConnection: (Context, Connection) -> Unit,
						shareLocation: (Context, Location?, TalnolorDateTime?) -> Unit) {
		// false shares the location and time even when a connection exists.
		if (!shouldShareConnection) {
			shareLocation.invoke(context, location, callback)
		} else {
			// The property is copied to a local so that the null check smart-casts. If the
			// connection is null, nothing is shared but the dialog is still dismissed.
			val connection = connection
			if (connection != null) {
				shareConnection.invoke(context, connection)
			}
		}
		val dialog = dialog
		dialog?.dismiss()
	}
}
