/*
 * Cancels the scheduled stop alerts of a connection and builds the broadcast intents those alerts
 * use. Alert ids are the keys of the "stopalerts" preference store, and each stored value is a
 * notification id held as a string. cancelAlerts picks the alerts whose connection checksum equals
 * the connection's title, deletes their entry and cancels the alarm by rebuilding its
 * PendingIntent. Cancelling depends on the rebuilt PendingIntent matching by action, target
 * receiver and request code 0; intent extras play no part in that matching.
 */
package talnolor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import de.talnolor.notification.service.ConnectionAlertNotificationReceiver;
import de.talnolor.spf.R;

import java.util.HashSet;

public final class StopAlertHelper {
    /**
     * Fetched lazily on the first cancellation and reused on later calls.
     */
    public static AlarmManager alarmManager;

    public static void cancelAlerts(Context ctx, Connection connection) {
        // A null connection cancels nothing.
        if (connection == null) {
            return;
        }
        for (String id : (HashSet<String>) LocationConverter.openPrefsStorage("stopalerts").getKeys()) {
            // Each alert is rebuilt from its stored id so its connection checksum can be compared.
            StopAlert alert = new StopAlert(id);
            if (connection.getTitle().equals(alert.connectionChecksum)) {
                if (LocationConverter.openPrefsStorage("stopalerts").contains(alert.getId())) {
                    KeyValueStore store = LocationConverter.openPrefsStorage("stopalerts");
                    String alertId = alert.getId();
                    // Integer.valueOf throws NumberFormatException if the stored value is not a
                    // decimal integer, which ends the whole loop.
                    int notificationId = Integer.valueOf(store.getString(alertId));
                    store.remove(alertId);
                    if (alarmManager == null) {
                        alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                    }
                    // Request code 0 and the alert-id action reproduce the matching PendingIntent;
                    // FLAG_UPDATE_CURRENT only replaces its extras, so cancel then removes that
                    // alarm.
                    PendingIntent pending = PendingIntent.getBroadcast(ctx, 0, buildIntent(ctx, alert, notificationId),
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(pending);
                }
            }
        }
    }

    /**
     * requestCode is stored as the ID extra, the notification id, not as a PendingIntent request
     * code.
     */
    public static Intent buildIntent(Context ctx, StopAlert alert, int requestCode) {
        String id = alert.getId();
        Intent intent = new Intent(ctx, ConnectionAlertNotificationReceiver.class);
        intent.putExtra("de.talnolor.android.notification.extra.ALERT_TYPE", alert.alertType.toString());
        intent.putExtra("de.talnolor.android.notification.extra.IS_FOR_STOP", true);
        intent.putExtra("de.talnolor.android.notification.extra.ID", requestCode);
        intent.putExtra("de.talnolor.android.notification.extra.TITLE", ctx.getResources().getString(R.string.haf_app_name));
        intent.putExtra("de.talnolor.android.notification.extra.TEXT", alert.text);
        intent.putExtra("de.talnolor.android.notification.extra.TEXT_LONG", alert.longText);
        // Only snoozeable alerts get a SNOOZE extra, so receivers can treat its absence as no
        // snooze.
        if (alert.snoozeable) {
            intent.putExtra("de.talnolor.android.notification.extra.SNOOZE", ctx.getResources().getString(R.string.haf_notification_snooze));
        }
        intent.putExtra("de.talnolor.android.notification.extra.SECTION_IDX", alert.sectionIndex);
        intent.putExtra("de.talnolor.android.notification.extra.IS_DEPARTURE", alert.isDeparture);
        intent.putExtra("de.talnolor.android.notification.extra.RECONSTRUCT_CONNECTION", alert.reconstructConnection);
        intent.putExtra("de.talnolor.android.notification.extra.RECONSTRUCTION_KEY", alert.reconstructionKey);
        intent.putExtra("de.talnolor.android.notification.extra.CONNECTION_CHECKSUM", alert.connectionChecksum);
        // Using the alert id as the action keeps each alert's intent distinct, because
        // PendingIntent matching ignores extras.
        intent.setAction(id);
        return intent;
    }
}
