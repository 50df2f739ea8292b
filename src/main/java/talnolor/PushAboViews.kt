/*
 * Builds and binds the views of a push subscription editor: checkboxes for channels, monitor flags
 * and weekdays, snackbars, weekday and time dialogs, and a repeat summary. These are all driven by
 * PushAboViewModel LiveData. Monitor flag groups come from paired string resources chosen by the
 * abo type, and describeMonitorFlags reuses them. The weekday parts share index 0 to 6 across
 * weekdaySelection, countsPerWeekday and the weekday string arrays. Binders read abo.value once,
 * when they are called.
 */
package talnolor

import android.app.TimePickerDialog
import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.google.common.base.Splitter
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.spf.R
import de.talnolor.utils.ByteArrayTools
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.material.SnackbarUtils
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import androidx.lifecycle.MediatorLiveData as AppLiveData

object PushAboViews {

    @JvmStatic
    fun bindPushChannels(context: Context, lifecycleOwner: LifecycleOwner, viewGroup: ViewGroup, pushAboViewModel: PushAboViewModel) {
        // The abo is read once, so a later change of type does not rebuild the list.
        val currentAbo = pushAboViewModel.abo.value
        if (currentAbo !is JourneyPushAbo) {
            return
        }
        val inflater = LayoutInflater.from(context)
        // One checkbox per channel; when the channel's LiveData is null, the checkbox stays
        // unbound.
        for ((channel, enabled) in pushAboViewModel.channelSubscriptions) {
            var addCheckbox = false
            val checkbox = inflater.inflate(de.talnolor.android.R.layout.haf_view_push_checkbox_item, viewGroup, false) as CheckBox
            checkbox.text = channel.name
            if (enabled != null) {
                BindingUtils.bindCompoundButton(checkbox, lifecycleOwner, enabled)
            }
            if (pushAboViewModel.abo.value is JourneyPushAbo) {
                val types = channel.subscriptionTypes
                // A channel with no subscription types accepts any type; otherwise it must list
                // JNY to be usable.
                addCheckbox = types.isEmpty() || types.contains(PushChannel.SubscriptionType.JNY)
            }
            // Checkboxes that do not qualify are still added but disabled.
            checkbox.isEnabled = addCheckbox
            viewGroup.addView(checkbox)
        }
    }

    @JvmStatic
    fun addFlagCheckboxes(context: Context, viewGroup: ViewGroup, pushAboViewModel: PushAboViewModel) {
        val inflater = LayoutInflater.from(context)
        // A null flag list counts as empty. A group with an empty flags list still shows as
        // checked, because containsAll of nothing is true.
        val selectedFlags = pushAboViewModel.activeFlags.value ?: ArrayList()
        for (flag in Collections.unmodifiableList(pushAboViewModel.monitorFlagGroups)) {
            val checkbox = inflater.inflate(de.talnolor.android.R.layout.haf_view_push_checkbox_item, viewGroup, false) as CheckBox
            checkbox.text = flag.label
            checkbox.isChecked = selectedFlags.containsAll(flag.flags)
            viewGroup.addView(checkbox)
            // The listener is attached after the initial isChecked, so setting up the checkbox
            // does not call setMonitorFlagSelected.
            checkbox.setOnCheckedChangeListener { _, isChecked -> pushAboViewModel.setMonitorFlagSelected(flag, isChecked) }
        }
    }

    @JvmStatic
    fun bindWeekdays(context: Context, lifecycleOwner: LifecycleOwner, viewGroup: ViewGroup, pushAboViewModel: PushAboViewModel) {
        val weekdayNames = context.resources.getStringArray(R.array.haf_push_weekdays_text_array)
        val inflater = LayoutInflater.from(context)
        // Seven checkboxes, each bound both ways to weekdaySelection at the same index.
        for (i in 0..6) {
            val checkbox = inflater.inflate(de.talnolor.android.R.layout.haf_view_push_checkbox_item, viewGroup, false) as CheckBox
            BindingUtils.bindCompoundButton(checkbox, lifecycleOwner, pushAboViewModel.weekdaySelection[i])
            val timetableBased = pushAboViewModel.abo.value is TimetableDay
            // Timetable-based abos show a count in brackets unless PUSH_NO_WEEKDAY_BRACKETS is
            // true.
            if (timetableBased && !AppSettings.instance.getBoolean("PUSH_NO_WEEKDAY_BRACKETS", false)) {
                pushAboViewModel.countsPerWeekday[i].observe(lifecycleOwner, WeekdayCountObserver(checkbox, weekdayNames[i]))
            } else {
                checkbox.text = weekdayNames[i]
            }
            if (timetableBased) {
                // The checkbox is enabled only while that day's count is greater than zero.
                BindingUtils.bindEnabled(checkbox, lifecycleOwner, pushAboViewModel.countsPerWeekday[i].mapNonNull { count -> count > 0 })
            }
            viewGroup.addView(checkbox)
        }
    }

