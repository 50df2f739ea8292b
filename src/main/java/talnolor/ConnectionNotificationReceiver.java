/*
 * Handles a connection alert intent: it loads the active connection from history, optionally hands
 * itself to a background thread, then posts an alarm-style notification and asks AlertManager to
 * reschedule the matching alert. The intent and context are kept in fields by handle and read
 * later by handleReconstructedConnection and postNotification, so handle must run first. When a
 * reconstructed connection is passed in, a notification is posted only if its event time is not
 * later than the stored one. Otherwise the newer connection replaces the stored one, and the alert
 * is rescheduled without notifying.
 */
package talnolor;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import de.talnolor.data.history.ConnectionHistoryRepository;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.main.TalnolorApp;
import de.talnolor.notification.service.StopAlertSnoozeReceiver;
import de.talnolor.spf.R;
import de.talnolor.utils.InterappUtils;

public final class ConnectionNotificationReceiver implements NotificationIntentHandler {
    public Context context;
    /**
     * Stays null when history holds no item; the reconstruction branch swaps it for the newer
     * connection.
     */
    public Connection fetchedConnection;
    public Intent intent;

    @Override
    public final void handle(Context context, Intent intent) {
        // Stored before anything else because handleReconstructedConnection and postNotification
        // read the intent and context from these fields rather than from parameters.
        this.intent = intent;
        this.context = context;
        HistoryItem<Connection> historyItem = History.getActiveConnectionRepository().getItem();
        if (historyItem != null) {
            this.fetchedConnection = historyItem.getData();
        }
        // The reconstruction flag defaults to true when absent, but without an active connection
        // there is nothing to compare, so that case falls through to the direct path. The
        // background thread is given this receiver through DispatchRunnable with code 16.
        if (this.intent.getBooleanExtra("de.talnolor.android.notification.extra.RECONSTRUCT_CONNECTION", true) && this.fetchedConnection != null) {
            new Thread(new DispatchRunnable(16, this)).start();
        } else {
            // Null selects the path that posts the notification at once and then looks up the
            // alert.
            handleReconstructedConnection(null);
        }
    }

    /**
     * A non-null argument requires fetchedConnection to be set, since both are read without a null
     * check. Example: a stored event at 10:05 and a reconstructed one at 10:07 means the event
     * moved later, so nothing is posted; history and fetchedConnection take the 10:07 version and
     * the alert is rescheduled with updateWasNotified false. A reconstructed 10:03 would post now
     * and reschedule with true.
     */
    public final void handleReconstructedConnection(Connection reconstructedConnection) {
        boolean updateWasNotified = false;
        // Section index defaults to 0 and the event defaults to departure when the intent leaves
        // these extras out.
        int sectionIndex = this.intent.getIntExtra("de.talnolor.android.notification.extra.SECTION_IDX", 0);
        boolean isDepartureNotification = this.intent.getBooleanExtra("de.talnolor.android.notification.extra.IS_DEPARTURE", true);
        if (reconstructedConnection != null) {
            // The same flags are passed for both connections, so the two computed times are
            // comparable.
            TalnolorDateTime compare = StopAlert.computeEventTime(this.fetchedConnection, this.fetchedConnection.getSection(sectionIndex), isDepartureNotification, true);
            TalnolorDateTime reconstructedTime = StopAlert.computeEventTime(reconstructedConnection, reconstructedConnection.getSection(sectionIndex), isDepartureNotification, true);
            // Only notify if the reconstructed time is not later than the known one
            if (compare.toEpochMillis() >= reconstructedTime.toEpochMillis()) {
                postNotification();
                updateWasNotified = true;
            } else {
                // Stores the reconstructed connection as the active one, stamped with the current
                // time, so later lookups see the newer times.
                History.getActiveConnectionRepository().put(new ConnectionHistoryRepository.ConnectionData(null, reconstructedConnection, new TalnolorDateTime()));
                // Switched before the alert lookup below so the alert is searched by the updated
                // connection.
                this.fetchedConnection = reconstructedConnection;
            }
            AlertManager instance = AlertManager.getInstance(this.context);
            ConnectionAlert entry = instance.getAlert(this.fetchedConnection);
            if (entry != null) {
                instance.rescheduleAlert(entry, sectionIndex, isDepartureNotification, updateWasNotified);
                return;
            }
            // With no stored alert for this connection nothing is rescheduled.
            return;
        }
        postNotification();
        AlertManager instance2 = AlertManager.getInstance(this.context);
        // Without an active connection the alert is found by the key the alarm's intent carries.
        ConnectionAlert entry2 = this.fetchedConnection != null ? instance2.getAlert(this.fetchedConnection)
                : instance2.alertStore.loadAlert(this.intent.getStringExtra("de.talnolor.android.notification.extra.CONNECTION_CHECKSUM"));
        // Without reconstruction the entry is always marked as notified. Only a stop's alarm arms the next; the
        // check-out reminder (no IS_FOR_STOP) only shows its notification.
        if (entry2 != null && this.intent.getBooleanExtra("de.talnolor.android.notification.extra.IS_FOR_STOP", false)) {
            instance2.rescheduleAlert(entry2, sectionIndex, isDepartureNotification, true);
        }
    }

    public final void postNotification() {
        Bundle extras = this.intent.getExtras();
        String text = extras.getString("de.talnolor.android.notification.extra.TEXT");
        // Posts on the standard channel with maximum priority and the default sound, vibration and
        // light settings.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, "de.talnolor.android.basis.notification.standardchannel");
        builder.setSmallIcon(R.drawable.haf_push_info_icon);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setContentTitle(extras.getString("de.talnolor.android.notification.extra.TITLE"));
        builder.setContentText(text);
        builder.setCategory("alarm");
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        // Alerts sound again on update; auto-cancel below makes a tap dismiss it.
        builder.setOnlyAlertOnce(false);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(extras.getString("de.talnolor.android.notification.extra.TEXT_LONG"));
        builder.setStyle(style);
        builder.setAutoCancel(true);
        String snoozeText = extras.getString("de.talnolor.android.notification.extra.SNOOZE");
        // The snooze button is added only for a non-empty label. Request code 0 with
        // FLAG_UPDATE_CURRENT makes a later snooze intent for the same receiver and action replace
        // the extras of an earlier pending one.
        if (snoozeText != null && snoozeText.length() > 0) {
            // The snooze broadcast copies every extra and the action of this intent.
            builder.addAction(de.talnolor.android.R.drawable.haf_noti_alert, snoozeText, PendingIntent.getBroadcast(this.context, 0, new Intent(this.context, StopAlertSnoozeReceiver.class).putExtras(this.intent).setAction(this.intent.getAction()), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // With a reconstruction key, tapping opens TalnolorApp with a VIEW intent carrying an
        // inter-app URI built from that key; without one the notification has no tap target.
        String reconstructionKey = extras.getString("de.talnolor.android.notification.extra.RECONSTRUCTION_KEY");
        if (reconstructionKey != null) {
            builder.setContentIntent(PendingIntent.getActivity(this.context, 0, new Intent("android.intent.action.VIEW", InterappUtils.createInterAppUriForReconstruction(this.context, reconstructionKey)).setClass(this.context, TalnolorApp.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // The ID defaults to 0 when missing; posting with an ID already shown replaces that
        // notification instead of adding another.
        int notificationId = extras.getInt("de.talnolor.android.notification.extra.ID");
        ((NotificationManager) this.context.getSystemService("notification")).notify(notificationId, builder.build());
    }
}
