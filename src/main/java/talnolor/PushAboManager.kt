/*
 * Keeps the user's line push subscriptions in step with the server and reports the outcome to a
 * Callback. Every public entry point launches in the lifecycle scope and first reloads the list
 * through reloadPushLines, because updateAbos and unregisterAbos read pushLineList with !! and
 * fail while it is null. refreshSubscription alone goes through the shared runner; subscribeLine
 * and unsubscribeLine can overlap with it, and with each other, and each one overwrites
 * pushLineList. Any error other than cancellation is formatted and shown through the callback.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.utils.ErrorMessageFormatter
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.concurrency.ControlledRunner
import talnolor.PidStatisticsAbo as NamedItem

class PushAboManager(
    val context: Context,
    callback: LineWebViewScreen.PresenterCallback,
    lifecycleOwner: LifecycleOwner
) {


    val lifecycleScope = lifecycleOwner.lifecycleScope
    val runner = ControlledRunner<Unit>()
    val callback: Callback
    /**
     * Null until a reload has finished; holds the last loaded list.
     */
    var pushLineList: PushLineList? = null

    /**
     * Keeps only the stops that are NamedItem and subscribes near-expiry ones again before
     * returning; it does not set pushLineList itself.
     */
    suspend fun reloadPushLines(): PushLineList {
        val list: ArrayList<NamedItem> = ArrayList<NamedItem>()
        val ids = TalnolorSubscriptionRequest.getSubscriptionIds(context)
        val installationId = PushRegistrationHandler.instance.getUserId(context)
        val details = TalnolorSubscriptionRequest.getSubscriptionDetails(
            context,
            installationId, ids
        )
        for (notificationAbo in details.stops) {
            if (notificationAbo is NamedItem) {
                list.add(notificationAbo)
            }
        }
        handleExpiredAbos(list)
        return PushLineList(list)
    }

    /**
     * The filter is split on ';' and is used only when its first part is "1": the second part
     * becomes the pattern, and each later pair becomes one time range. So "1;P;a;b;c;d" gives
     * pattern P with ranges (a,b) and (c,d), a trailing unpaired part is ignored, and a duplicate
     * range is added once.
     */
    suspend fun updateAbos(nodeId: String, filter: String?): Int {
        val lw = WeekdayPattern()
        if (filter != null) {
            // Same splitting as Java's String.split: trailing empty parts are dropped
            val results = filter.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (results.size >= 2 && results[0] == "1") {
                lw.pattern = results[1]
                var i = 2
                while (i < results.size - 1) {
                    val lwTimeRange = WeekdayPattern.TimeRange(results[i], results[i + 1])
                    if (!lw.timeRanges.contains(lwTimeRange)) {
                        lw.timeRanges.add(lwTimeRange)
                    }
                    i += 2
                }
            }
        }
        val setsToAdd: MutableList<NamedItem> = ArrayList<NamedItem>()
        val setsToRemove: MutableList<NamedItem> = ArrayList<NamedItem>()
        val existingAlarms = pushLineList!!.getAbos(nodeId)
        val weekdays = lw.toWeekdays()
        // With no weekdays, the node ends up with exactly one alarm: either its first existing
        // one, left unchanged, or a new all-days alarm with no time range.
        if (weekdays == null) {
            if (existingAlarms.size > 0) {
                setsToAdd.add(existingAlarms.get(0))
            } else {
                setsToAdd.add(
                    WeekdayPattern.createAlarm(
                        nodeId,
                        WeekdayPattern.ALL_DAYS,
                        null
                    )
                )
            }
        } else {
            // Existing alarms are reused in order and overwritten with the weekdays and the i-th
            // range; ranges beyond them get new alarms. With 3 existing alarms and 2 ranges, the
            // first two are reused and the third is removed below.
            for (i in lw.timeRanges.indices) {
                if (i < existingAlarms.size) {
                    val alarm = existingAlarms[i] as NamedItem
                    alarm.selectedWeekdays = lw.toWeekdays()
                    alarm.start = lw.timeRanges.get(i).toStartCalendar()
                    alarm.end = lw.timeRanges.get(i).toEndCalendar()
                    setsToAdd.add(alarm)
                } else {
                    setsToAdd.add(
                        WeekdayPattern.createAlarm(
                            nodeId,
                            lw.toWeekdays(),
                            lw.timeRanges.get(i)
                        )
                    )
                }
            }
        }
        // If the weekdays are set but there are no ranges, setsToAdd is empty and every existing
        // alarm of the node is removed.
        var i = setsToAdd.size
        while (i < existingAlarms.size) {
            setsToRemove.add(existingAlarms[i] as NamedItem)
            i++
        }
        // Reused alarms are sent again as well, and all subscriptions happen before any removal,
        // so a failure partway leaves the node with extra alarms rather than none.
        for (alarm in setsToAdd) {
            TalnolorSubscriptionRequest.subscribe(context, alarm)
        }
        for (alarm in setsToRemove) {
            TalnolorSubscriptionRequest.unsubscribe(context, alarm.id, PushRegistrationHandler.instance.getUserId(context))
        }
        return setsToAdd.size
    }

    suspend fun unregisterAbos(nodeId: String): Int {
        val alarmsToRemove = pushLineList!!.getAbos(nodeId)
        for (alarm in alarmsToRemove) {
            TalnolorSubscriptionRequest.unsubscribe(context, alarm.id, PushRegistrationHandler.instance.getUserId(context))
        }
        return alarmsToRemove.size
    }

    /**
     * Subscribes again each abo whose end date is less than 100 days after today, including end
     * dates already past (a negative diff); abos with no end date are skipped. An end date 30 days
     * ahead gives diff 30 and is sent again.
     */
    suspend fun handleExpiredAbos(abos: ArrayList<NamedItem>) {
        abos.forEach { abo ->
            val endDate: TalnolorDateTime? = abo.endDate
            if (endDate != null) {
                // Subtracting today's day count gives the end date's offset from
                // today.
                val diff = endDate.daysSince1980 - TalnolorDateTime().daysSince1980
                if (diff < 100) {
                    TalnolorSubscriptionRequest.subscribe(context, abo)
                }
            }
        }
    }

    /**
     * Loads the line subscriptions again and shows them, with [focusLine] as the line to bring into
     * view. A load still running is cancelled.
     */
    fun refreshSubscription(focusLine: String?) {
        lifecycleScope.launch {
            runner.cancelPreviousThenRun {
                try {
                    val list = reloadPushLines()
                    // Stored before the callback, so handlers that react to the update see the new
                    // list.
                    pushLineList = list
                    callback.updateSubscriptions(list, focusLine)
                } catch (e: Exception) {
                    // Rethrown so that a refresh cancelled by a newer one or by the lifecycle
                    // shows no error.
                    if (e is CancellationException) throw e
                    callback.showError(ErrorMessageFormatter.formatErrorForOutput(context, e).toString())
                }
            }
        }
    }

    /**
     * Subscribes the line node [nodeId] with the weekday/time [filter] (see [updateAbos], on the line
     * subscriptions loaded first: a page shown before push was agreed has none) and switches the
     * node's push state on.
     */
    fun subscribeLine(nodeId: String, filter: String?) {
        lifecycleScope.launch {
            try {
                pushLineList = reloadPushLines()
                // The returned count is ignored; setPushActive runs only if every subscribe call
                // succeeded.
                updateAbos(nodeId, filter)
                callback.setPushActive(nodeId)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                callback.showError(ErrorMessageFormatter.formatErrorForOutput(context, e).toString())
            }
        }
    }

    /** Removes every subscription of the line node [nodeId], as loaded now, and switches the node's push state off. */
    fun unsubscribeLine(nodeId: String) {
        lifecycleScope.launch {
            try {
                pushLineList = reloadPushLines()
                // If an unsubscribe call fails, the alarms before it are already removed, but the
                // push state stays on and an error is shown.
                unregisterAbos(nodeId)
                callback.setPushInactive(nodeId)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                callback.showError(ErrorMessageFormatter.formatErrorForOutput(context, e).toString())
            }
        }
    }

    /** The screen showing the line subscriptions. */
    interface Callback {
        fun setPushActive(id: String)

        fun setPushInactive(id: String)

        fun showError(error: String)

        /**
         * focusLine is passed on from refreshSubscription and may be null.
         */
        fun updateSubscriptions(subscriptions: PushLineList, focusLine: String?)
    }

    /**
     * The constructor's callback is stored as the Callback that all the coroutines report to.
     */
    init {
        this.callback = callback
    }
}
