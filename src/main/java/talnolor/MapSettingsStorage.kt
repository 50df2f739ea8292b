package talnolor

import android.content.Context
import android.content.SharedPreferences
import de.talnolor.maps.data.MapConfiguration

/**
 * Settings of a map (live map, mobility map) kept between app starts, as text values under keys.
 */
class MapSettingsStorage(private val prefs: SharedPreferences) {
    /** The stored value, or null when none was stored. */
    fun getString(key: String): String? = prefs.getString(key, null)

    fun put(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }
}

/**
 * The stored settings named [name] of this map configuration: one store per configuration and
 * name, in the app's shared preferences.
 */
fun MapConfiguration?.getSettingsStorage(name: String): MapSettingsStorage {
    val context = AppSettings.getInstance().context
    val prefsName = "mapsettings_" + (this?.name ?: "default") + "_" + name
    return MapSettingsStorage(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE))
}

/** Same as [getSettingsStorage]. */
fun MapConfiguration?.preferenceStore(name: String): MapSettingsStorage = getSettingsStorage(name)
