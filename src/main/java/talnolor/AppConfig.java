/*
 * Holds application options backed by a ConfigProperties store and exposes typed readers that
 * parse the stored strings, falling back to the caller's default when a key is missing or its
 * value can't be parsed. Constructing an instance also creates a fresh RequestOptionMap and
 * publishes the new object in the static instance field, so the config built most recently is the
 * one other code reaches through it.
 */
package talnolor;

import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.options.model.RequestOptionMap;

public class AppConfig {
    /**
     * Set by the constructor; each new AppConfig replaces the previous one here.
     */
    public static AppConfig instance;
    public RequestOptionMap requestOptions;
    public ConfigProperties optionStore;

    public AppConfig(ConfigProperties config) {

        new ConnectionGroupConfigurations();
        requestOptions = new RequestOptionMap();
        instance = this;
        optionStore = config;
    }

    public final boolean hasOption(String option) {
        // Checks only that the key is present, so a key stored with an unparsable value still
        // counts.
        return optionStore.properties.containsKey(option);
    }

    // 0 means false, 1 means true, anything else falls back to the default
    public final boolean getBoolean(String option, boolean defaultValue) {
        // A sentinel outside 0 and 1, used when parsing fails so that defaultValue is chosen.
        int ppDefaultValue = 2;
        ConfigProperties config = this.optionStore;
        // Throws NullPointerException here if no store was given, before any lookup happens.
        config.getClass();
        boolean c = false;
        int result;
        try {
            // A missing key yields null, and parseInt(null) throws NumberFormatException, so it
            // lands on the sentinel. For example, "1" gives true, while "yes" or "5" give
            // defaultValue.
            result = Integer.parseInt(config.getOrDefault(option, null));
        } catch (Exception e) {
            result = ppDefaultValue;
        }
        if (result == 0) c = false;
        else if (result == 1) c = true;
        else c = defaultValue;
        return c;
    }

    public final int getInt(String option, int defaultValue) {
        ConfigProperties config = this.optionStore;
        config.getClass();
        int c = defaultValue;
        try {
            // Missing or non-numeric values leave c at defaultValue: "12" gives 12, but "12.5"
            // gives the default.
            c = Integer.parseInt(config.getOrDefault(option, null));
        } catch (Exception e) {

        }
        return c;
    }

    public final long getLong(String option, long defaultValue) {
        ConfigProperties config = this.optionStore;
        config.getClass();
        long c = defaultValue;
        try {
            // Uses the same fallback as getInt but accepts values beyond the int range.
            c = Long.parseLong(config.getOrDefault(option, null));
        } catch (Exception e) {

        }
        return c;
    }

    public final String getString(String option) {
        return this.optionStore.getOrDefault(option,  null);
    }

    public final String getString(String option, String defaultValue) {
        return this.optionStore.getOrDefault(option, defaultValue);
    }

    /** Highest number of via stops a request may hold; a plain config has none. */
    public int getMaxVias() {
        return 0;
    }

    /** Highest number of stops a request may avoid; a plain config has none. */
    public int getMaxAntiVias() {
        return 0;
    }

    public final String getStringOrDefault(final String option, final String defaultValue) {
        return this.optionStore.getOrDefault(option,  defaultValue);
    }

    public final String[] getStringArray(String option,  String defaultValue) {
        String s = optionStore.getOrDefault(option, defaultValue);
        // Splits on colons, so "a:b:c" gives three entries and an empty string gives one empty
        // entry; a null value with a null default gives an empty array.
        if (s != null) return s.split(":");
        else return new String[0];
    }

    public int getDefaultSize() {
        throw null;
    }

    public RequestOptionMap getRequestOptionMap() {
        throw null;
    }

    public int getDefaultLimit() {
        throw null;
    }


}
