/*
 * Handles a click on one of two share choices. The three buttons are shown only when the host is
 * location-only and their own flags allow it, and whether the connection choice was clicked is
 * stored in the shared BooleanRef.
 */
package talnolor

import android.view.View
import android.widget.Button
import android.widget.TextView

import de.talnolor.spf.R
import de.talnolor.utils.setVisible

import kotlin.jvm.internal.Ref

class ShareOptionsClickListener(
    val exportButton: Button,
    val host: ShareDialog,
    val showFirstOption: Boolean,
    val shareButton: Button,
    val showShareOption: Boolean,
    val thirdButton: Button,
    val showThirdOption: Boolean,
    val hasLocation: Boolean,
    val isConnectionExport: Ref.BooleanRef,
    val connectionOption: TextView,
    val locationOption: TextView
) : View.OnClickListener {
    override fun onClick(v: View) {
        exportButton.setVisible(host.locationOnly && showFirstOption)
        shareButton.setVisible(host.locationOnly && showShareOption)
        thirdButton.setVisible(host.locationOnly && showThirdOption && hasLocation)
        isConnectionExport.element = v == connectionOption
        // Choosing the location while exportWithTime is set closes this dialog and opens
        // ExportOptionsDialog; otherwise both choices are hidden and the title names the chosen
        // kind.
        if (!isConnectionExport.element && host.exportWithTime) {
            host.dialog?.dismiss()
            ExportOptionsDialog(host.context, host.location, host.callback).show()
        } else {
            connectionOption.setVisible(false)
            locationOption.setVisible(false)
            host.dialog?.setTitle(
                if (isConnectionExport.element)
                    R.string.haf_share_connection
                else
                    R.string.haf_share_location
            )
        }
    }
}
