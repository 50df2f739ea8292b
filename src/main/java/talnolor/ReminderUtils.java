package talnolor;

import de.talnolor.app.MainConfig;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/**
 * Whether a reminder can be set for a connection in its details.
 */
public final class ReminderUtils {
    private ReminderUtils() {
    }

    /**
     * True when reminders are off in the details (DETAILS_REMINDERS_ENABLED), or for a missing or
     * expired connection.
     */
    public static boolean isReminderUnavailable(Connection connection) {
        return !MainConfig.instance.isDetailsRemindersEnabled() || connection == null
                || ConnectionDetailsScreen.isConnectionExpired(connection);
    }
}
