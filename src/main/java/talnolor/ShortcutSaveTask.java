/*
 * Records one use of a shortcut in the background. It finds or creates the candidate for the type
 * and key, raises its priority, stamps the time of use and stores the payload. It then saves the
 * candidate and refreshes the shortcuts.
 */
package talnolor;

import android.content.Context;

import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class ShortcutSaveTask extends ShortcutRefreshTask {

    /**
     * A use within 15 minutes of the previous one adds only 1 to the priority instead of 10.
     */
    public static final long CACHE_WINDOW_MILLIS = TimeUnit.MINUTES.toMillis(15);

    public final ShortcutType shortcutType;
    public final ShortcutKey keyProvider;
    public final ShortcutPayloadSource payloadProvider;

    public ShortcutSaveTask(Context context, ShortcutDatabase database, ShortcutType shortcutType, ShortcutKey keyProvider, ShortcutPayloadSource payloadProvider) {
        super(context, database);
        this.shortcutType = shortcutType;
        this.keyProvider = keyProvider;
        this.payloadProvider = payloadProvider;
    }

    @Override
    public void refreshAllShortcuts(Void... params) {
        String key = keyProvider.getKey();
        // Without a key there is nothing to record, and the database is not touched.
        if (key == null) {
            return;
        }

        ShortcutCandidate candidate = database.findCandidate(shortcutType, key);
        if (candidate == null) {
            candidate = new ShortcutCandidate(shortcutType, key);
            candidate.setPriority(0);
        }
        // For example, a candidate at priority 20 last used 5 minutes ago goes to 21. Last used an
        // hour ago or never, it goes to 30, and a new candidate goes from 0 to 10.
        Date now = new Date();
        int priorityBonus = 10;
        if (candidate.getLastUsage() != null) {
            long diffMillis = now.getTime() - candidate.getLastUsage().getTime();
            if (diffMillis <= CACHE_WINDOW_MILLIS) {
                priorityBonus = 1;
            }
        }
        candidate.setPriority(candidate.getPriority() + priorityBonus);
        candidate.setLastUsage(now);

        ShortcutPayloadSource objectContainer = payloadProvider;
        // Without a payload source the payload is set to null, replacing any earlier payload.
        candidate.setPayload(objectContainer != null ? objectContainer.getPayload() : null);

        database.saveCandidate(candidate);
        refreshShortcuts(candidate);
    }

    @Override
    public final Void doInBackground(Void... params) {
        refreshAllShortcuts(params);
        return null;
    }

}
