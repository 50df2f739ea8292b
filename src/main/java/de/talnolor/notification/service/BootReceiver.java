/*
 * Handles the boot-completed broadcast, and any other action is ignored. When push is enabled but
 * alerts are turned off, every stored notification is dismissed. When navigation is enabled, the
 * stored navigation notification is dismissed, looked up by its alert id, and then the
 * NavigationService is started again.
 */
package de.talnolor.notification.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import talnolor.AppSettings;
import de.talnolor.navigation.AlertIdResolver;
import de.talnolor.navigation.NavigationService;
import de.talnolor.notification.model.StoredNotification;
import de.talnolor.notification.store.NotificationStore;
import de.talnolor.ui.notification.settings.NotificationSettings;

public class BootReceiver extends BroadcastReceiver {

    /**
     * Dismisses stale notifications and, if navigation is enabled, restarts the
     * {@link NavigationService} after re-booting.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            removeStaleNotifications(context);
            restoreNavigationService(context);
        }
    }

    private void removeStaleNotifications(Context context) {
        // Stored notifications are only touched when push is enabled, and then only if alerts are
        // disabled in the notification settings.
        if (!AppSettings.getInstance().isPushEnabled()) {
            return;
        }

        NotificationStore notificationStore = NotificationStore.getInstance(context);
        boolean alertsEnabled = new NotificationSettings(context).areAlertsEnabled();
        if (!alertsEnabled) {
            for (StoredNotification notification : notificationStore.getNotifications()) {
                notificationStore.dismiss(notification);
            }
        }
    }

    private void restoreNavigationService(Context context) {
        // Navigation state is restored only when the navigation setting is on; otherwise no
        // service is started.
        if (!AppSettings.getInstance().isNavigationEnabled()) {
            return;
        }

        // dismiss stored navigation notification
        NotificationStore notificationStore = NotificationStore.getInstance(context);
        StoredNotification storedNotification
                = notificationStore.find(new AlertIdResolver(context).getAlertId());
        if (storedNotification != null) {
            notificationStore.dismiss(storedNotification);
        }

        // The application context is passed instead of the short-lived receiver context.
        NavigationService.start(context.getApplicationContext());
    }

}
