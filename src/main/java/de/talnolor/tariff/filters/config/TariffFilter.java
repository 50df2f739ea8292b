/*
 * Gson-filled settings of one tariff filter: category, option strings, default option, appearance,
 * and a persistent flag that stays false unless set.
 */
package de.talnolor.tariff.filters.config;

import de.talnolor.proguard.KeepFields;

import com.google.gson.annotations.SerializedName;
import java.util.List;

@KeepFields
public class TariffFilter {

    private boolean persistent = false;
    private String category;
    /**
     * Maps the JSON key default, which Java reserves as a keyword and so cannot be the field name.
     */
    @SerializedName("default")
    private String defaultOption;
    private List<String> options;
    private TariffFilterAppearance appearance;

    public final boolean isPersistent() {
        return persistent;
    }

    public final String getCategory() {
        return category;
    }

    public final String getDefaultOption() {
        return defaultOption;
    }

    public final List<String> getOptions() {
        return options;
    }

    public final TariffFilterAppearance getAppearance() {
        return appearance;
    }
}
