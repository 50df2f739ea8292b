/*
 * Base for home-screen widgets that show the results of one stored request. update pushes the
 * layout twice: first with only the progress indicator shown, then, after the subclass has filled
 * the views, with the top-bar controls visible. Between the two pushes it wires a tap on the body
 * to open the app with the serialized request and a tap on the top bar to send a refresh broadcast
 * to the widget provider. Subclasses supply the layout, source id, content and reset;
 * computeDepartureMillis picks the next time a widget should update from a result list.
 */
package talnolor

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import androidx.core.os.bundleOf
import de.talnolor.android.TalnolorWidgetProvider
import de.talnolor.android.R
import de.talnolor.main.TalnolorApp
import java.util.Calendar

abstract class WidgetUpdater<RP : RequestParams>(
    @JvmField val context: Context,
    @JvmField val appWidgetId: Int,
    @JvmField val requestParams: RP
) {
    @JvmField
    val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)

    /**
     * Overwritten by each update call with the time passed in.
     */
    @JvmField
    var updateTime: Long = 0

    @JvmField
    var running: Boolean = false

    abstract fun getLayoutId(): Int

    abstract fun getSourceId(): Int

    abstract suspend fun fillContent(views: RemoteViews)

    abstract fun reset()

    /**
     * Always returns true once both pushes are done; an exception from fillContent leaves the
     * widget showing the progress state from the first push.
     */
    suspend fun update(updateTime: Long): Boolean {
        this.updateTime = updateTime
        val views = RemoteViews(context.packageName, getLayoutId())
        views.setViewVisibility(R.id.widget_top_update, View.INVISIBLE)
        views.setViewVisibility(R.id.widget_top_refresh, View.GONE)
        views.setViewVisibility(R.id.widget_top_progress, View.VISIBLE)
        // Pushing here shows the progress state at once, before the suspending fillContent does
        // its work.
        appWidgetManager.updateAppWidget(appWidgetId, views)
        // The app receives the subclass's source id and the request serialized with argument 0,
        // together with two true flags.
        val intent = Intent(Intent.ACTION_MAIN)
            .setClass(context, TalnolorApp::class.java)
            .putExtras(
                bundleOf(
                    "de.talnolor.android.source" to getSourceId(),
                    "de.talnolor.android.requestdata" to requestParams.serialize(0),
                    "de.talnolor.android.time" to true,
                    "de.talnolor.android.search" to true
                )
            )
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        // Using appWidgetId as request code keeps one PendingIntent per widget, and
        // FLAG_CANCEL_CURRENT replaces the old one so the current extras are used.
        views.setOnClickPendingIntent(
            R.id.widget_member_layout,
            PendingIntent.getActivity(
                context,
                appWidgetId,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // Refresh
        val intent2 = Intent("widget.online")
            .setClass(context, TalnolorWidgetProvider::class.java)
            .putExtra("appWidgetId", appWidgetId)
        views.setOnClickPendingIntent(
            R.id.widget_top_layout,
            PendingIntent.getBroadcast(
                context,
                appWidgetId,
                intent2,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // Runs after the click handlers are set and before the final visibility changes, so those
        // changes take effect whatever the subclass does to these views.
        fillContent(views)
        views.setViewVisibility(R.id.widget_top_progress, View.GONE)
        views.setViewVisibility(R.id.widget_top_update, View.VISIBLE)
        views.setViewVisibility(R.id.widget_top_refresh, View.VISIBLE)
        views.setViewVisibility(R.id.widget_top_location, View.VISIBLE)
        appWidgetManager.updateAppWidget(appWidgetId, views)
        return true
    }

    companion object {
        @JvmStatic
        fun computeDepartureMillis(list: MessageList): Long {
            // Abfahrt der foigenden Verbindung / Abfahrt
            val nextDeparture: Int
            if (list is ConnectionSearchResult) {
                val index = ServiceLocator.indexOfNextConnection(list, TalnolorDateTime())
                nextDeparture = list.getConnection(index).getDepartureStop().departureTime
            } else {
                // Any list that is not a ConnectionSearchResult must be a ConnectionList, or this
                // cast throws ClassCastException.
                val index = ServiceLocator.indexOfNextDeparture(list as ConnectionList, TalnolorDateTime())
                nextDeparture = JourneyHelper.getStopTime(list[index].getReferenceStop(), list.isDeparture)
            }

            // Uhrzeit nächste Verbindung + 1 Minute, Sekunden auf 0
            val timeTime = TalnolorDateTime()
            // The departure is an HHMM number: 1435 gives 14:35, and with one minute added the
            // update time is 14:36:00.000 today.
            timeTime.setField(Calendar.HOUR_OF_DAY, nextDeparture / 100)
            timeTime.setField(Calendar.MINUTE, nextDeparture % 100)
            timeTime.addMinutes(1)
            timeTime.setField(Calendar.SECOND, 0)
            timeTime.setField(Calendar.MILLISECOND, 0)

            var nextUpdateTime = timeTime.toEpochMillis()
            val currentTimeMillis = System.currentTimeMillis()

            // Wenn der nächste Update Zeitpunkt in der vergangenheit liegt,
            // setze ihn auf den nächsten Tag - selbe Zeit
            if (nextUpdateTime < currentTimeMillis) {
                timeTime.addDays(1)
                nextUpdateTime = timeTime.toEpochMillis()
            }
            return nextUpdateTime
        }
    }
}
