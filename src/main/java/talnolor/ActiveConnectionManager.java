package talnolor;

import android.content.Context;

import de.talnolor.data.history.ActiveConnectionRepository;
import de.talnolor.data.history.ConnectionHistoryRepository;
import de.talnolor.data.history.History;
import de.talnolor.utils.ConcurrencyUtils;

import java.util.List;

public final class ActiveConnectionManager {
    public final Context context;
    public final ActiveConnectionRepository activeRepository;

    public ActiveConnectionManager(Context context) {
        this.context = context;
        this.activeRepository = History.getActiveConnectionRepository();
    }

    /**
     * Removes all stored reminders of the active connection alert type.
     */
    public final void clearActiveAlerts() {
        ReminderStore store = ReminderStore.getInstance(context);
        List<Reminder> reminders = store.getAll();
        for (Reminder reminder : reminders) {
            if (reminder.type == Reminder.Type.ACTIVE_CONNECTION_ALERT) {
                store.delete(reminder);
            }
        }
    }

    /**
     * Sets the provided connection as active connection. If it differs from the previous active
     * connection, the alerts of the previous one are removed and, if automatic reminders are
     * enabled, an active connection alert is created for the new one.
     *
     * @param newConnection The connection that should be set as active connection.
     * @param newRequest    The corresponding request of the active connection.
     * @throws IllegalArgumentException Throws, when the provided connection is {@code null}.
     */
    public final void updateActiveConnection(Connection newConnection,
                                             ConnectionRequest newRequest) {

        // validation
        if (newConnection == null) {
            throw new IllegalArgumentException("provided connection must not be null!");
        }

        // The repository item is read again after clearAliveAlerts, so the runnable gets the
        // connection still stored at that moment.
        Connection oldConnection = activeRepository.getItem() != null ?
                activeRepository.getItem().getData() : null;
        // Null is never equal to a connection, so the first connection ever set counts as changed,
        // but no alerts are cleared because there is no old one.
        boolean changed = !newConnection.equals(oldConnection);
        // Clearing removes every active-connection alert, not only those tied to the old
        // connection.
        if (oldConnection != null && changed) {
            // a different connection replaces the previous one
            clearActiveAlerts();
            Connection currentConnection = activeRepository.getItem() != null ?
                    activeRepository.getItem().getData() : null;
            if (currentConnection != null) {
                ConcurrencyUtils.runOnBackgroundThread(new DispatchingTwoValueRunnable(10, this, currentConnection));
            }
        }

        // set connection as new active connection
        activeRepository.put(new ConnectionHistoryRepository.ConnectionData(newRequest, newConnection, null));

        // set reminders for active connection
        if (changed) {
            ConcurrencyUtils.runOnBackgroundThread(new DeferredAction(this, newConnection, newRequest, 5));
            // no reminder for a connection that only consists of a single footway section
            if (AppConfig.instance.getBoolean("NAVIGATION_WITH_AUTO_REMINDERS", false)
                    && ReminderStore.getInstance(context).findFor(newConnection) == null
                    && (newConnection.getSectionCount() != 1 || !(newConnection.getSection(0) instanceof FootwaySection))) {
                Reminder reminder = Reminder.create(context, newConnection, newRequest, Reminder.Type.ACTIVE_CONNECTION_ALERT);
                ReminderStore.getInstance(context).store(reminder, true, false);
            }
        }
    }
}
