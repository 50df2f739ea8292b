/*
 * Loads the network map configuration from the URL in the NETWORKMAP_SERVER_URL setting and parses
 * the JSON into map plans and map groups, returning a kotlin.Result built by
 * runCatchingNonCancellation. The download runs in the calling coroutine and the parsing on
 * Dispatchers.Default. Plans keep their array order in a LinkedList. Groups go into a
 * LinkedHashMap keyed by name. Both are handed to NetworkMapConfig.
 */
package talnolor

import android.content.Context
import de.talnolor.app.MainConfig
import io.ktor.client.call.body
import io.ktor.client.request.get
import java.util.LinkedHashMap
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

object NetworkMapDataProvider {
    suspend fun getNetworkMapConfig(context: Context): kotlin.Result<NetworkMapConfig> = runCatchingNonCancellation {
        // checkNotNull throws IllegalStateException with this message when the setting is missing
        // or empty, or when resolveUrl returns null.
        val url = checkNotNull(
            MainConfig.instance.getString("NETWORKMAP_SERVER_URL", null)
                ?.takeIf(String::isNotEmpty)
                ?.let { url -> TicketingUrlUtils.resolveUrl(context, url) }
        ) {
            "invalid network map URL"
        }

        // A new caching client is made for each call, and use closes it once the body has been
        // read as a String.
        val body = HttpClientFactory.createHttpClient(cacheBehaviour = HttpClientFactory.CacheBehaviour.ENABLED).use { it.get(url).body<String>() }
        withContext(Dispatchers.Default) {
            JSONObject(body).run {
                val plans = LinkedList<NetworkMap>()
                val groups = LinkedHashMap<String, MapGroup>()

                // parse plans
                optJSONArray("plans")?.let { array ->
                    for (i in 0 until array.length()) {
                        // getJSONObject throws JSONException for an entry that is not an object,
                        // which ends the whole parse.
                        val obj = array.getJSONObject(i)
                        val rawJson = obj.toString()
                        val networkMap = NetworkMap(externalDirPath = context.getExternalFilesDir("tiles"))
                        val data = try {
                            JSONObject(rawJson)
                        } catch (e: JSONException) {
                            JSONObject()
                        }
                        networkMap.hash = data.run {
                            // && binds tighter than ||, so this reads (density >= 2 and both HD
                            // keys present) or (neither zipUri nor zipSize present). At density
                            // 1.5 with no zipUri or zipSize it is still true.
                            networkMap.useRetina = context.resources.displayMetrics.density >= 2
                                    && has("zipHdUri") && has("zipHdSize")
                                    || (!has("zipUri") && !has("zipSize"))
                            // The hash gets a suffix when retina is used: "abc" becomes "abc_x2".
                            // A missing hash gives just "_x2".
                            optString("hash") + if (networkMap.useRetina) "_x2" else ""
                        }
                        networkMap.thumbnailUrl = null
                        if (data.has("thumbnailUrl")) {
                            networkMap.thumbnailUrl = data
                                .optString("thumbnailUrl")
                        }
                        // Without an id the map uses the hash, retina suffix included.
                        networkMap.id = data.optString("id", networkMap.hash)
                        val tagsJson = data.optJSONArray("tags")
                        val tags = ArrayList<String>()
                        if (tagsJson != null) {
                            for (j in 0 until tagsJson.length()) {
                                tags.add(tagsJson.optString(j))
                            }
                        }
                        networkMap.tags = tags
                        networkMap.description = data.optJSONObject("name")
                            ?.let { localizedString(context, it) }
                        networkMap.group = data.optString("group")
                        // isNull is true both for a missing key and for a JSON null, so either
                        // case leaves creator null.
                        networkMap.creator = if (data.isNull("creator")) null else data.optString("creator")
                        // The HD zip URI is taken when useRetina is set and it is non-empty.
                        networkMap.zipUri = data.optString("zipHdUri")
                            .takeIf { networkMap.useRetina && it.isNotEmpty() }
                            ?: data.optString("zipUri")
                        networkMap.uri = data.optString("uri")
                        networkMap.validFrom = data.optString("validFrom")
                        // optInt yields 0 when a size is missing or not numeric.
                        networkMap.zipSize = data.optInt("zipSize")
                        networkMap.zipHdSize = data.optInt("zipHdSize")

                        if (obj.has("hash")) {
                            obj.put("currenthash", obj.optString("hash"))
                        }
                        plans.add(networkMap)
                    }
                }

                // parse groups
                optJSONArray("groups")?.let { array ->
                    for (i in 0 until array.length()) {
                        // An entry may be an object or a plain string. A string such as "metro"
                        // fails to parse, becomes the group name, and leaves the description null.
                        val rawJson = array.optJSONObject(i)?.toString() ?: array.optString(i)
                        val obj = MapGroup("", null)
                        val data = try {
                            JSONObject(rawJson)
                        } catch (e: Exception) {
                            obj.name = rawJson
                            JSONObject()
                        }
                        // An object without a name keeps "" as the name. Groups that share a name
                        // replace the earlier value, and the key keeps its first position in the
                        // map.
                        obj.name = data.optString("name", obj.name)
                        obj.description = data.optJSONObject("description")
                            ?.let { localizedString(context, it) }
                        groups[obj.name] = obj
                    }
                }

                NetworkMapConfig(plans, groups)
            }
        }
    }

    /**
     * Exposes the same LinkedList and LinkedHashMap instances under read-only types.
     */
    class NetworkMapConfig(
        maps: LinkedList<NetworkMap>,
        groups: LinkedHashMap<String, MapGroup>,
    ) {
        val maps: List<NetworkMap> = maps
        val groups: Map<String, MapGroup> = groups
    }
}
