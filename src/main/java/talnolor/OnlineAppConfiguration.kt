/*
 * Supplies app configuration from a server info request or from JSON files, keeping all of it in
 * the shared ConfigFiles store. Connection group configurations are fetched only when the
 * connection group mode is not 1 and nothing is cached yet. getConnectionGroupConfigurations reads
 * the cached value and throws while it is missing, so ensureConGroupConfigurations should succeed
 * first. Event groups and network map settings are read from their JSON files into LiveData the
 * first time they are requested while empty.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.MutableLiveData as MutableLiveData2
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations
import de.talnolor.data.request.events.EventGroupConfiguration

object OnlineAppConfiguration {

    private val store = ConfigFiles

    /** The push regions the server named, by id; see [RegionCache]. */
    val regionCache = RegionCache()

    /** The names of the push regions by region id ([cachedSettings]), as a server info request with regions gives them. */
    class RegionCache {
        val cachedSettings = HashMap<Int, String>()
    }

    /**
     * Succeeds at once when mode 1 is set or the groups are already cached; otherwise it returns
     * the outcome of the server info request.
     */
    suspend fun ensureConGroupConfigurations(context: Context): Result<Unit> {
        if (MainConfig.instance.getConnectionGroupMode() == 1 ||
            store.connectionGroupConfigs != null
        ) {
            return Result.success(Unit)
        }
        return requestServerInfoGroups(context)
    }

    fun getEventGroupsLiveData(context: Context): MutableLiveData2<EventGroupConfiguration> {
        val observableData = store.eventGroupsLiveData
        if (observableData.value == null) {
            // Locks on the file name literal. Equal string literals are interned on the JVM, so
            // every call for the same file shares one lock.
            synchronized("event_groups.json") {
                val configuration = JsonFileReader.readObjectFile(
                    context,
                    EventGroupConfiguration::class.java,
                    "event_groups.json"
                )
                // postValue sets the value on the main thread later, so observableData.value may
                // still be null when it is returned here.
                if (configuration != null) observableData.postValue(configuration)
                Unit
            }
        }
        return observableData
    }


    fun getNetworkMapConfigLiveData(context: Context): MutableLiveData2<NetworkMapConfigs?> {
        val observableData = store.productFilterLiveData
        if (observableData.value == null) {
            // Same read-once pattern as the event groups, locked on this file's own name.
            synchronized("networkmap_config.json") {
                val tmpStringValue = JsonFileReader.readObjectFile(
                    context,
                    NetworkMapConfigs::class.java,
                    "networkmap_config.json"
                )
                // A failed read leaves the value null, as the event groups reader does: posting the
                // null again would wake its observers, which read it again, without end.
                if (tmpStringValue != null) observableData.postValue(tmpStringValue)
                Unit
            }
        }
        return observableData
    }

    private suspend fun requestServerInfoGroups(context: Context): Result<Unit> {
        val serverInfoParams = ServerInfoParams().also { it.conGroups = true }
        // Only connection groups are requested: conGroups is the one parameter set.
        var tmpConfigGroup = TalnolorServerInfoRequest.configure(context, serverInfoParams)

        // Any request failure is replaced by a new failure with the localized unavailable message,
        // so the original cause is not passed on.
        if (tmpConfigGroup.isFailure) {
            tmpConfigGroup = Result.failure(
                Exception(
                    context.getString(R.string.haf_error_serverinfo_unavailable)
                )
            )
        } else if (store.connectionGroupConfigs == null) {
            // A request that succeeded but left the store without connection group configurations
            // is still reported as a failure, with the localized empty message.
            tmpConfigGroup = Result.failure(
                Exception(
                    context.getString(R.string.haf_error_serverinfo_empty)
                )
            )
        }
        return tmpConfigGroup
    }

    fun getConnectionGroupConfigurations(): ConnectionGroupConfigurations =
        store.connectionGroupConfigs
            ?: throw IllegalStateException(
                "Missing ConnectionGroupConfigurations. " +
                        "Make sure TalnolorServerInfoRequest.configure() was successful " +
                        "before accessing the configuration."
            )
}
