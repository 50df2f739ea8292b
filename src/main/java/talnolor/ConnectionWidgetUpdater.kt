/*
 * Refreshes a home-screen widget that lists upcoming connections for a stored request, with as
 * many rows as the widget height allows. fillContent drives each update: it asks
 * initConnectionHolder for results, which reuses results recorded in numbered cache files while
 * they are recent and still cover enough future departures. Otherwise it clears those files and
 * runs searchConnections to fetch and record new pages. The result is drawn row by row by
 * fillConnectionEntries, or replaced by an error or no-connection text; the error field carries a
 * search failure from searchConnections back to fillContent within one update.
 */
package talnolor

import android.content.Context
import talnolor.HistoryStorage.AccessMode
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes.Alternatives
import de.talnolor.data.TalnolorDataTypes.ProblemState
import de.talnolor.tracking.Webbug
import de.talnolor.utils.ByteArrayTools
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.HafaslibUtils
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.RealtimeFormatter
import de.talnolor.utils.StringUtils
import de.talnolor.utils.WidgetUtils
import java.util.Calendar
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class ConnectionWidgetUpdater(
    context: Context,
    appWidgetId: Int,
    requestParams: ConnectionRequest
) : WidgetUpdater<ConnectionRequest>(context, appWidgetId, requestParams) {
    override fun getSourceId() = 2
    override fun getLayoutId() = R.layout.haf_widget_connection
    /**
     * Number of connection rows shown, fixed at construction; searches also aim for entryCount + 2
     * results.
     */
    private val entryCount: Int
    /**
     * Cleared at the start of each fillContent so that a failure from an earlier update is not
     * shown again.
     */
    private var error: Throwable? = null

    init {
        // Rows are one fewer than the widget height divided by the minimum line height, floored at
        // 2; e.g. a 400 px widget with 80 px lines gives 400 / 80 - 1 = 4 rows.
        val numHeight = WidgetUtils.getAppWidgetHeightInPixel(context, appWidgetId)
        val pixelsForConnectionLine = context.resources.getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_widget_connection_line_min_height)
        // Never show less than 2 rows
        this.entryCount = max(2, numHeight / pixelsForConnectionLine - 1)
    }

    /**
     * Deletes cache files with index 0, 1, 2, … in order and stops at the first index whose file
     * cannot be deleted, so it relies on searchConnections writing indexes without gaps.
     */
    override fun reset() {
        var i = 0
        while (context.deleteFile(cacheFileName(i++))) {
        }
    }

    override suspend fun fillContent(views: RemoteViews) {
        val now = TalnolorDateTime()
        requestParams.setRequestTime(now, false)
        // Requests entryCount + 2 results, the same target that searchConnections pages towards.
        requestParams.maxResults = entryCount + 2

        try {
            error = null
            val list = initConnectionHolder(now, views)

            views.setTextViewText(
                R.id.widget_top_location,
                """
                ${requestParams.start.name}
                ${requestParams.target.name}
                """.trimIndent()
            )

            // A list with a negative count is treated like no list: the default text shows the
            // stored error, or the no-connection string if none was recorded.
            if (list != null && list.connectionCount >= 0) {
                views.removeAllViews(R.id.widget_member_layout)
                fillConnectionEntries(views, list)
            } else {
                val errorText = error?.let { ErrorMessageFormatter.formatErrorForOutput(context, it) }
                views.setTextViewText(R.id.widget_default_text, errorText ?: context.getString(de.talnolor.spf.R.string.haf_no_connection))
            }

            if (list != null) {
                // Uses min, so this step can only move updateTime earlier.
                updateTime = min(updateTime, computeDepartureMillis(list))
            }
        } catch (e: Exception) {
            // Any failure is logged and swallowed, leaving the views as far as they had been
            // filled.
            Log.w("WIDGET LOG", e.message ?: e.toString())
            e.printStackTrace()
        }
    }

    /**
     * Produces names such as widget.connection.<appWidgetId>_<i>.json, which keep each widget's
     * pages apart; i is the page index counted by searchConnections.
     */
    private fun cacheFileName(i: Int): String {
        return StringBuilder("widget.connection.")
            .append(appWidgetId)
            .append('_')
            .append(i)
            .append(".json")
            .toString()
    }

    private suspend fun initConnectionHolder(now: TalnolorDateTime, views: RemoteViews): ConnectionSearchResult? {
        var j = -1
        // Cached results count as recent until 5 minutes (300000 ms) after the stored lastonline
        // time, rounded down to a whole minute; e.g. lastonline 10:02:30 gives a limit of
        // 10:07:00. A missing preference gives 0, so the cache is not used.
        val lastOnline =
            (context.getSharedPreferences("prefer", Context.MODE_PRIVATE)
                .getLong("lastonline", 0L) + 300000L) / 60000L * 60000L
        val connections: ConnectionSearchResult?

        if (System.currentTimeMillis() < lastOnline) {
            connections = searchConnections(AccessMode.LOAD)

            if (connections != null) {
                j = ServiceLocator.indexOfNextConnection(connections, now)
                // A next-index of 0 is checked again: the first cached connection is kept only if
                // its day is after today, or it is today and its planned hhmm departure is not
                // earlier than now; otherwise the cache counts as stale.
                if (j == 0) {
                    val daysSince1980 = now.daysSince1980
                    val hourMinuteValue = now.hourMinuteValue
                    val firstDay = connections.getConnection(0).date.daysSince1980
                    if (firstDay > daysSince1980 || firstDay == daysSince1980 && connections.getConnection(0).departure.departureTime >= hourMinuteValue) {
                        j = 0
                    } else {
                        j = -1
                    }
                }
            }
        } else {
            connections = null
        }

        // Refetches when the cache is stale or too few connections remain from j; e.g. with 6
        // cached, j = 3 and 4 rows, 3 + 4 = 7 > 6, so a new search runs.
        if (j == -1 || connections == null || j + entryCount > connections.connectionCount) {
            // Old pages are deleted first so the STORE search writes a fresh chain starting at
            // index 0.
            reset()
            val list = searchConnections(AccessMode.STORE)

            if (list != null) {
                // running, the tracking event and the update timestamp are set only when a fresh
                // search succeeded; cached loads leave them unchanged.
                running = true

                Webbug.trackEvent("connection-request")
                views.setTextViewText(
                    R.id.widget_top_update,
                    StringUtils.getNiceTime(context, now)
                )
            }

            return list
        } else {
            return connections
        }
    }

    private suspend fun searchConnections(cacheMode: AccessMode): ConnectionSearchResult? {
        // The offline search method uses the kernel source; every other method uses the HCI
        // source.
        val dataSource : ConnectionSource =
            if (MainConfig.instance.searchMethod == MainConfig.SearchMethod.OFFLINE) {
                KernelConnectionDataSource(context)
            } else {
                HciConnectionDataSource(context)
            }

        // Page 0 is recorded or replayed according to cacheMode, so LOAD and STORE use the same
        // file names.
        dataSource.startRecording(cacheMode, cacheFileName(0))

        val result = dataSource.search(requestParams)
        val error = result.exceptionOrNull()

        if (error != null) {
            this.error = error
            return null
        }

        var list = result.getOrNull() as ConnectionSearchResult

        var i = 0
        // Pages through later results until the list holds entryCount + 2 connections, giving each
        // page the next cache file index. It stops early if a page fails or brings no new
        // connections, so it cannot loop forever when the source runs out.
        while (list.connectionCount < entryCount + 2) {
            val previousCount = list.connectionCount
            dataSource.startRecording(cacheMode, cacheFileName(++i))

            val next: ConnectionSearchResult? = dataSource.searchLater(list).getOrNull()

            if (next == null) {
                break
            }

            if (next.connectionCount <= previousCount) {
                list = next
                break
            }

            list = next
        }

        return list
    }

    private fun fillConnectionEntries(views: RemoteViews, listHolder: ConnectionSearchResult) {
        val now = TalnolorDateTime()
        // Current time as minutes of the day, comparable with the converted departure times below.
        val nowMinutes = now.getField(Calendar.HOUR_OF_DAY) * 60 + now.getField(Calendar.MINUTE)
        val today = now.daysSince1980

        val connections = HafaslibUtils.connections(listHolder)
            .asSequence()
            .filter { candidate ->
                val departureTime = candidate.departure.departureTime
                val rtDepartureTime = candidate.departure.rtDepartureTime
                val dayOfYear = candidate.date.daysSince1980

                // The planned time is hhmm, converted to minutes of the day: 1435 gives 35 + 14 *
                // 60 = 875. A non-negative realtime delay is added, so a delayed train stays
                // listed until its actual departure.
                var realDepartureTime = departureTime % 100 + departureTime / 100 * 60
                if (rtDepartureTime >= 0) {
                    val delay = ByteArrayTools.calculateDelay(JourneyHelper.minutesBetween(rtDepartureTime, departureTime))
                    if (delay >= 0) {
                        realDepartureTime += delay
                    }
                }

                // Keeps connections on later days regardless of time, and today's only if their
                // adjusted departure has not passed; earlier days are dropped.
                dayOfYear >= today && (realDepartureTime >= nowMinutes || dayOfYear != today)
            }
            .take(entryCount)

        for (connection in connections) {
            val entryLayout =
                RemoteViews(context.packageName, R.layout.haf_widget_entry_conn)

            try {
                var isFirst = true
                var previousWasJourney = true
                for (sectionIdx in 0 until connection.sectionCount) {
                    val section = connection.getSection(sectionIdx)
                    // A footway section is shown only right after a journey section, or first,
                    // since the flag starts true. A footway after another non-journey section is
                    // skipped, and skipped sections leave the flag unchanged.
                    if (previousWasJourney || section !is FootwaySection) {
                        previousWasJourney = section is JourneySection

                        val sectView =
                            RemoteViews(context.packageName, R.layout.haf_widget_entry_conn_elem)

                        val trainImageId = ProductResourceProvider(context, connection.getSection(sectionIdx))
                        sectView.setImageViewResource(R.id.widget_line_haf_icon, trainImageId.getDrawableResourceId())

                        if (section is JourneySection) {
                            // Only the first journey section gets its name and sets the entry's
                            // platform; later journey sections get no name text set here.
                            if (isFirst) {
                                sectView.setTextViewText(R.id.widget_train_name, section.name)


                                val platform = section.departure.departurePlatform
                                if (platform != null && !platform.displayName.isNullOrEmpty()) {
                                    entryLayout.setTextViewText(
                                        R.id.widget_gleis,
                                        StringUtils.formatPlatformLong(
                                            context,
                                            platform,
                                            R.string.haf_platform_format
                                        )
                                    )
                                }

                                isFirst = false
                            }
                        } else {
                            sectView.setTextViewText(R.id.widget_train_name, "")
                        }

                        entryLayout.addView(R.id.widget_conn_list, sectView)
                    }
                }

                val rt_text: String?
                var rt_icon: Int = R.drawable.haf_ic_rt_info
                val problemState = connection.problemState
                // Checked in priority order: cancellation with an alternative, any alternative,
                // cancellation, then lateness; in all other cases the realtime icon is hidden.
                if (problemState == ProblemState.CANCEL
                    && connection.alternatives == Alternatives.HAS_ALTERNATIVE
                ) {
                    rt_text = context.resources.getString(R.string.haf_has_rtinfo)
                    rt_icon = R.drawable.haf_ic_rt_cancel
                } else if (connection.alternatives == Alternatives.HAS_ALTERNATIVE) {
                    rt_text = context.resources.getString(R.string.haf_rt_hasalt)
                    rt_icon = R.drawable.haf_ic_rt_cancel
                } else if (problemState == ProblemState.CANCEL) {
                    rt_text = context.resources.getString(R.string.haf_rt_cancel)
                    rt_icon = R.drawable.haf_ic_rt_cancel
                } else if (problemState == ProblemState.TOOLATE) {
                    rt_text = context.resources.getString(R.string.haf_rt_delay)
                    rt_icon = R.drawable.haf_ic_rt_warn
                } else {
                    // None of the above
                    rt_text = null
                }

                if (rt_text != null) {
                    entryLayout.setTextViewText(R.id.widget_rt_text, rt_text)
                    entryLayout.setImageViewResource(R.id.widget_rt_icon, rt_icon)
                    entryLayout.setViewVisibility(R.id.widget_rt_icon, View.VISIBLE)
                } else {
                    entryLayout.setViewVisibility(R.id.widget_rt_icon, View.GONE)
                }

                val trainSection =
                    ServiceLocator.indexOfFirstTrainSection(connection)
                val rtDepartureTime: Int
                // An index at or beyond sectionCount is treated as having no realtime departure
                // (-1).
                if (trainSection < connection.sectionCount) {
                    rtDepartureTime = connection.getSection(trainSection).departure.rtDepartureTime
                } else {
                    rtDepartureTime = -1
                }

                // calculate delay if there is somehow a rt time
                val delay: Int
                if (rtDepartureTime >= 0) {
                    delay = ByteArrayTools.calculateDelay(
                        JourneyHelper.minutesBetween(
                            rtDepartureTime,
                            connection.getSection(trainSection).departure.departureTime
                        )
                    )
                } else {
                    // MIN_VALUE marks a missing realtime time, so a real delay of 0 still shows as
                    // +0.
                    delay = Integer.MIN_VALUE
                }

                if (delay != Integer.MIN_VALUE) {
                    // Non-negative delays get a plus sign, e.g. +3; early departures keep their
                    // minus sign, e.g. -1.
                    entryLayout.setTextViewText(
                        R.id.widget_start_delay,
                        if (delay >= 0) "+$delay" else delay.toString()
                    )
                    entryLayout.setTextColor(
                        R.id.widget_start_delay,
                        RealtimeFormatter(
                            context
                        ).getDelayColor(
                            connection.getSection(trainSection).departure.departureDelayColor,
                            delay,
                            "connection"
                        )
                    )
                } else {
                    entryLayout.setTextViewText(R.id.widget_start_delay, "")
                }

                val config = AppSettings.instance
                // With OVERVIEW_SHOW_FIRST_TRAIN_TIMES on, times run from the first train section
                // to the last journey section; with it off, they run from the first to the last
                // section.
                val startSection = if (config.getBoolean("OVERVIEW_SHOW_FIRST_TRAIN_TIMES",
                        false)
                ) trainSection else 0
                entryLayout.setTextViewText(R.id.widget_start_time, formatTime(connection.getSection(startSection).departure.departureTime))
                var lastJourneySection = -1
                var endSection = connection.sectionCount - 1
                // Scans backwards so that the first journey section found is the last one in the
                // connection.
                while (endSection >= 0) {
                    if (connection.getSection(endSection) is JourneySection) {
                        lastJourneySection = endSection
                        break
                    }
                    endSection--
                }
                endSection = lastJourneySection
                if (!AppSettings.instance.getBoolean("OVERVIEW_SHOW_FIRST_TRAIN_TIMES",
                        false)
                ) {
                    endSection = connection.sectionCount - 1
                }
                entryLayout.setTextViewText(R.id.widget_end_time, formatTime(connection.getSection(endSection).arrival.arrivalTime))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            views.addView(R.id.widget_member_layout, entryLayout)
        }
    }

    companion object {
        fun formatTime(i: Int): String {
            // Takes an hhmm integer; hours wrap past midnight, e.g. 2515 becomes 01:15.
            return String.format(Locale.getDefault(), "%02d:%02d", i / 100 % 24, i % 100)
        }
    }
}
