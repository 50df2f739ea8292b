/*
 * Holds tariff filters grouped in lists and opens the stream that the configuration is read from.
 */
package de.talnolor.tariff.filters.config;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.proguard.KeepFields;

import java.io.InputStream;
import java.util.List;

@KeepFields
public class TariffFilterConfig {

    /**
     * Static and shared by all instances; while null, openConfigStream reads the raw resource
     * instead of an asset.
     */
    private static String assetTestFileName;

    /**
     * The outer list holds groups, and each group is a list of filters.
     */
    private List<List<TariffFilter>> filters;

    public static InputStream openConfigStream(Context context) {
        if (assetTestFileName == null) {
            return context.getResources().openRawResource(R.raw.haf_tariff_filters);
        } else {
            // load from assets when a test config file name is set
            return TariffFilterConfig.class.getClassLoader().getResourceAsStream("assets/" + assetTestFileName);
        }
    }

    public final List<List<TariffFilter>> getFilters() {
        return filters;
    }
}
