/*
 * Acts only on one action string. It first cancels the posted notification when the intent carries
 * its id. Then, only when a subscription id is present, it schedules a one-time background work
 * request that carries that id.
 */
package de.talnolor.notification.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import talnolor.PushAbo;

/**
 * Receives the "pause today" action of a push notification: removes the notification and hands
 * the pause of its subscription to {@link PauseSubscriptionWorker}.
 */
public class PushNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"de.talnolor.notification.NotificationAction.PAUSE_NOTIFICATION_TODAY".equals(intent.getAction())) {
            return;
        }
        String sid = intent.getStringExtra(PushAbo.INTENT_EXTRA_SID);
        // Cancelling comes before the sid check, so the notification goes away even when no work
        // is scheduled.
        if (intent.hasExtra("notification_id")) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(intent.getIntExtra("notification_id", 0));
        }
        if (sid == null) {
            return;
        }
        // The work input carries the sid under the same key the intent used.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PauseSubscriptionWorker.class)
                .setInputData(new Data.Builder().putString(PushAbo.INTENT_EXTRA_SID, sid).build())
                .build();
        WorkManager.getInstance(context).enqueue(request);
    }
}
