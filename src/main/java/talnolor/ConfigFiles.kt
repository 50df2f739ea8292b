/*
 * Holds process-wide configuration state in a singleton: setting caches, the loaded
 * connection-group, map and product-filter configurations, and observable holders for event groups
 * and product filters. The two save methods write JSON files in the app's private storage. Each
 * save takes a lock on its own file-name constant, so concurrent saves of the same file run one
 * after another. Event groups are also published to observers before they are written.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.MutableLiveData as ObservableValue
import com.google.gson.Gson as JsonMapper
import com.google.gson.JsonIOException as JsonIOFailure
import de.talnolor.data.MapConfigs
import de.talnolor.data.ProductFilter
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations
import de.talnolor.data.request.events.EventGroupConfiguration
import java.io.IOException
import java.io.OutputStreamWriter
import kotlinx.coroutines.flow.MutableStateFlow

object ConfigFiles {
    private const val PRODUCT_FILTER_CONFIG_FILE_NAME = "product_filter_config.json"
    private const val EVENT_GROUP_CONFIG_FILE_NAME = "event_groups.json"
    /**
     * Plain hash map with no defined iteration order; orderedSettingsCache beside it keeps
     * insertion order.
     */
    val settingsCache = HashMap<Any, Any>()
    val orderedSettingsCache = LinkedHashMap<Any, Any>()
    var connectionGroupConfigs: ConnectionGroupConfigurations? = null
    var initialized = false
    var mapConfigs: MapConfigs? = null
    var productFilters: List<ProductFilter>? = null
    val eventGroupsLiveData = ObservableValue<EventGroupConfiguration>()
    /**
     * Starts with a null value, so observers see null until a value is set.
     */
    val productFilterLiveData = ObservableValue<NetworkMapConfigs?>(null)
    val defaultStateFlow = MutableStateFlow<Any?>(null)

    /** Drops the cached settings and configurations, so they are loaded again. */
    fun clear() {
        // Only the caches and the three loaded configurations are reset; initialized, the
        // observable holders and defaultStateFlow keep their values.
        settingsCache.clear()
        orderedSettingsCache.clear()
        connectionGroupConfigs = null
        mapConfigs = null
        productFilters = null
    }

    fun saveEventGroups(configuration: EventGroupConfiguration?, context: Context) {
        // postValue hands the value to the main thread, so observers may see it before the file
        // write below finishes; a null configuration is posted as well.
        eventGroupsLiveData.postValue(configuration)
        // Constant strings are interned, so every save of this file locks the same monitor and
        // writes do not interleave.
        synchronized(EVENT_GROUP_CONFIG_FILE_NAME) {
            LocationConverter.writeToFile(context, configuration, EVENT_GROUP_CONFIG_FILE_NAME)
        }
    }

    fun saveProductFilters(context: Context, productFilters: ArrayList<ProductFilter>) {
        synchronized(PRODUCT_FILTER_CONFIG_FILE_NAME) {
            try {
                val type = ProductFilterListType().type
                // openFileOutput in MODE_PRIVATE replaces the file's contents; use closes the
                // writer, which flushes the JSON that Gson wrote into it.
                OutputStreamWriter(
                    context.applicationContext.openFileOutput(
                        PRODUCT_FILTER_CONFIG_FILE_NAME,
                        Context.MODE_PRIVATE
                    )
                ).use { writer ->
                    JsonMapper().toJson(
                        productFilters,
                        type,
                        writer
                    )
                }
            } catch (e: IOException) {
            } catch (e: JsonIOFailure) {
            }
        }
    }
}
