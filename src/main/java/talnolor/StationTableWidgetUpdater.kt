/*
 * Fills a home-screen widget that lists upcoming departures or arrivals for one station.
 * fillContent drives each refresh: initStationTable either reuses the per-widget cache file or
 * fetches and stores a new list through searchStationTable. fillMemberViews then turns the entries
 * into rows and pads them to maxLineCount. When no list is available, the failure kept in
 * lastError becomes the message shown instead.
 */
package talnolor

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat

import de.talnolor.android.R
import de.talnolor.data.TalnolorDataTypes.ProblemState
import de.talnolor.tracking.Webbug
import de.talnolor.utils.ByteArrayTools
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.RealtimeFormatter
import de.talnolor.utils.StringUtils
import de.talnolor.utils.WidgetUtils

import java.util.Locale

import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.max
import kotlin.math.min

class StationTableWidgetUpdater(context: Context, widgetId: Int, request: RequestOptions) :
    WidgetUpdater<RequestOptions>(context, widgetId, request) {

    /**
     * Cleared at the start of every search and set only when that search fails, so an earlier
     * failure never outlives a later success.
     */
    var lastError: Throwable? = null

    override fun getSourceId(): Int = 1

    private val layoutId: Int = R.layout.haf_widget_station_table

    override fun getLayoutId(): Int = layoutId

    /**
     * Row count for the widget height minus one row, but never below 3. For example, 600 px with
     * 100 px rows gives 600/100-1 = 5, while 300 px gives max(3, 2) = 3.
     */
    var maxLineCount: Int

    val cacheFileName: String

    init {
        // The widget id in the name keeps each widget's cache separate.
        cacheFileName = "widget.stationtable.$widgetId.json"
        val defaultHeight = context.resources.getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_widget_stationtable_line_min_height)
        maxLineCount = max(3, WidgetUtils.getAppWidgetHeightInPixel(context, widgetId) / defaultHeight - 1)
    }

    override suspend fun fillContent(views: RemoteViews) {
        val updateDate = TalnolorDateTime()
        requestParams.setRequestTime(updateDate, false)
        try {
            var stationTable = initStationTable(updateDate, views)
            views.setTextViewText(R.id.widget_top_location, requestParams.start.name)

            // A null or empty list shows the formatted error if the search failed, and the
            // no-result text otherwise.
            if (stationTable == null || stationTable.size() <= 0) {
                val t = lastError
                val msg = if (t != null) ErrorMessageFormatter.formatErrorForOutput(context, t) else context.getString(de.talnolor.spf.R.string.haf_no_result)
                views.setTextViewText(R.id.widget_default_text, msg)
            } else {
                views.removeAllViews(R.id.widget_member_layout)
                fillMemberViews(views, stationTable)
            }

            stationTable?.let {
                // updateTime only ever moves earlier here; a later computed value leaves it
                // unchanged.
                updateTime = minOf(updateTime, computeDepartureMillis(it))
            }
        } catch (th: Throwable) {
            // Cancellation is rethrown so the coroutine really stops. Any other failure is only
            // logged, and the views keep whatever was already set.
            if (th is CancellationException) throw th
            Log.w("WIDGET LOG", "exc.")
            th.printStackTrace()
        }
    }

    override fun reset() {
        context.deleteFile(cacheFileName)
    }

    /**
     * Uses the cached station table while it still holds enough upcoming entries,
     * otherwise requests a new one and updates the time shown in the widget.
     */
    suspend fun initStationTable(date: TalnolorDateTime, views: RemoteViews): ConnectionList? {
        val lastOnlineRaw = context.getSharedPreferences("prefer", 0).getLong("lastonline", 0L)
        // The cache counts as fresh until five minutes after the stored last-online time, floored
        // to a whole minute. For example, 10:02:30 becomes 10:07:30, which floors to 10:07:00.
        val lastOnline = (lastOnlineRaw + 300000) / 60000 * 60000
        if (System.currentTimeMillis() < lastOnline) {
            var stationTableFile = searchStationTable(HistoryStorage.AccessMode.LOAD)
            if (stationTableFile != null && stationTableFile.size() == 0) {
                stationTableFile = null
            }

            if (stationTableFile != null) {
                var apiIndex = ServiceLocator.indexOfNextDeparture(stationTableFile, date)
                // An index of 0 is checked again. It is kept only if the first entry falls on a
                // later day, or on the same day at or after the current time; otherwise -1 rejects
                // the cache.
                if (apiIndex == 0) {
                    apiIndex = -1
                    val daysSince = date.daysSince1980
                    val hourMinuteValue = date.hourMinuteValue
                    val firstDate = stationTableFile[0].getDateTime().daysSince1980
                    val firstTime = JourneyHelper.getStopTime(stationTableFile[0].referenceStop, stationTableFile.isDeparture)
                    if (firstDate > daysSince || (firstDate == daysSince && firstTime >= hourMinuteValue)) {
                        apiIndex = 0
                    }
                }

                // The cache is reused only while enough entries remain for every row. For example,
                // 10 entries and 5 rows accept index 5 but reject index 6, since 6 + 5 > 10.
                if (apiIndex != -1 && apiIndex + maxLineCount <= stationTableFile.size()) {
                    return stationTableFile
                }
            }
        }

        // Removing the cache first means a failed STORE request leaves no older list for the next
        // refresh to load.
        reset()
        val stationTable = searchStationTable(HistoryStorage.AccessMode.STORE)
        if (stationTable != null) {
            Webbug.trackEvent("stationboard-request")
        }
        running = true
        // The shown update time changes only when a new request is made, not when the cache is
        // reused.
        views.setTextViewText(R.id.widget_top_update, StringUtils.getNiceTime(context, date))
        return stationTable
    }

    /**
     * Retrieves the station table with the given [requestParams].
     * @param accessMode: Whether to read a previously saved station table
     * or to make a new request to the server
     */
    suspend fun searchStationTable(accessMode: HistoryStorage.AccessMode): ConnectionList? {
        lastError = null
        val repository = StationTableRepositoryFactory.createRepository(context)
        // A failed result becomes null, and its throwable is kept for the error text in
        // fillContent.
        return repository.scrollTo(requestParams, accessMode, cacheFileName).getOrElse { th ->
            lastError = th
            null
        }
    }

    fun fillMemberViews(views: RemoteViews, stationTable: ConnectionList) {
        val max = min(stationTable.size(), maxLineCount)
        val isDeparture = stationTable.isDeparture
        val newTime = TalnolorDateTime()
        val newTimeInMinutes = newTime.getField(11) * 60 + newTime.getField(12)
        val daysOfCurrDay = newTime.daysSince1980

        // index walks through the entries, while i counts only the entries that pass the time
        // filter. As a result, past journeys are skipped without using up rows.
        var index = -1
        var i = 0
        while (i < max && index < stationTable.size() - 1) {
            index++
            try {
                val journey = stationTable[index]
                val rtTime = if (isDeparture) journey.referenceStop.rtDepartureTime else journey.referenceStop.rtArrivalTime
                val time = if (isDeparture) journey.referenceStop.departureTime else journey.referenceStop.arrivalTime
                val date = journey.getDateTime().copyWithTime(time).daysSince1980
                // Stop times are in hhmm form, so 1435 becomes 14*60 + 35 = 875 minutes.
                val dayTimeInMinutes = (time / 100 * 60) + (time % 100)
                var delay = ByteArrayTools.calculateDelay(JourneyHelper.minutesBetween(rtTime, time))
                // Early running counts as zero delay, so only lateness can keep an entry visible
                // past its scheduled time.
                if (delay < 0) {
                    delay = 0
                }

                //Show the journey if it's the current day and if its departure is in the future, or if the date is not today, but in the future.
                if (date >= daysOfCurrDay && (dayTimeInMinutes + delay >= newTimeInMinutes || date != daysOfCurrDay)) {
                    // For example, a journey scheduled at 14:35 (875) with 3 minutes delay,
                    // checked at 14:37 (877), gives 878 >= 877, so the entry stays.
                    i++
                    val newView = RemoteViews(context.packageName, R.layout.haf_widget_stationtable_entry_view)
                    newView.setImageViewResource(R.id.widget_line_haf_icon, ProductResourceProvider(context, journey).getDrawableResourceId())
                    newView.setTextViewText(R.id.widget_name, journey.name)

                    val location = if (isDeparture) journey.destination else journey.origin
                    val arrow = context.getString(if (isDeparture) de.talnolor.spf.R.string.haf_arrow_right else de.talnolor.spf.R.string.haf_arrow_left)
                    newView.setTextViewText(R.id.widget_arrow, arrow)
                    newView.setTextViewText(R.id.widget_direction, " $location")

                    // A negative real-time value means none is available. Int.MIN_VALUE then
                    // leaves the delay text blank.
                    val rtDelay = if (rtTime >= 0) {
                        val rtDelay = JourneyHelper.minutesBetween(rtTime, time)
                        ByteArrayTools.calculateDelay(rtDelay)
                    } else {
                        Int.MIN_VALUE
                    }
                    if (rtDelay == Int.MIN_VALUE) {
                        newView.setTextViewText(R.id.widget_delay, "")
                    } else {
                        newView.setTextViewText(R.id.widget_delay, if (rtDelay >= 0) "+$rtDelay" else "$rtDelay")
                        newView.setTextColor(R.id.widget_delay, RealtimeFormatter(context).getDelayColor(
                                if (isDeparture) journey.referenceStop.departureDelayColor else journey.referenceStop.arrivalDelayColor,
                                rtDelay, "stationtable"))
                    }

                    val prefix = context.getString(if (stationTable.isDeparture) de.talnolor.spf.R.string.haf_departure_short else de.talnolor.spf.R.string.haf_arrival_short)
                    // The hour is taken modulo 24, so a time after midnight stored as 2510
                    // displays as 01:10.
                    newView.setTextViewText(R.id.widget_update, String.format(Locale.getDefault(), "%s %02d:%02d", prefix, (time / 100 % 24), (time % 100)))

                    if (journey.problemState == ProblemState.CANCEL) {
                        newView.setImageViewResource(R.id.widget_rt_icon, de.talnolor.spf.R.drawable.haf_ic_rt_cancel)
                        newView.setViewVisibility(R.id.widget_rt_icon, View.VISIBLE)
                        newView.setTextColor(R.id.widget_update, ContextCompat.getColor(context, de.talnolor.spf.R.color.haf_rt_delay))
                        newView.setInt(R.id.widget_update, "setPaintFlags", 17)
                    } else {
                        // INVISIBLE keeps the icon's space, so rows stay aligned with cancelled
                        // ones.
                        newView.setViewVisibility(R.id.widget_rt_icon, View.INVISIBLE)
                    }

                    views.addView(R.id.widget_member_layout, newView)
                }
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        }

        // Fill remaining space of the widget with empty views.
        while (i < maxLineCount) {
            // Blank rows without an icon pad the list up to maxLineCount when too few entries pass
            // the filter.
            i++
            val relativeLayout = RemoteViews(context.packageName, R.layout.haf_widget_stationtable_entry_view)
            relativeLayout.setViewVisibility(R.id.widget_line_haf_icon, View.GONE)
            relativeLayout.setTextViewText(R.id.widget_name, "")
            relativeLayout.setTextViewText(R.id.widget_delay, "")
            relativeLayout.setTextViewText(R.id.widget_update, "")
            relativeLayout.setTextViewText(R.id.widget_direction, "")
            views.addView(R.id.widget_member_layout, relativeLayout)
        }
    }
}
