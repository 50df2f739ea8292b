package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import de.talnolor.tariff.filters.config.TariffFilterConfig
import java.io.InputStreamReader

/**
 * The source of the tariffs the tariff list screen shows: the converted tariff ([state]), its variants
 * ([items]), whether it is loading, a message for the list and the tariff filters ([tariffInfo]).
 * [load] (re)loads the tariffs; loaders with fixed data only end the loading state.
 */
abstract class TariffLoader(val context: Context) {

    /** True while the tariffs are (re)loaded. */
    val loading = MutableLiveData(false)

    /** A text for the list instead of tariffs (an error or no results), or null. */
    val message = MutableLiveData<String?>(null)

    /** The tariff filter configuration with its current state; set on the first [load]. */
    val tariffInfo: LiveData<TariffFilterInfo?> = MutableLiveData<TariffFilterInfo?>()

    /** The tariff as the list shows it. */
    abstract val state: LiveData<TariffList>

    /** The variants of the tariff, or null when it has none. */
    abstract val items: LiveData<List<TariffVariant>?>

    /** The tariff shown by the tariff list; loaders may keep their own, more current one. */
    open fun getTariffLiveData(): LiveData<TariffList> = state

    /** Refreshes the tariffs; without anything to fetch only the loading state ends. */
    open fun update() {
        loading.value = false
    }

    /** Loads the tariffs, first creating the filter info if not done yet. */
    fun load() {
        if (tariffInfo.value == null) {
            (tariffInfo as MutableLiveData<TariffFilterInfo?>).value = createFilterInfo()
        }
        update()
    }

    /** Loads the tariffs for [params]; loaders that do not search ignore the params. */
    open fun load(params: TalnolorTariffRequestParams) {
        load()
    }

    /**
     * Reads the filter configuration and starts each filter on its stored option (persistent filters) or its
     * default option. The filter is valid when at least one row has filters.
     */
    private fun createFilterInfo(): TariffFilterInfo {
        val config = InputStreamReader(TariffFilterConfig.openConfigStream(context)).use {
            Gson().fromJson(it, TariffFilterConfig::class.java)
        }
        val optionStore = KeyValueStore(context.getSharedPreferences("tariff_filters", Context.MODE_PRIVATE))
        val state = TariffFilterState(LinkedHashMap(), optionStore)
        val filters = config.filters.orEmpty()
        for (row in filters) {
            for (filter in row) {
                val stored = if (filter.isPersistent) optionStore.getString(filter.category) else null
                val option = stored?.takeIf { filter.options.contains(it) } ?: filter.defaultOption
                if (option != null) {
                    state.selectedOptions[filter.category] = option
                }
            }
        }
        return TariffFilterInfo(config, state, filters.any { it.isNotEmpty() })
    }
}
