/*
 * Records a shortcut of a given type and key in the shortcut database, then refreshes the
 * shortcuts, all from inside doInBackground.
 */
package talnolor;

import android.content.Context;

import de.talnolor.shortcuts.ShortcutType;

public final class ShortcutCreateTask extends ShortcutRefreshTask {
    public final ShortcutType shortcutType;
    public final ShortcutKey shortcutKey;

    public ShortcutCreateTask(Context context, ShortcutDatabase shortcutDatabase, ShortcutType shortcutType, ShortcutKeyItem shortcutKey) {
        super(context, shortcutDatabase);
        this.shortcutType = shortcutType;
        this.shortcutKey = shortcutKey;
    }

    @Override
    public final void refreshAllShortcuts(Void... voids) {
        // The stored key comes from shortcutKey.getKey(), and the update runs before
        // refreshShortcuts so the refresh reads the updated database.
        database.updateShortcut(shortcutType, shortcutKey.getKey());
        refreshShortcuts(null);
    }

    @Override
    public final Void doInBackground(Void... params) { refreshAllShortcuts(params); return null; }
}
