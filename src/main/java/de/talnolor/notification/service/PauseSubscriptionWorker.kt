/*
 * Background WorkManager job that pauses one push subscription. It reads the subscription id from
 * the work input, asks PushChannelHelper to pause it, and reports success only when the helper
 * returns its Success result.
 */
package de.talnolor.notification.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import talnolor.PushAbo
import talnolor.PushChannelHelper

class PauseSubscriptionWorker(private val context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // With no id there is nothing to pause, so the work ends as a failure, which WorkManager
        // does not retry.
        val sid = inputData.getString(PushAbo.INTENT_EXTRA_SID)
            ?: return Result.failure()

        val pushChannelHelper = PushChannelHelper(context)
        val taskResult = pushChannelHelper.pauseSubscription(sid, true, true)
        return when (taskResult) {
            is PushChannelHelper.Result.Success -> {
                Result.success()
            }

            else -> {
                Result.failure()
            }
        }
    }
}
