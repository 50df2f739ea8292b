package talnolor

import android.content.Context

/**
 * The network map groups by name: from the online network map config when there is one, else the
 * groups known from the loaded maps.
 */
class NetworkGroupsMapper(context: Context) : (NetworkMapConfigs?, List<NetworkMap>?) -> Map<String, MapGroup> {
    override fun invoke(config: NetworkMapConfigs?, maps: List<NetworkMap>?): Map<String, MapGroup> =
        config?.groups?.associate { it.name.toString() to MapGroup(it.name.toString(), it.description) }
            ?: NetworkMapManager.mapsByNameLiveData.value
            ?: emptyMap()
}
