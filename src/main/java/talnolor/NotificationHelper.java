/*
 * Passes a foreground service behavior value to Notification.Builder.setForegroundServiceBehavior,
 * a method that exists only from API level 31.
 */
package talnolor;

import android.app.Notification;

public final class NotificationHelper {
    public static void setForegroundBehavior(Notification.Builder builder, int foregroundServiceBehavior) {
        builder.setForegroundServiceBehavior(foregroundServiceBehavior);
    }
}
