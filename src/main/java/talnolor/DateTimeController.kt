package talnolor

import android.content.Context
import de.talnolor.ui.view.DateTimeButton
import de.talnolor.utils.runOnUiThread

/**
 * The date and time button of a request screen: it shows the request time of [dateProvider] as
 * departure or arrival and opens the date/time picker, whose choice goes to [dateListener].
 */
class DateTimeController(builder: Builder) {

    class Builder(val context: Context) {
        var screen: BaseFragment? = null
        var dateProvider: ConnectionRequestListener? = null
        var dateListener: ConnectionRequestListener? = null
        var compactStyle = false
    }

    /**
     * Told after the user changed the date or time.
     */
    fun interface ChangeListener {
        fun onChanged()
    }

    val context: Context = builder.context
    val fragment: BaseFragment = builder.screen!!
    val dateProvider: ConnectionRequestListener = builder.dateProvider!!
    val dateListener: ConnectionRequestListener = builder.dateListener!!

    /**
     * The compact style shows the date in its short format.
     */
    val shortDateFormat: Boolean = builder.compactStyle

    /**
     * Whether the picker offers departure and arrival.
     */
    var showDeparture = true
    var showArrival = true

    /**
     * Looked up in the fragment's view on every update.
     */
    var button: DateTimeButton? = null
    var changeListener: ChangeListener? = null
    private var picker: DateTimePickerDialog? = null

    /**
     * The requested time; null means now.
     */
    var dateTime: TalnolorDateTime?
        get() = dateProvider.requestTime
        set(value) {
            dateListener.requestTime = value
        }

    fun setListener(listener: ChangeListener?) {
        changeListener = listener
    }

    // The property setter already has the JVM name setDateTime.
    @JvmName("applyDateTime")
    fun setDateTime(dateTime: TalnolorDateTime?) {
        this.dateTime = dateTime
    }

    /**
     * Shows the request's time on the button again (on the UI thread).
     */
    fun update() {
        runOnUiThread(DispatchingUiRunnable(17, this))
    }

    fun refresh() = update()

    fun invalidate() = update()

    /**
     * Back to "now".
     */
    fun reset() {
        dateTime = null
        update()
    }

    /**
     * Closes the picker if it is open.
     */
    fun cancel() {
        picker?.dialog?.dismiss()
        picker = null
    }

    /**
     * Opens the picker with the request's time and direction.
     */
    inner class ButtonClickListener : android.view.View.OnClickListener {
        override fun onClick(v: android.view.View) {
            val dialog = DateTimePickerDialog(context, PickerListener(), dateTime, dateProvider.isDeparture)
            dialog.departureVisible = showDeparture
            dialog.arrivalVisible = showArrival
            picker = dialog
            dialog.show()
        }
    }

    /**
     * Takes the picked time (null for now) and direction into the request.
     */
    inner class PickerListener : DateSelectionCallback {
        val controller: DateTimeController
            get() = this@DateTimeController

        override fun onDateSelected(time: TalnolorDateTime?, departure: Boolean) {
            picker = null
            setDateTime(time)
            dateListener.setDeparture(departure)
            refresh()
            changeListener?.onChanged()
        }
    }
}
