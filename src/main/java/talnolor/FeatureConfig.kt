package talnolor

/**
 * Feature switches of the app configuration, read from the [AppSettings] options: plain switches
 * ([getBoolean]) and the ones the history lists ask for (simple mode, option bits, always visible).
 */
class FeatureConfig private constructor() {

    fun getBoolean(option: String, defaultValue: Boolean): Boolean =
        AppSettings.instance.getBoolean(option, defaultValue)

    /** The app runs in its reduced (simple) mode. */
    fun isSimpleMode(): Boolean = getBoolean("SIMPLE_MODE", false)

    /** Whether the bit [option] is set in the FEATURE_OPTIONS mask. */
    fun hasOption(option: Int): Boolean = AppSettings.instance.getInt("FEATURE_OPTIONS", 0) and option != 0

    /** The feature is shown even when it has nothing to list. */
    fun isAlwaysVisible(): Boolean = getBoolean("FEATURE_ALWAYS_VISIBLE", false)

    companion object {
        @JvmField
        val instance = FeatureConfig()
    }
}
