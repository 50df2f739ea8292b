/*
 * Loads the haf_config_merge resource table into Properties at construction and answers key
 * lookups with a fallback value. A failed read makes the constructor throw IllegalStateException.
 */
package talnolor;

import android.content.Context;

import de.talnolor.utils.AppUtils;

import java.io.Serializable;
import java.util.Properties;

public final class ConfigProperties implements Serializable {
    public final Properties properties;

    public ConfigProperties(Context context) {
        this.properties = AppUtils.readResourceTable(context, "haf_config_merge");
        if (this.properties == null) {
            throw new IllegalStateException("reading haf_config_merge failed");
        }
    }

    /**
     * A key that is present returns its stored value, and only an absent key yields defaultValue.
     */
    public final String getOrDefault(String key, String defaultValue) {
        return this.properties.containsKey(key) ? this.properties.getProperty(key) : defaultValue;
    }
}
