package de.talnolor.notification.model;

/**
 * A notification the app has posted and remembers by its notification id, so it can be
 * dismissed later (for example after a reboot).
 */
public final class StoredNotification {
    public final int id;

    public StoredNotification(int id) {
        this.id = id;
    }
}
