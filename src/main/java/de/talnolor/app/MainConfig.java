/*
 * Turns the raw key-value configuration inherited from AppConfig into typed answers. Booleans and
 * ints are read with defaults, and string options are mapped to enums or small int codes. Most
 * unknown option strings fall back to a default, the tariff modes log the bad value first, and
 * getNavigationMode throws instead. The constructor publishes itself in the static instance field,
 * which AppPreferences and WebViewActivity read directly, so a config must be built before they
 * use it.
 */
package de.talnolor.app;

import android.util.Log;

import de.talnolor.proguard.Keep;
import de.talnolor.proguard.KeepFields;

import talnolor.AppConfig;
import talnolor.ConfigProperties;
import talnolor.ConnectionRequest;
import talnolor.RequestOptions;
import talnolor.RequestParams;
import talnolor.StringHelpers;

public class MainConfig extends AppConfig {

    /**
     * Holds the most recently constructed config and stays null until the constructor runs.
     */
    public static MainConfig instance;

    public MainConfig(ConfigProperties properties) {
        super(properties);
        instance = this;
    }

    /**
     * Returns null until a MainConfig has been constructed.
     */
    public static MainConfig getInstance() {
        return instance;
    }

    @Keep
    public enum TariffListMode {OFF, UNGROUPED, GROUPED, EXPANDABLE, AUTO_EXPAND_FIRST}

    @KeepFields
    public enum TariffRefreshMode {OFF, CON_DETAILS, TARIFF_SCREEN}

    @Keep
    public enum TariffLayoutMode {DEFAULT, SIMPLE}

    @KeepFields
    public enum RequestInitCurrentPosMode {OFF, APP_START, ON_DEMAND}

    public enum StartInputMode {MANUAL_ONLY, ANY_INPUT, AUTOMATIC_START}

    public enum SearchMethod {ONLINE, OFFLINE, HYBRID}

    public enum DelayedTimeFormat {SCHEDULED_DELAY, SCHEDULED_REAL, REAL_ICON}

    @Keep
    public enum OverviewSortLayoutMode {MENU, BUTTONS}

    /**
     * Only the two request types are checked, each with its own key; any other request, or null,
     * yields false.
     */
    public final boolean isProductsDescriptionAlwaysShown(RequestParams requestparams) {
        if (requestparams instanceof ConnectionRequest)
            return getBoolean("ALWAYS_SHOW_CONNECTION_PRODUCTS_DESCRIPTION", false);
        if (requestparams instanceof RequestOptions)
            return getBoolean("ALWAYS_SHOW_STATIONTABLE_PRODUCTS_DESCRIPTION", false);
        return false;
    }

    public final boolean isPushEnabled() {
        // ENABLE_PUSH is a bit mask, so any nonzero bit enables push, and the separate line push
        // flag enables it as well.
        return getInt("ENABLE_PUSH", 0) != 0 || (getBoolean("ENABLE_LINE_PUSH", false));
    }

    public final boolean isPushFlagEnabled(int flag) {
        return (getInt("ENABLE_PUSH", 0) & flag) != 0;
    }

    /**
     * Needs bit 4 of ENABLE_PUSH and a JOURNEY_PUSH_MODE matching the search type. With
     * ENABLE_PUSH 5 and mode 2, searchType 2 gives true and searchType 1 gives false. Mode 0, the
     * default, always gives false.
     */
    public final boolean isJourneyPushEnabled(int searchType) {
        int mode = getInt("JOURNEY_PUSH_MODE", 0);
        return isPushFlagEnabled(4) && (mode == 1 && searchType == 1 || mode == 2 && searchType == 2);
    }

    /** Whether the push subscriptions can be set up at all, the way the newer push activation does it. */
    public final boolean isNewPushAvailable() {
        return isPushEnabled();
    }

    public final boolean isPushShowEmptyGroups() {
        return getBoolean("PUSH_SHOW_EMPTY_GROUPS", true);
    }

    public final boolean isDetailsRemindersEnabled() {
        return getBoolean("DETAILS_REMINDERS_ENABLED", false);
    }

    public final boolean isTakeMeThereEnabled() {
        return getBoolean("TAKEMETHERE_ENABLED", false);
    }

    public final boolean isPullToRefreshEnabled() {
        // Only PULL_TO_REFRESH_ONLY and HYBRID_REFRESH enable pull to refresh; the empty default
        // and unknown values enable neither refresh kind.
        String option = getString("REFRESH_MODE", "");
        switch (option) {
            case "PULL_TO_REFRESH_ONLY":
            case "HYBRID_REFRESH":
                return true;
            default:
                return false;
        }
    }

    public final boolean isHideStopsWithNoTimes() {
        return getBoolean("HIDE_STOPS_WITH_NO_TIMES", false);
    }

    /** The timetable data never changes at runtime, so loaded stops need no refresh. */
    public final boolean isStaticTimetable() {
        return getBoolean("STATIC_TIMETABLE", false);
    }

    /** A delay may be shown in place of the time, on the time's own line. */
    public final boolean isReplaceDelayEnabled() {
        return getBoolean("REPLACE_DELAY", false);
    }

    /** Connections can be stored by the user (the stored connections tab and save action). */
    public final boolean isConnectionStorageEnabled() {
        return getBoolean("ENABLE_STORED_CONNECTIONS", false);
    }

