package talnolor;

import de.talnolor.app.AppPreferences;

/**
 * Answer of a yes/no question; kind selects what a "yes" does and what target is. 19: restore the
 * default settings of the settings screen (target is the SettingsFragment): the user's stored
 * choices are dropped, so every setting reads its configured default again.
 */
public final class ActionDispatcher implements YesOrNoListener {
    public final int kind;
    public final Object target;

    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(boolean confirmed) {
        // A "no" (or a cancelled dialog) changes nothing.
        if (!confirmed) {
            return;
        }
        switch (kind) {
            default: {
                AppPreferences preferences = AppPreferences.getInstance();
                preferences.appSettings.clearAll();
                preferences.rmsOnOffModeSettings.clearAll();
                break;
            }
        }
    }
}
