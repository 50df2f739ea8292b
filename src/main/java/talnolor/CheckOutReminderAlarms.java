package talnolor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import de.talnolor.notification.service.ConnectionAlertNotificationReceiver;
import de.talnolor.spf.R;

/**
 * The check-out reminder alarm of a connection, which {@link AlertManager} sets some minutes before
 * the arrival. Its request code is kept under the connection's title in the "mapCheckOutReminders"
 * store.
 */
public final class CheckOutReminderAlarms {
    private CheckOutReminderAlarms() {
    }

    /**
     * The alarm intent: a notification asking to check out, for the connection's arrival. The request
     * code goes in as the notification id; the action keeps the reminders of different connections apart.
     */
    public static Intent createIntent(Context context, Connection connection, int requestCode, int minutes) {
        Intent intent = new Intent(context, ConnectionAlertNotificationReceiver.class);
        intent.putExtra("de.talnolor.android.notification.extra.ID", requestCode);
        intent.putExtra("de.talnolor.android.notification.extra.TITLE", context.getResources().getString(R.string.haf_app_name));
        String text = context.getResources().getString(R.string.haf_checkout_reminder_text, minutes);
        intent.putExtra("de.talnolor.android.notification.extra.TEXT", text);
        intent.putExtra("de.talnolor.android.notification.extra.TEXT_LONG", text);
        // The arrival of the last section; the reminder is not compared with a reconstructed connection.
        intent.putExtra("de.talnolor.android.notification.extra.SECTION_IDX", connection.getSectionCount() - 1);
        intent.putExtra("de.talnolor.android.notification.extra.IS_DEPARTURE", false);
        intent.putExtra("de.talnolor.android.notification.extra.RECONSTRUCT_CONNECTION", false);
        intent.putExtra("de.talnolor.android.notification.extra.CONNECTION_CHECKSUM", connection.getTitle());
        intent.setAction("checkout" + StopAlert.SEPARATOR + connection.getTitle());
        return intent;
    }

    /**
     * Cancels the connection's check-out reminder and forgets its request code; nothing happens for a
     * null connection or one without a reminder.
     */
    public static void cancel(Context context, Connection connection) {
        if (connection == null) {
            return;
        }
        KeyValueStore store = LocationConverter.openPrefsStorage("mapCheckOutReminders");
        String title = connection.getTitle();
        String requestCode = store.getString(title);
        if (requestCode == null) {
            return;
        }
        store.remove(title);
        // The intent must match the scheduled one (action and component) for the alarm to be found.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, createIntent(context, connection, Integer.parseInt(requestCode), 0),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pending);
        }
    }
}
