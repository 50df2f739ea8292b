package talnolor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.utils.StringUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A row that holds a selected date and time; listeners learn when it changes.
 */
class DateTimeSelector @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var selectedDateTime: TalnolorDateTime = TalnolorDateTime()

    private val listeners = CopyOnWriteArrayList<EventChangedListener>()

    fun addListener(listener: EventChangedListener) {
        listeners.addIfAbsent(listener)
        listener.onEventChanged(selectedDateTime, true)
    }

    fun removeListener(listener: EventChangedListener) {
        listeners.remove(listener)
    }

    /** Tells the listeners about the selected date and time. */
    fun notifyChanged() {
        listeners.forEach { it.onEventChanged(selectedDateTime, false) }
    }

    /**
     * Shows the date and time in the text view (date, then time); the view gets the same text as
     * its content description.
     */
    fun applyDate(timestamp: TalnolorDateTime, textView: TextView, view: View) {
        selectedDateTime = timestamp
        val text = StringUtils.getNiceDate(context, timestamp) + ", " + StringUtils.getNiceTime(context, timestamp)
        textView.text = text
        view.contentDescription = text
    }
}
