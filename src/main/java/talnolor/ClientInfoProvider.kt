package talnolor

import android.content.Context

/**
 * The client info last kept with the server info (preferences "hci_server_info"); OK with an empty message while
 * none was kept.
 */
object ClientInfoProvider {

    private const val PREFERENCES = "hci_server_info"

    fun getCurrentClientInfo(context: Context): ClientInfo {
        val prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        val state = ClientInfo.VersionState.values().firstOrNull { it.name == prefs.getString("versionState", null) }
        return ClientInfo(state ?: ClientInfo.VersionState.OK, prefs.getString("message", null).orEmpty(), prefs.getString("url", null))
    }
}
