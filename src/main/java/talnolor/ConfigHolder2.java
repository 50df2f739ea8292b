/*
 * Lazily created process-wide holder for a mutable config field, with DEFAULT_CONFIG as a shared
 * fallback.
 */
package talnolor;

public final class ConfigHolder2 {
    public ConfigData config;
    public static ConfigHolder2 instance;
    public static final ConfigData DEFAULT_CONFIG = new ConfigData(0, 0, 0, false, false);

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized ConfigHolder2 getInstance() {
        if (instance == null) {
            instance = new ConfigHolder2();
        }
        return instance;
    }
}
