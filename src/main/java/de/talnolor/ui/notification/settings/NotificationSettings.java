package de.talnolor.ui.notification.settings;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * The user's notification settings for the app.
 */
public final class NotificationSettings {
    private final Context context;

    public NotificationSettings(Context context) {
        this.context = context;
    }

    /** Whether the user allows the app to post notifications. */
    public boolean areAlertsEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
