package de.talnolor.navigation;

import android.content.Context;

/**
 * Resolves the notification id under which the navigation service shows its notification.
 */
public final class AlertIdResolver {
    public AlertIdResolver(Context context) {
    }

    public int getAlertId() {
        return NavigationService.notificationId;
    }
}
