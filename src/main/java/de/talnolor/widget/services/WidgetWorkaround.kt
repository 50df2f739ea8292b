package de.talnolor.widget.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/**
 * Worker that does no work and always reports success.
 */
class WidgetWorkaround(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {
    /**
     * This worker has no side effects, so enqueuing it any number of times is harmless.
     */
    override suspend fun doWork(): Result {
        return Result.success()
    }
}
