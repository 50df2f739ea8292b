package talnolor;

import android.app.Notification;

/**
 * Holds a notification together with its id and a foreground service type.
 */
public final class ForegroundInfo {

    /**
     * The identifier of the notification.
     */
    public final int notificationId;

    /**
     * The {@link Notification} object to display.
     */
    public final Notification notification;

    /**
     * {@code ForegroundInfo} constructor.
     *
     * @param notificationId        The identifier of the notification.
     * @param foregroundServiceType The foreground service type.
     * @param notification          The {@link Notification} object to display.
     */
    public ForegroundInfo(
            int notificationId,
            int foregroundServiceType,
            Notification notification) {
        // No null checks. equals, hashCode and toString dereference notification, so a null
        // notification throws there.
        this.notificationId = notificationId;
        this.notification = notification;
        this.foregroundServiceType = foregroundServiceType;
    }

    public final int foregroundServiceType;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Exact class comparison rather than instanceof, so only ForegroundInfo instances can be
        // equal.
        if (o == null || ForegroundInfo.class != o.getClass()) {
            return false;
        }

        ForegroundInfo that = (ForegroundInfo) o;

        if (notificationId != that.notificationId) {
            return false;
        }
        if (foregroundServiceType != that.foregroundServiceType) {
            return false;
        }
        return notification.equals(that.notification);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, keeping equal objects on equal
        // hashes.
        int result = notificationId;
        result = 31 * result + foregroundServiceType;
        result = 31 * result + notification.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ForegroundInfo{"
                + "mNotificationId=" + notificationId
                + ", mForegroundServiceType=" + foregroundServiceType
                + ", mNotification=" + notification
                + '}';
    }
}
