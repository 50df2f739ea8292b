/*
 * Drives the home-screen widgets from system broadcasts: an "active" flag switches the background
 * search on and off and a "screen" flag tracks the display, both kept in the "prefer" preferences.
 * SearchFactory does the scheduling and LegacyWidgetWorker refreshes widgets. onReceive lets the
 * base class dispatch the standard callbacks first, then reacts to battery, screen and custom
 * actions.
 */
package de.talnolor.android

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import de.talnolor.widget.services.TalnolorConnectionWidgetProvider
import de.talnolor.widget.services.TalnolorStationWidgetProvider
import de.talnolor.widget.services.LegacyWidgetWorker
import talnolor.SearchFactory
import talnolor.createWidget

open class TalnolorWidgetProvider : AppWidgetProvider() {

    companion object {

        /**
         * Provider classes whose widgets count as placed widgets of the app; getAllWidgetIds, and
         * through it onDisabled, checks all three.
         */
        @JvmField
        val widgetClasses = arrayOf(
            TalnolorWidgetProvider::class.java,
            TalnolorConnectionWidgetProvider::class.java,
            TalnolorStationWidgetProvider::class.java
        )

        @JvmStatic
        fun getAllWidgetIds(context: Context): IntArray {
            // Concatenates the ids of each provider in array order; two widgets here plus one
            // station widget give three ids, and no widgets give an empty array.
            return widgetClasses.flatMap {
                val mgr = AppWidgetManager.getInstance(context)
                mgr.getAppWidgetIds(ComponentName(context, it)).toList()
            }.toIntArray()
        }

        /**
         * Stores the "active" preference and starts or stops the search
         * based on that value
         *
         * @param active TRUE: search active FALSE: search inactive
         */
        @JvmStatic
        fun setWidgetActive(context: Context, active: Boolean) {
            // apply writes the flag asynchronously, so the scheduling call below does not wait for
            // the disk write.
            val prefer = context.getSharedPreferences("prefer", Context.MODE_PRIVATE)
            prefer.edit().run {
                putBoolean("active", active)
                apply()
            }

            if (active) {
                SearchFactory.scheduleWidgetUpdates(context)
            } else {
                SearchFactory.cancelWidgetAlarm(context)
            }
        }
    }

    final override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        // A resize or other option change refreshes only the widget concerned, passing true as the
        // second argument.
        LegacyWidgetWorker.enqueueWidgetUpdate(context, appWidgetId, true)
    }

    /**
     * Called when the last widget of this provider is removed; if no widget of any provider
     * remains, the search stops for good until a widget is placed again.
     */
    final override fun onDisabled(context: Context) {
        if (getAllWidgetIds(context).isEmpty()) {
            setWidgetActive(context, false)
        }
    }

    final override fun onEnabled(context: Context) {
        // Runs when the first widget of this provider is placed; it marks the search active, sets
        // "screen" to on and clears "nextsearch" to 0.
        setWidgetActive(context, true)

        val prefer = context.getSharedPreferences("prefer", Context.MODE_PRIVATE)
        prefer.edit().run {
            putBoolean("screen", true)
            apply()
        }

        SearchFactory.scheduleWidgetUpdates(context)

        val pref = context.getSharedPreferences("prefer", Context.MODE_PRIVATE)
        pref.edit().putLong("nextsearch", 0).apply()
    }

    final override fun onReceive(context: Context, intent: Intent) {
        // Base class first, so onUpdate, onEnabled, onDisabled and the other standard callbacks
        // still run for their actions.
        super.onReceive(context, intent)
        intent.action

        when {
            // A null action fails every branch and ends in the log branch; low battery stops the
            // search and battery okay restarts it through the "active" flag.
            intent.action != null && intent.action == Intent.ACTION_BATTERY_LOW -> setWidgetActive(context, false)

            intent.action != null && intent.action == Intent.ACTION_BATTERY_OKAY -> setWidgetActive(context, true)

            // Screen off clears "screen" and cancels the alarm but leaves "active" as it is;
            // screen on sets "screen" and reschedules whatever "active" holds.
            intent.action != null && intent.action == Intent.ACTION_SCREEN_OFF -> {
                val prefer = context.getSharedPreferences("prefer", Context.MODE_PRIVATE)
                prefer.edit().run {
                    putBoolean("screen", false)
                    apply()
                }
                SearchFactory.cancelWidgetAlarm(context)
            }

            intent.action != null && intent.action == Intent.ACTION_SCREEN_ON -> {
                val prefer = context.getSharedPreferences("prefer", Context.MODE_PRIVATE)
                prefer.edit().run {
                    putBoolean("screen", true)
                    apply()
                }
                SearchFactory.scheduleWidgetUpdates(context)
            }

            intent.action != null && intent.action == "widget.extra" -> {
                LegacyWidgetWorker.enqueueWidgetUpdate(context, null, false)
            }

            intent.action != null && intent.action == AppWidgetManager.ACTION_APPWIDGET_DELETED -> {
                // A missing id extra yields -1, which is still passed on; when no widget object
                // comes back, nothing is reset.
                val widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)

                createWidget(widgetId, context)?.reset()
            }

            intent.action != null && intent.action == "widget.online" -> {
                val widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
                // "lastonline" is reset to 0 only when a real id arrives, and then only that
                // widget is refreshed.
                if (widgetId != -1) {
                    context.getSharedPreferences("prefer", 0).edit().putLong("lastonline", 0).apply()
                    LegacyWidgetWorker.enqueueWidgetUpdate(context, widgetId, true)
                }
            }

            else -> {
                // Standard widget actions handled only by the base class also end here and are
                // logged.
                Log.w("WIDGET LOG", "no intent handling possible: ${intent.action}")
            }
        }
    }

}
