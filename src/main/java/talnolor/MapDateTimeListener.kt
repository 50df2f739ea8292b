package talnolor

import android.view.View
import android.widget.TextView
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils

/**
 * Takes the time picked for a [MapFragment]: stores it, shows it in [timeView] and shows
 * [resetView] while a time other than now is set.
 */
class MapDateTimeListener(
    private val fragment: MapFragment,
    private val timeView: TextView?,
    private val resetView: View?
) : DateSelectionCallback {
    override fun onDateSelected(time: TalnolorDateTime?, departure: Boolean) {
        fragment.initialTime = time
        timeView?.text = time?.let { StringUtils.getNiceDate(timeView!!.context, it) + " " + StringUtils.getNiceTime(timeView.context, it) }
        ViewUtils.setVisible(resetView, time != null)
    }
}
