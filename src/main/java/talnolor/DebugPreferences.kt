/*
 * Debug settings, read from a store opened once on first use; missing keys read as an empty
 * string.
 */
package talnolor

val debugPreferences: Lazy<ValueStore> = lazy(DebugFlagProvider)

fun getPreference(prefKey: String): String {
    return debugPreferences.value.getString(prefKey) ?: ""
}

fun isFlagSet(prefKey: String) = getPreference(prefKey) == "1"
