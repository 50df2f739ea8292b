package de.talnolor.widget.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import de.talnolor.android.TalnolorWidgetProvider
import de.talnolor.utils.WidgetUtils
import talnolor.ForegroundNotification

import talnolor.updateWidget
import kotlin.coroutines.cancellation.CancellationException

/**
 * Worker which updates all widgets
 *
 * Use [enqueueWidgetUpdate] to enqueue the worker. If an appWidgetId is given, only
 * that widget is updated. If foreground is requested, the worker may run as a
 * ForegroundService with a shown notification.
 *
 */

class LegacyWidgetWorker(val context: Context, workerParameters: WorkerParameters) : CoroutineWorker(context, workerParameters) {

    /**
     * Executed asynchronously and updates widgets if needed.
     *
     * @return Result.SUCCESS if everything went well (even when an exception occured
     * during widget update)
     */
    override suspend fun doWork(): Result {
        // get all widgets which will be updated (if none, update all)
        val widgets = inputData.keyValueMap["appWidgetId"].let {
            // With no Int appWidgetId in the input, every Talnolor widget is updated.
            if (it is Int) intArrayOf(it) else TalnolorWidgetProvider.getAllWidgetIds(context)
        }

        // use foreground info if necessary
        val isForeground = inputData.keyValueMap["widget.foreground"] as? Boolean ?: false
        // setForeground must run before the long update so the worker is allowed to run as a
        // foreground service with its notification shown.
        if (WidgetUtils.isForegroundServiceNecessary(context, isForeground, false)) {
            setForeground(ForegroundInfo(ForegroundNotification.getNotificationId(), ForegroundNotification.createNotification(context)))
        }

        // update the widgets and catch possible exceptions
        try {
            // Exceptions are only printed, so a failed update still reports success and
            // WorkManager does not retry it.
            updateWidget(context, widgets)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return Result.success()
    }

    companion object {
        @JvmStatic
        fun enqueueWidgetUpdate(context: Context, appWidgetId: Int?, isForeground: Boolean) {
            val data = Data.Builder().apply {
                putBoolean("widget.foreground", isForeground)
                // The appWidgetId key is only written when an id is given, which makes doWork fall
                // back to updating all widgets.
                appWidgetId?.let { putInt("appWidgetId", appWidgetId) }
            }
            val work = OneTimeWorkRequestBuilder<LegacyWidgetWorker>()
                .setInputData(data.build())
                .build()
            // Each call enqueues a separate one-time request, so repeated calls are not merged
            // together.
            WorkManager.getInstance(context).enqueue(listOf(work))
        }
    }
}
