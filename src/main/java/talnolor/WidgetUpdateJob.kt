/*
 * Refreshes widgets: each id's stored request becomes a connection or station table updater, and
 * each updater runs against a shared next-search time. That time, rounded to a minute, is saved,
 * and widget updates are rescheduled however the run ends.
 */
package talnolor

import android.content.Context
import android.util.Log
import androidx.core.content.edit
import java.util.Date
import kotlin.coroutines.cancellation.CancellationException

/**
 * Negative ids, and data parsing to neither request type, give null, which mapNotNull drops.
 */
fun createWidget(i: Int, context: Context): WidgetUpdater<*>? {
    if (i < 0) return null
    val widgetdata = MapStorage.getMap("widgetdata")
    return when (val req = RequestParams.parse(widgetdata.get(i.toString()))) {
        is ConnectionRequest -> ConnectionWidgetUpdater(context, i, req)
        is RequestOptions -> StationTableWidgetUpdater(context, i, req)
        else -> null
    }
}

suspend fun updateWidget(context: Context, ids: IntArray) {
    try {
        // next search at a full minute, about five minutes from now
        var mintime = (System.currentTimeMillis() + 5 * 60 * 1000).let {
            it / (60 * 1000) * (60 * 1000)
        }.let {
            if (it < System.currentTimeMillis())
                it + 60000
            else it
        }
        Date(mintime)
        var wantOnline = false

        ids.toList().mapNotNull { createWidget(it, context) }.forEach {
            // An updater reporting an update passes its updateTime on as mintime, so the last such
            // updater sets the saved value.
            if (it.update(mintime)) {
                mintime = it.appWidgetId.let { _ -> it.updateTime }
                if (it.running)
                    wantOnline = true
            }
        }

        mintime = (mintime / (60 * 1000)) * (60 * 1000)
        if (mintime < System.currentTimeMillis())
            mintime += 60000
        Date(mintime)
        context.getSharedPreferences("prefer", 0).edit {
            putLong("nextsearch", mintime)
            if (wantOnline)
                putLong("lastonline", System.currentTimeMillis())
        }
    } catch (x: CancellationException) {
        throw x
    } catch (x: Exception) {
        Log.e("WIDGET LOG", "genereller fehler beim widget-update", x)
    } finally {
        SearchFactory.scheduleWidgetUpdates(context)
    }
}