    public final boolean isStationTableRequestOptionsDisabled() {
        return getBoolean("DISABLE_STATIONTABLE_REQUEST_OPTIONS", false);
    }

    public final boolean isPreventTripSearchCall() {
        return getBoolean("PREVENT_TRIPSEARCH_CALL", false);
    }

    public final boolean isMultiStationTableEnabled() {
        return getBoolean("MULTI_STATIONTABLE_ENABLED", false);
    }

    public boolean isNotSupported() {
        return talnolor.AppSettings.getInstance().is24HourFormat();
    }


    public final boolean isSearchNotOnline() {
        // True for both OFFLINE and HYBRID.
        return getSearchMethod() != SearchMethod.ONLINE;
    }

    public final TariffListMode getTariffListMode(String key, TariffListMode defaultValue) {
        try {
            // The stored value is read with defaultValue's name when the key is absent; defaultValue
            // is also returned when the stored text is not a constant name.
            String mode = getString(key, defaultValue != null ? defaultValue.name() : "OFF");
            return TariffListMode.valueOf(mode);
        } catch (IllegalArgumentException e) {
            Log.e("Config", "Illegal value for " + key, e);
        }
        // Only IllegalArgumentException from valueOf is caught, so with a null defaultValue an
        // invalid stored name returns null.
        return defaultValue;
    }

    @Override
    public final int getMaxVias() {
        return getInt("MAX_VIAS", 2);
    }

    @Override
    public final int getMaxAntiVias() {
        return getInt("MAX_ANTI_VIAS", 0);
    }

    public final boolean isHybridOrButtonRefresh() {
        // HYBRID_REFRESH is true here and in isPullToRefreshEnabled, while each _ONLY value is
        // true in just one of the two.
        String option = getString("REFRESH_MODE", "");

        switch (option) {
            case "HYBRID_REFRESH":
            case "BUTTON_REFRESH_ONLY":
                return true;
            default:
                return false;
        }
    }

    public final int getConnectionGroupMode() {
        // Any value other than TABBED_GROUPS, including unset, gives mode 1.
        return "TABBED_GROUPS".equals(getString("CONNECTION_GROUP_MODE", "")) ? 2 : 1;
    }

    public final DelayedTimeFormat getDelayedTimeFormat() {
        // Unknown values fall back to SCHEDULED_DELAY, the same as the default.
        String option = getString("DELAYED_TIME_FORMAT", "SCHEDULED_DELAY");

        switch (option) {
            case "SCHEDULED_REAL":
                return DelayedTimeFormat.SCHEDULED_REAL;
            case "REAL_ICON":
                return DelayedTimeFormat.REAL_ICON;
            default:
                return DelayedTimeFormat.SCHEDULED_DELAY;
        }
    }

    public final int getConnectionRequestDropDown() {
        // UNDER gives 1, ABOVE gives 2, and DISABLE or any other value gives 3;
        // getTakeMeThereBarPosition uses the same codes.
        String option = getString("CONNECTION_REQUEST_DROP_DOWN", "DISABLE");

        switch (option) {
            case "UNDER":
                return 1;
            case "ABOVE":
                return 2;
            default:
                return 3;
        }
    }

    public final SearchMethod getSearchMethod() {
        // Only the exact strings HYBRID and OFFLINE switch away from ONLINE, so a misspelled value
        // silently searches online.
        String option = getString("SEARCH_METHOD", "ONLINE");

        switch (option) {
            case "HYBRID":
                return SearchMethod.HYBRID;
            case "OFFLINE":
                return SearchMethod.OFFLINE;
            default:
                return SearchMethod.ONLINE;
        }
    }

    public final int getTakeMeThereBarPosition() {
        String option = getString("TAKEMETHERE_BAR_POSITION", "INVISIBLE");

        switch (option) {
            case "UNDER":
                return 1;
            case "ABOVE":
                return 2;
            default:
                return 3;
        }
    }

    public final TariffLayoutMode getTariffLayoutMode() {
        try {
            // Catching Exception handles an unknown name, and any other failure while reading, by
            // logging and returning DEFAULT.
            return TariffLayoutMode.valueOf(getString("TARIFF_LAYOUT_MODE", "DEFAULT"));
        } catch (Exception e) {
            Log.e("Config", "Illegal value for TARIFF_LAYOUT_MODE", e);
        }
        return TariffLayoutMode.DEFAULT;
    }

    public final TariffRefreshMode getTariffRefreshMode() {
        try {
            // No default is passed here. If getString yields null, valueOf throws
            // NullPointerException, which is also caught, so OFF is returned.
            return TariffRefreshMode.valueOf(getString("TARIFF_REFRESH_MODE"));
        } catch (Exception e) {
            Log.e("Config", "Illegal value for TARIFF_REFRESH_MODE", e);
        }
        return TariffRefreshMode.OFF;
    }

    public final int getNavigationMode() {
        // Only OFF (1) and BACKGROUND (2) are accepted; any other value throws a RuntimeException
        // instead of falling back.
        String navigationOption = getString("NAVIGATION_MODE", "OFF");

        switch (navigationOption) {
            case "OFF":
                return 1;
            case "BACKGROUND":
                return 2;
            default:
                throw new RuntimeException(StringHelpers.newStringBuilder("Illegal config value for NAVIGATION_ENABLED: ")
                        .append(getString("NAVIGATION_MODE", null)).toString());
        }
    }
}
