/*
 * Handles the snooze action of a stop alert. It cancels the shown notification by its id extra and
 * builds an intent to ConnectionAlertNotificationReceiver with the same action and all original
 * extras. An alarm then delivers that intent again 4 minutes later, and a toast confirms the
 * snooze.
 */
package de.talnolor.notification.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

import de.talnolor.spf.R;

import talnolor.TalnolorDateTime;

public class StopAlertSnoozeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras() is used directly, so an intent without extras throws; a missing id extra
        // reads as 0.
        int id = intent.getExtras().getInt("de.talnolor.android.notification.extra.ID");
        ((NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(id);

        Intent i = new Intent(context, ConnectionAlertNotificationReceiver.class);
        i.setAction(intent.getAction())
                .putExtras(intent);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT (immutable, as Android 12 asks) means a later snooze replaces the extras of a
        // pending one instead of adding a second alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // RTC does not wake a sleeping device, so the snooze fires at the next wake after 4
        // minutes; the toast shows the same 4 and must change with it.
        am.set(AlarmManager.RTC, new TalnolorDateTime().toEpochMillis() + TimeUnit.MINUTES.toMillis(4), pi);

        Toast.makeText(context, context.getString(R.string.haf_notification_snooze_for, 4), Toast.LENGTH_SHORT).show();
    }
}
