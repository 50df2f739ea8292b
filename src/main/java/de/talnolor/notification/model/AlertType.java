package de.talnolor.notification.model;

/**
 * Kind of an alarm alert, delivered by name in the ALERT_TYPE extra.
 */
public enum AlertType {
    DEFAULT
}
