package talnolor

import android.content.Context
import de.talnolor.maps.data.MapConfigurationFactory

/**
 * Tells whether the app's map configuration files have a map of a given name, so a screen can
 * fall back to the "default" map when they have none.
 */
object MapConfigLoader {

    /**
     * True when a map configuration named [key] can be built from the app's map configuration
     * files; false when none of them has a map of that name.
     */
    @JvmStatic
    fun canLoadMapConfig(context: Context, key: String): Boolean =
        try {
            MapConfigurationFactory.create(context, key)
            true
        } catch (e: MapConfigurationNotFoundException) {
            false
        }
}
