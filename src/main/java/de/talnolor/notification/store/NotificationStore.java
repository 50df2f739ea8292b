/*
 * Keeps one process-wide instance over a private preferences file whose single string-set entry
 * holds notification ids as decimal strings. Reads rebuild StoredNotification objects from that
 * set. Dismissal cancels the system notification first, then writes back the set without the id.
 * Every public method synchronizes on the instance, so the read-modify-write in dismiss does not
 * interleave with other calls.
 */
package de.talnolor.notification.store;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import de.talnolor.notification.model.StoredNotification;

/**
 * Remembers the ids of posted notifications in shared preferences; dismissing one cancels it
 * and forgets it.
 */
public final class NotificationStore {
    private static final String PREFS = "de.talnolor.notification.store";
    private static final String KEY_IDS = "ids";
    private static NotificationStore instance;

    private final Context context;
    private final SharedPreferences prefs;

    private NotificationStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the application context rather than the caller's, so an activity is not held by the
     * singleton. Once created, later calls ignore their argument.
     */
    public static synchronized NotificationStore getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationStore(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized List<StoredNotification> getNotifications() {
        List<StoredNotification> result = new ArrayList<>();
        for (String id : prefs.getStringSet(KEY_IDS, new HashSet<>())) {
            // Each stored string must parse as an int; a non-numeric entry throws
            // NumberFormatException here.
            result.add(new StoredNotification(Integer.parseInt(id)));
        }
        return result;
    }

    /** The stored notification with this id, or null. */
    public synchronized StoredNotification find(int id) {
        return prefs.getStringSet(KEY_IDS, new HashSet<>()).contains(String.valueOf(id)) ? new StoredNotification(id) : null;
    }

    /** Dismisses the stored notification with this id; nothing happens when there is none. */
    public synchronized void dismiss(int id) {
        StoredNotification notification = find(id);
        if (notification != null) {
            dismiss(notification);
        }
    }

    public synchronized void dismiss(StoredNotification notification) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notification.id);
        // The set returned by getStringSet must not be changed in place, so a copy is edited and
        // written back.
        Set<String> ids = new HashSet<>(prefs.getStringSet(KEY_IDS, new HashSet<>()));
        ids.remove(String.valueOf(notification.id));
        prefs.edit().putStringSet(KEY_IDS, ids).apply();
    }
}