    @JvmStatic
    fun monitorFlagsFor(context: Context, pushAbo: PushAbo): ArrayList<MonitorFlag> {
        var flagsText: Array<String>
        var flagsFlag: Array<String?>
        when (pushAbo) {
            is JourneyPushAbo -> {
                flagsText = context.resources.getStringArray(R.array.haf_push_monitorflags_text_journey_array)
                flagsFlag = context.resources.getStringArray(R.array.haf_push_monitorflags_flags_journey_array)
            }
            is ConnectionPushAbo -> {
                flagsText = context.resources.getStringArray(R.array.haf_push_monitorflags_text_connection_array)
                flagsFlag = context.resources.getStringArray(R.array.haf_push_monitorflags_flags_connection_array)
            }
            is IntervalPushAbo -> {
                flagsText = context.resources.getStringArray(R.array.haf_push_monitorflags_text_interval_array)
                flagsFlag = context.resources.getStringArray(R.array.haf_push_monitorflags_flags_interval_array)
            }
            else -> {
                flagsText = arrayOf()
                flagsFlag = arrayOf()
            }
        }
        val flags = ArrayList<MonitorFlag>()
        for (i in flagsText.indices) {
            val text = flagsText[i]
            // Flag codes are uppercased and split on commas. For example, "a,b" gives [A, B], and
            // a null entry gives an empty list.
            val flagDefinitions = flagsFlag[i]?.uppercase(Locale.ROOT)?.let { Splitter.on(",").splitToList(it) } ?: emptyList()
            flags.add(MonitorFlag(text, flagDefinitions))
        }
        return flags
    }

    /**
     * Returns a String describing all monitor flags set on an abo.
     *
     * @param pushAbo The PushAbo.
     * @return The String, empty if no monitor flag is set.
     */
    @JvmStatic
    fun describeMonitorFlags(context: Context, pushAbo: PushAbo): String {
        val sb = StringBuilder()
        // Each group's codes are passed back to the abo as one comma-separated string to test
        // whether all of them are set.
        for (flag in monitorFlagsFor(context, pushAbo)) {
            val flagString = ByteArrayTools.toString(flag.flags.toTypedArray(), ",")
            if (pushAbo.areAllMonitorFlagsSet(flagString)) {
                // Labels are joined with ", ", so two matching groups give "first, second".
                if (sb.isNotEmpty()) {
                    sb.append(", ")
                }
                sb.append(flag.label)
            }
        }
        return sb.toString()
    }

    @JvmStatic
    fun showPermissionSnackbar(view: View?) {
        // Nothing is shown without a view, or when createSnackbar returns null.
        if (view != null) {
            val s = SnackbarUtils.createSnackbar(view, R.string.haf_permission_notification_snackbar,
                    Snackbar.LENGTH_LONG)
            // The action button opens the notification permission settings through
            // PermissionSettingsClickListener.
            s?.setAction(R.string.haf_permission_notification_settings, PermissionSettingsClickListener())?.show()
        }
    }

    /** Shows [text] as a short confirmation; nothing without a text. */
    @JvmStatic
    fun showConfirmation(view: View, text: CharSequence?) {
        if (text != null) {
            Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show()
        }
    }

    @JvmStatic
    fun showSaveSuccessSnackbar(view: View, isNewAbo: Boolean) {
        // New subscriptions and edits get different success texts.
        val message: Int = if (isNewAbo) R.string.haf_push_setup_success else R.string.haf_push_edit_success
        Snackbar.make(view, view.resources.getText(message), Snackbar.LENGTH_SHORT)
                .show()
    }

    /**
     * Lets the user pick the weekdays the subscription repeats on, in a dialog with one checkbox per
     * weekday (index 0 is Monday, as in weekdaySelection); each change goes to the view model at once.
     */
    @JvmStatic
    fun showWeekdayDialog(context: Context, pushAboViewModel: PushAboViewModel) {
        val weekdayNames = context.resources.getStringArray(R.array.haf_push_weekdays_text_array)
        // A day whose LiveData is null starts unchecked.
        val checked = BooleanArray(7) { pushAboViewModel.weekdaySelection[it].value == true }
        AlertDialog.Builder(context)
            .setTitle(R.string.haf_push_repeat_description)
            .setMultiChoiceItems(weekdayNames.copyOf(7), checked) { _, which, isChecked ->
                pushAboViewModel.weekdaySelection[which].value = isChecked
            }
            .setPositiveButton(R.string.haf_ok, null)
            .show()
    }

