/*
 * IntentService that processes each intent on its worker thread, one after another. Only the
 * pause-notification-today action is handled. For it, the system notification whose id is the
 * "sid" parsed as an int is cancelled, a partial wake lock is acquired, and a
 * PauseNotificationTask with a PauseCallback is run. Every exception from this path is caught in
 * onHandleIntent, so a bad intent ends quietly without stopping the service.
 */
package de.talnolor.notification.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.PowerManager;

import de.talnolor.net.DownloaderFactory;
import de.talnolor.net.FeedDownloader;
import de.talnolor.notification.task.PauseNotificationTask;

public class PushNotificationService extends IntentService {

    PowerManager.WakeLock wakeLock;

    public PushNotificationService() {
        super("PushNotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            handleAction(intent);
        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    private void handleAction(Intent intent) throws Exception {
        // A switch on a null action throws NullPointerException, which the catch in onHandleIntent
        // absorbs like the unknown-action exception.
        switch (intent.getAction()) {
            case "de.talnolor.notification.NotificationAction.PAUSE_NOTIFICATION_TODAY":
                handleSubscription(intent.getStringExtra("sid"));
                return;
            default:
                throw new Exception("Unknown intent action: " + intent.getAction());
        }

    }

    private void handleSubscription(String subscriptionId) throws Exception {
        //cancels notification
        cancelNotification(subscriptionId);
        acquireWakeLock();
        pauseNotificationToday(subscriptionId);
    }

    private void cancelNotification(String idString) throws Exception {
        try {
            // The subscription id doubles as the notification id, e.g. "12" cancels notification
            // 12; a non-numeric id is rethrown as a plain Exception.
            int id = Integer.parseInt(idString);
            NotificationManager systemService = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            systemService.cancel(id);

        } catch (NumberFormatException ex) {
            throw new Exception("Invalid subscription ID: " + idString);
        }
    }

    private void acquireWakeLock() {
        // The wake lock is created once per service instance and reused on later intents.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, PushNotificationService.class.getName());
        }
        wakeLock.acquire();
    }

    private void pauseNotificationToday(String subscriptionId) {
        FeedDownloader fd = DownloaderFactory.create(this);
        PauseNotificationTask task = new PauseNotificationTask(this, fd);
        task.execute(true, subscriptionId, new PauseCallback(this, subscriptionId));
    }


}
