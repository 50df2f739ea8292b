/*
 * Keeps the network maps, the map groups by name and a loading flag in LiveData that starts out
 * empty or false. getNetworkMaps builds entries from the online configuration when it has a value
 * and otherwise falls back to the last list loaded from the server, then filters the result by tag
 * and group. loadMapsFromRemote runs loadNetworkMap on the IO dispatcher. That function posts the
 * groups and then the maps on success and resets the loading flag in every case. Because the
 * updates use postValue, observers see them later on the main thread.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.MutableLiveData as InitialValueLiveData
import de.talnolor.app.MainConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object NetworkMapManager {
    @JvmField
    val networkMapsLiveData = InitialValueLiveData<List<NetworkMap>>(emptyList())
    @JvmField
    val mapsByNameLiveData = InitialValueLiveData<Map<String, MapGroup>>(emptyMap())
    @JvmField
    val loadingLiveData = InitialValueLiveData(false)

    @JvmStatic
    fun getNetworkMaps(context: Context, group: String?, tag: String?): List<NetworkMap> {
        val networkMapConfig = OnlineAppConfiguration.getNetworkMapConfigLiveData(context).value
        val networkMaps = if (networkMapConfig != null) {
            // Each plan becomes a NetworkMap that stores its tiles under the external "tiles"
            // directory, and its id falls back to the hash when the plan has no id.
            networkMapConfig.plans.map { networkMap: ServerInfoNetworkMap ->
                val entry = NetworkMap(externalDirPath = context.getExternalFilesDir("tiles"))
                entry.hash = networkMap.hash.toString()
                entry.thumbnailUrl = networkMap.thumbnailUri
                entry.id = (networkMap.id ?: networkMap.hash).toString()
                entry.tags = networkMap.tags?.toMutableList() ?: arrayListOf()
                entry.group = networkMap.group
                entry.creator = networkMap.creator
                entry.description = networkMap.name
                entry.zipUri = networkMap.zipUri
                entry.uri = networkMap.uri
                entry.validFrom = networkMap.validFrom
                // Both sizes come from zipSize, and a missing size gives -1. toInt keeps only the
                // low 32 bits of the Long.
                entry.zipHdSize = networkMap.zipSize?.toInt() ?: -1
                entry.zipSize = networkMap.zipSize?.toInt() ?: -1
                entry
            }
        } else {
            // Used only when the online configuration has no value yet.
            networkMapsLiveData.value ?: emptyList()
        }
        // A null tag or group applies no filter. With both set, a map must carry the tag and
        // belong to the group.
        return networkMaps.filterNot { map ->
            (tag != null && !map.tags.contains(tag)) || (group != null && map.group != group)
        }
    }

    /**
     * Another name for the same loadingLiveData object.
     */
    @JvmField
    val loadingState: InitialValueLiveData<Boolean> = loadingLiveData

    /**
     * Loads the maps from the server in the background.
     */
    @JvmStatic
    fun loadMapsFromRemote(context: Context) {
        // Each call starts a new scope that is not tied to any lifecycle.
        CoroutineScope(Dispatchers.IO).launch { loadNetworkMap(context) }
    }

    suspend fun loadNetworkMap(context: Context) {
        val networkMapApiConfigAvailable: Boolean = isNetworkMapApiConfigAvailable(context)
        if (!networkMapApiConfigAvailable) {
            //we do not load any maps if no networkmap config available
            return
        }
        // The finally block resets the flag even when the fetch throws.
        loadingLiveData.postValue(true)
        try {
            val result = NetworkMapDataProvider.getNetworkMapConfig(context)
            // A failed result leaves both earlier lists as they were.
            if (result.isSuccess) {
                val loaded = result.getOrThrow()
                // The groups first: the maps' post rebuilds an open list, which reads the groups then.
                mapsByNameLiveData.postValue(loaded.groups)
                networkMapsLiveData.postValue(loaded.maps)
            }
        } finally {
            loadingLiveData.postValue(false)
        }
    }

    private fun isNetworkMapApiConfigAvailable(context: Context): Boolean {
        // Loading is allowed when the configuration LiveData has a value or when
        // NETWORKMAP_SERVER_URL is set and not empty.
        return OnlineAppConfiguration.getNetworkMapConfigLiveData(context).value != null ||
            !MainConfig.instance.getString("NETWORKMAP_SERVER_URL", null).isNullOrEmpty()
    }
}
