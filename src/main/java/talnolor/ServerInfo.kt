package talnolor

import android.content.Context

/**
 * The interface version that the journey-planner server reported last, kept in the app's preferences.
 */
object ServerInfo {

    private const val PREFERENCES = "hci_server_info"

    /** Stores [version] when the server sent one that differs from the stored one. */
    @JvmStatic
    fun update(context: Context, version: String?) {
        if (version == null) return
        val prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        if (prefs.getString("version", null) != version) {
            prefs.edit().putString("version", version).apply()
        }
    }
}