    /**
     * Lets the user pick the time of day of [time] (begin or end of an interval); the date is kept,
     * and without a time yet the current day is taken. The picked time goes to [listener], by
     * default straight into [time].
     */
    @JvmStatic
    fun showTimeDialog(context: Context, time: MutableLiveData<TalnolorDateTime>,
                       listener: DateTimePicker.Listener = DateTimePicker.Listener { picked, _ -> time.value = picked }) {
        // Without a value yet, the dialog starts from the current time.
        val current = time.value ?: TalnolorDateTime()
        TimePickerDialog(context, { _, hourOfDay, minute ->
            val picked = TalnolorDateTime(current)
            picked.setField(Calendar.HOUR_OF_DAY, hourOfDay)
            picked.setField(Calendar.MINUTE, minute)
            // The default listener ignores the second argument and stores the picked time in time.
            listener.onTimeChanged(picked, false)
        }, current.getField(Calendar.HOUR_OF_DAY), current.getField(Calendar.MINUTE), DateFormat.is24HourFormat(context)).show()
    }

    /**
     * One selectable group: a label and the uppercased flag codes it stands for.
     */
    class MonitorFlag(val label: String?, val flags: List<String>)

    internal class WeekdayCountObserver(
            view: CheckBox,
            private val baseText: String
    ) : Observer<Int?> {

        /**
         * The CheckBox is kept as a TextView because only its text changes.
         */
        private val label: TextView = view

        override fun onChanged(count: Int?) {
            // With base "Mo" and count 3 the text becomes "Mo (3)"; a null count leaves just "Mo".
            val text = if (count == null) baseText else "$baseText ($count)"
            label.text = text
        }
    }

    // Builds the repeat summary text from the selected weekdays.
    class RepeatSummaryLiveData(context: Context, pushAboViewModel: PushAboViewModel) : AppLiveData<String>() {

        /**
         * A mirror of the seven weekday selections; all days start unselected until each source
         * reports.
         */
        private var selectedDays = BooleanArray(7)
        /**
         * Matches only when Monday to Friday are selected and both weekend days are not.
         */
        private var mondayToFridayPattern = booleanArrayOf(true, true, true, true, true, false, false)
        private var everyDayPattern = booleanArrayOf(true, true, true, true, true, true, true)

        private val neverText: String = context.getString(R.string.haf_push_repeat_never)
        private val mondayToFridayText: String = context.resources.getString(R.string.haf_push_repeat_short_monday_to_friday)
        private val everyDayText: String = context.resources.getString(R.string.haf_push_repeat_short_every_day)
        private val shortWeekdayNames: Array<String> = context.resources.getStringArray(R.array.haf_push_weekdays_text_short_array)

        init {
            // Each source updates its own slot, then the whole text is rebuilt from all seven
            // slots.
            for (i in defaultIndex..6) {
                addSource(pushAboViewModel.weekdaySelection[i]) { dayActive ->
                    selectedDays[i] = dayActive == true
                    val builder = StringBuilder()

                    var matchesMondayToFriday = true
                    for (k in mondayToFridayPattern.indices) {
                        if (mondayToFridayPattern[k] != selectedDays[k]) {
                            matchesMondayToFriday = false
                            break
                        }
                    }
                    if (matchesMondayToFriday) {
                        builder.append(mondayToFridayText)
                    }

                    // The two patterns differ at index 5, so at most one of the two short texts is
                    // appended.
                    var matchesEveryDay = true
                    for (k in everyDayPattern.indices) {
                        if (everyDayPattern[k] != selectedDays[k]) {
                            matchesEveryDay = false
                            break
                        }
                    }
                    if (matchesEveryDay) {
                        builder.append(everyDayText)
                    }

                    // Any other mix lists the short names in weekday order. For example, indices 0
                    // and 2 give "first, third".
                    if (builder.isEmpty()) {
                        for (k in selectedDays.indices) {
                            if (selectedDays[k]) {
                                builder.append(if (builder.isEmpty()) "" else ", ")
                                builder.append(shortWeekdayNames[k])
                            }
                        }
                    }

                    // An empty text here means no day is selected, so the "never" text is shown.
                    if (builder.isEmpty()) {
                        builder.append(neverText)
                    }
                    value = builder.toString()
                }
            }
        }

        companion object {
            /**
             * Starting at 0 makes the loop cover all seven weekdays.
             */
            const val defaultIndex = 0
        }
    }
}
