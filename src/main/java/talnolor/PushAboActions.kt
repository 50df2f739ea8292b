package talnolor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.Stop
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.UiUtils
import de.talnolor.utils.putRequestParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.Navigation as ViewNavigator
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper

class PushAboActions(
    val abo: PushAbo,
    val scopeName: String?
) {
    var dialog: AlertDialog? = null
    var requestParams: ConnectionRequest? = null

    /**
     * Sets the time of [requestParams], if present, to the result of [computeReferenceTime].
     */
    fun cancelPendingRequest() {
        // The second argument passed here is always false.
        requestParams?.setRequestTime(computeReferenceTime(), false)
    }

    /**
     * Prepares [requestParams] for the alternatives of the [PushAbo] [abo], based on
     * [abo].[reqParams][ReqParamsProvider.reqParams].
     *
     * @param callback is called when the alternatives can be shown.
     */
    fun loadAlternatives(context: Context, callback: Callback) {
        // A request prepared earlier is reused; only its time is refreshed before the callback
        // runs.
        if (requestParams != null) {
            cancelPendingRequest()
            // creates a copy of the prepared request
            ConnectionRequest(requestParams!!)
            callback.onDone()
            return
        }
        // no request yet: check whether SOT matching should be used
        val globalConfig = MainConfig.instance
        if (globalConfig.getBoolean("PUSH_ALTERNATIVES_USE_SOT", false)) {
            if (abo.isRepetitionSet) {
                val connectionPushAbo = if (abo is ConnectionPushAbo) abo as ConnectionPushAbo else null
                // For a repeating non-connection abo nothing is started and the callback is never
                // called.
                connectionPushAbo?.let { ConnectionAboHandler(context, connectionPushAbo).start(AlternativesSearchListener(this, callback)) }
            } else if (abo is ConnectionPushAbo) {
                // search alternatives for a one-time connection with its reconstruction key
                val connection = (abo as ConnectionPushAbo).connection
                (abo as ConnectionPushAbo).reqParams.let { origRequest ->
                    requestParams = RequestParams.deserialize(ConnectionRequest::class.java, origRequest!!.serialize(0)).apply {
                        // Allows the search to move to later times and pins it to the original
                        // connection through its reconstruction key.
                        allowSearchForLater = true
                        vnParameter = connection.reconstructionKey
                    }
                }
                cancelPendingRequest()
                ConnectionRequest(requestParams!!)
                callback.onDone()
            }
        } else {
            // simply re-do the last search without any further checks (a journey abo has none)
            requestParams = (abo as? ReqParamsProvider)?.reqParams?.let { ConnectionRequest(it) }
            cancelPendingRequest()
            callback.onDone()
        }
    }

    /**
     * Returns the time a details search should start from; falls back to the current time when no
     * candidate is found.
     */
    fun computeReferenceTime(): TalnolorDateTime {
        // first set the reference time to now (so that we don't reference a time in the past)
        val now = TalnolorDateTime()
        var result: TalnolorDateTime? = null
        if (!abo.isRepetitionSet) {
            // for a one-time connection get the departure time instead
            if (abo is ReqParamsProvider) result = (abo as ReqParamsProvider).reqParams.requestTime else if (abo is JourneyPushAbo) {
                result = (abo as JourneyPushAbo).journeyDepartureTime
            }
        } else {
            if (abo is IntervalPushAbo) {
                // for an interval find the nearest selected weekday whose interval is not over yet
                val intervalAbo = abo as IntervalPushAbo
                val lookBackInMinutes = AppConfig.instance.getInt("PUSH_INTERVAL_DETAILS_LOOK_BACK_MINUTES", 180)
                // Weekday index 0..6 of the day before today; the scan below covers seven
                // consecutive days starting there.
                val nowDay = (now.daysSince1980 - 1) % 7
                var smallestDayDiff = 0
                for (i in nowDay..nowDay + 6) {
                    if (intervalAbo.selectedWeekdays[i % 7]) {
                        val nextPossibleDepartureTime = TalnolorDateTime(
                            now.daysSince1980 - 1 + (i - nowDay),
                            intervalAbo.intervalBegin.hourMinuteValue
                        )
                        // A day still counts while now is before interval begin plus the request
                        // offset plus the look-back, 180 minutes by default.
                        nextPossibleDepartureTime.addMinutes(intervalAbo.reqParams!!.timeOffsetMinutes)
                        nextPossibleDepartureTime.addMinutes(lookBackInMinutes)
                        // if search time would already be in the past, continue
                        if (now.compareTo(nextPossibleDepartureTime) <= 0) {
                            // Day offset relative to today, so the first scanned day gives -1; if
                            // no day qualifies the offset stays 0, meaning today.
                            smallestDayDiff = i - nowDay - 1
                            break
                        }
                    }
                    // Stops after the seventh day; the range end already ends the loop there.
                    if (i == nowDay + 6) break
                }
                val tmpTime = TalnolorDateTime(
                    now.daysSince1980 + smallestDayDiff,
                    intervalAbo.intervalBegin.hourMinuteValue
                )
                result = tmpTime
            } else if (abo is ConnectionPushAbo) {
                // repeating connection: find the next operation day that is not too far in the past
                val connectionAbo = abo as ConnectionPushAbo
                val startDate = connectionAbo.connection.operationDays.startDate
                val operationDays = connectionAbo.connection.operationDays.bitfield
                val journeyDepartureTime = connectionAbo.reqParams.requestTime
                if (startDate != null && operationDays != null && journeyDepartureTime != null) {
                    val nowDay = now.daysSince1980
                    val startDay = startDate.daysSince1980
                    // Starts one day before today in the operation-day bit string, so yesterday's
                    // trip can still be matched.
                    val dateDiff = (nowDay - startDay - 1).coerceAtLeast(0)
                    val lookBackInMinutes = AppConfig.instance.getInt("PUSH_CONNECTION_DETAILS_LOOK_BACK_MINUTES", 120)
                    for (i in dateDiff until operationDays.length) {
                        // search for first operation day that matches a selected weekday
                        if (operationDays[i] == '1' && connectionAbo.selectedWeekdays[(startDay + i) % 7]) {
                            // arrival stop of the last journey section, else of the whole connection
                            val arrivalIndex = connectionAbo.connection.sectionCount - 1
                            // Takes the arrival of the last journey section, skipping trailing
                            // non-journey sections; if there is none, the whole connection's
                            // arrival.
                            val connectionArrivalStop: Stop = run {
                                for (sectionIndex in arrivalIndex downTo 0) {
                                    if (connectionAbo.connection.getSection(sectionIndex) is JourneySection) {
                                        return@run connectionAbo.connection.getSection(sectionIndex).arrivalStop
                                    }
                                }
                                connectionAbo.connection.arrivalStop
                            }
                            val arrivalTime = connectionArrivalStop.arrivalTime
                            val nextPossibleSearchTime = TalnolorDateTime(startDay + i, arrivalTime)
                            // add the app-defined time determining how long after arrival a connection detail screen should still be reloaded
                            nextPossibleSearchTime.addMinutes(lookBackInMinutes)
                            // Here the look-back is 120 minutes by default after arrival; the
                            // first day still inside that window wins.
                            if (now.compareTo(nextPossibleSearchTime) <= 0) {
                                // if this timestamp is still in the future, use the connectionAbo's departure time
                                result = TalnolorDateTime(startDay + i, journeyDepartureTime.hourMinuteValue)
                                break
                            }
                        }
                    }
                }
                // default value: just use connection's departure
                if (result == null) result = connectionAbo.reqParams.requestTime
            } else if (abo is JourneyPushAbo) {
                result = TalnolorDateTime()
                // Seeds the search with time 0, far from now, so the first matching day always
                // replaces it.
                result.setMillis(0L)
                val operationDaysItem = (abo as JourneyPushAbo).journey.allStops.operationDays[0].item as OperationDay
                val daysSince = operationDaysItem.startDate?.daysSince1980
                val operationDaysString = operationDaysItem.bitfield
                val departureTime = (abo as JourneyPushAbo).journeyDepartureTime
                if (daysSince != null && operationDaysString != null && departureTime != null) {
                    // choose the selected operation day whose departure is closest to 'now'
                    for (i in 0 until operationDaysString.length) {
                        // check if weekday is set
                        if (operationDaysString[i] == '1' && (abo as JourneyPushAbo).selectedWeekdays[(daysSince + i) % 7]) {
                            // we want the timeDiffToNow to be as little as possible
                            val nextPossibleTime = TalnolorDateTime(daysSince + i, departureTime.hourMinuteValue)
                            // Absolute distance, so days before and after now compete equally;
                            // ties keep the earlier day.
                            val currentTimeDiffToNow = Math.abs(nextPossibleTime.minutesBetween(now))
                            val lastTimeDiffToNow = Math.abs(result!!.minutesBetween(now))
                            if (currentTimeDiffToNow < lastTimeDiffToNow) {
                                result = nextPossibleTime
                            }
                        }
                    }
                }
            }
        }
        // default value: use the current time
        return result ?: now
    }

    /**
     * Resets the count for new events of [abo].
     */
    fun resetNewEventCount() {
        // Runs off the main thread and outside any lifecycle, so the reset is not cancelled when
        // the screen closes.
        GlobalScope.launch(Dispatchers.IO) { PushRepository.instance.dao.resetAbo(abo.id) }
    }

    /**
     * Each abo kind opens its own details; other kinds do nothing.
     */
    fun openDetails(activity: BaseActivity, navigation: FragmentPagerState) {
        if (abo is IntervalPushAbo) {
            val intervalAbo = abo as IntervalPushAbo
            resetNewEventCount()
            LocalBroadcastHelper.getInstance(activity)
                    .sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))
            requestParams = intervalAbo.reqParams
            // Interval abos reuse the abo's own request parameters for the details search.
            activity.lifecycleScope.launch { getSotContinuation(this@PushAboActions, activity, intervalAbo, navigation) }
        } else if (abo is ConnectionPushAbo) {
            val connectionAbo = abo as ConnectionPushAbo
            val handler = ConnectionAboHandler(activity, connectionAbo)
            activity.lifecycleScope.launch {
                ReloadConnectionCoroutine(activity,
                                                  navigation,
                                                  handler,
                                                  this@PushAboActions)()
            }
        } else if (abo is JourneyPushAbo) {
            val journeyAbo = abo as JourneyPushAbo
            resetNewEventCount()
            LocalBroadcastHelper.getInstance(activity).sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))
            val journeyDetailsFragment = JourneyDetailsScreen.newInstance(journeyAbo.journey, null)
            navigation.showView(journeyDetailsFragment, Push, 7)
        }
    }

    /**
     * Opens the settings screen of [abo] for editing; the abo is handed over through the view
     * model of scope [scopeName].
     */
    fun edit(activity: BaseActivity, navigation: FragmentPagerState) {
        ViewModelProvider(ViewModelScopes.viewModelStoreOwnerOf(activity, activity, scopeName))
            .get(PushAboViewModel::class.java)
            .loadAbo(abo, true)
        navigation.showViewAt(PushSubscribeFragment.newInstance(scopeName, null), 7)
    }

    private fun showConnectionDetails(
            activity: ComponentActivity?,
            navigation: ViewNavigator,
            connection: Connection?,
            requestParams: ConnectionRequest?
    ) {
        // Arguments carry the abo id and, when given, the request so the details screen can
        // reload.
        val bundle = Bundle()
        bundle.putString("de.talnolor.arguments.details.aboId", abo.id)
        if (requestParams != null) {
            bundle.putRequestParams("de.talnolor.arguments.details.requestParams", requestParams)
        }
        val screen = ConnectionDetailsScreen()
        screen.arguments = bundle
        if (activity != null && connection != null) {
            // The connection is handed over through the view model rather than the bundle.
            ConnectionOverviewViewModel.create(activity, screen).selectConnection(connection, null)
        }
        // The scope name is added after the view model lookup above; the bundle is assigned again
        // afterwards.
        if (scopeName != null) {
            bundle.putString("ScopedViewModels.scopeName", scopeName)
            screen.arguments = bundle
        }
        navigation.showView(screen, Push, 7)
    }

    interface Callback {
        fun onDone()
    }

    inner class DetailsNavigationListener(
            private val activity: ComponentActivity,
            private val navigation: ViewNavigator
    ) : ConnectionAboHandler.ConnectionResultCallback {
        /**
         * Clears the new-event count and refreshes the UI before closing any progress dialog and
         * opening details.
         */
        override fun onConnectionSelected(connection: Connection, requestParams: ConnectionRequest?) {
            resetNewEventCount()
            LocalBroadcastHelper.getInstance(activity).sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))

            dialog?.dismiss()
            dialog = null
            // show connection details
            showConnectionDetails(activity, navigation, connection, requestParams)
        }

        /**
         * Closes the progress dialog and shows a load-failed message instead of navigating.
         */
        override fun onNotFound() {
            dialog?.dismiss()
            dialog = null
            UiUtils.showToast(activity, activity.resources.getString(R.string.haf_push_load_failed))
        }
    }
}
