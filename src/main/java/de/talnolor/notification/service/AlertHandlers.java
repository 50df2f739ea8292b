package de.talnolor.notification.service;

import de.talnolor.notification.model.AlertType;
import talnolor.ConnectionNotificationReceiver;
import talnolor.NotificationIntentHandler;

/**
 * Chooses the handler that turns an alarm alert intent into a notification.
 */
final class AlertHandlers {
    private AlertHandlers() {
    }

    static NotificationIntentHandler forType(AlertType type) {
        return new ConnectionNotificationReceiver();
    }
}
