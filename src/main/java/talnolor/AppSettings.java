package talnolor;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.talnolor.app.MainConfig;

/**
 * The app's configuration facade: the typed accessors of {@link MainConfig} over the merged
 * config table, plus the application context for values that need resolving against it.
 * Created once in the application; the latest instance is the one every screen reads.
 */
public class AppSettings extends MainConfig {

    private static final String WEB_SHOP_URL_PREFIX = "TICKETING_WEB_SHOP_URL_";

    public static AppSettings instance;

    public final Context context;
    public final ConfigProperties properties;

    public AppSettings(Context context, ConfigProperties properties) {
        super(properties);
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.properties = properties;
        RequestOptionMapParser.read(this.context, requestOptions);
        instance = this;
    }

    public static AppSettings getInstance() {
        return instance;
    }

    /**
     * Makes sure the settings exist before a screen reads them; they are created by the
     * application, so a screen running without them fails here with a clear message.
     */
    public static void prepare() {
        if (instance == null) {
            throw new IllegalStateException("AppSettings are read before the application created them");
        }
    }

    /** A ':'-separated config value as a list; empty entries are dropped. */
    public final List<String> getStringList(String key, String defaultValue) {
        List<String> result = new ArrayList<>();
        for (String entry : getStringArray(key, defaultValue)) {
            if (!entry.isEmpty()) {
                result.add(entry);
            }
        }
        return result;
    }

    /** Live navigation is on for any NAVIGATION_MODE other than OFF. */
    public final boolean isNavigationEnabled() {
        return getNavigationMode() != 1;
    }

    /** Times are shown in 24-hour format unless the device is set to 12-hour (AM/PM) times. */
    public final boolean is24HourFormat() {
        return DateFormat.is24HourFormat(context);
    }

    /** Offline plan data is imported only when the app is configured to use offline data. */
    public final boolean isPlanImportEnabled() {
        return getBoolean("USE_OFFLINE_DATA", false);
    }

    public final boolean isConnectionSearchHidden() {
        return getBoolean("CONNECTION_SEARCH_HIDDEN", false);
    }

    public final boolean isMyAddressesEnabled() {
        return getBoolean("MY_ADDRESSES_ENABLED", false);
    }

    public final String getWhatsNewUrl() {
        return getStringOrDefault("WHATS_NEW_URL", null);
    }

    /** Transport mode of individual sections: 1 = walk only, 2 = bike only, 0 = both. */
    public final int getTransportMode() {
        return getInt("IV_TRANSPORT_MODE", 0);
    }

    /**
     * Provider-specific web shop URLs, from the keys TICKETING_WEB_SHOP_URL_&lt;provider&gt;.
     */
    public final Map<String, String> getWebShopUrls() {
        Map<String, String> urls = new HashMap<>();
        for (String key : properties.properties.stringPropertyNames()) {
            if (key.startsWith(WEB_SHOP_URL_PREFIX) && key.length() > WEB_SHOP_URL_PREFIX.length()) {
                String url = properties.getOrDefault(key, "");
                if (!url.isEmpty()) {
                    urls.put(key.substring(WEB_SHOP_URL_PREFIX.length()), url);
                }
            }
        }
        return urls;
    }
}
