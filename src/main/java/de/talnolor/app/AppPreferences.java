/*
 * Keeps user switches in two key-value stores and combines them with the global MainConfig, with
 * one shared instance created lazily by getInstance. The constructor and isOfflineMode read
 * MainConfig.instance, so a MainConfig must be constructed first. Booleans are stored as the
 * strings "1" and "0".
 */
package de.talnolor.app;

import talnolor.DateStrings;
import talnolor.LocationConverter;
import talnolor.KeyValueStore;
public final class AppPreferences {

    public static AppPreferences instance;

    public String selectedGroup;
    public final boolean connectionGroupsPersistSelectedGroup;
    public final KeyValueStore rmsOnOffModeSettings;
    public final KeyValueStore appSettings;

    public AppPreferences() {
        rmsOnOffModeSettings = LocationConverter.openPrefsStorage("rmsonoffmode");
        appSettings = LocationConverter.openPrefsStorage("AppSettings");
        // Read once here, so later config changes are not seen by this instance.
        this.connectionGroupsPersistSelectedGroup = MainConfig.instance.getBoolean("CONNECTION_GROUPS_PERSIST_SELECTED_GROUP", false);
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    public boolean isOfflineMode() {
        if (MainConfig.instance.getSearchMethod() == MainConfig.SearchMethod.OFFLINE) {
            return true;
        }
        if (MainConfig.instance.getSearchMethod() == MainConfig.SearchMethod.ONLINE) {
            return false;
        }
        String value = rmsOnOffModeSettings.getString("rmsonoffmode");
        // Since only HYBRID reaches this line, the stored switch alone decides the
        // result.
        return value != null && value.equals("1");
    }

    public void setSubGroupVisible(String group, boolean visible) {
        appSettings.putString(DateStrings.join("subGroupVisible_", group), visible ? "1" : "0");
    }

    /**
     * Returns null when nothing was stored, so callers can tell unset from hidden. Any stored
     * value other than "1" counts as false.
     */
    public Boolean getSubGroupVisible(String group) {
        String value = appSettings.getString("subGroupVisible_" + group);
        if (value == null) {
            return null;
        } else {
            return value.equals("1");
        }
    }

    public boolean isTrackingEnabled() {
        String setting = appSettings.getString("tracking");
        // With no stored choice the config default applies, and that default is true when the
        // config key is absent as well.
        if (setting == null) {
            return MainConfig.instance.getBoolean("TRACKING_ENABLED_DEFAULT", true);
        }
        return "1".equals(setting);
    }
}
