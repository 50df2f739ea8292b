package talnolor

import android.content.Context
import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

/**
 * Holds the tariff info box groups of one connection for [TariffInfoBoxGroupScreen].
 */
class TariffInfoBoxGroupViewModel : ViewModel() {

    /** The connection whose groups are shown, with the request it was found with. */
    val connectionData = MutableLiveData<Pair<Connection, ConnectionRequest?>>()

    /** The info box groups of the connection's tariff; empty while the connection has no tariff. */
    val infoBoxGroups: LiveData<List<TariffInfoBoxGroup>> = connectionData.map { data ->
        data.first.tariff?.infoBoxGroups?.toList() ?: emptyList()
    }

    /** True while the connection is reloaded. */
    val loading = MutableLiveData(false)

    /**
     * Reloads the connection online so its tariff is current and shows the groups of the reloaded
     * tariff. A failed reload keeps the tariff already known.
     */
    suspend fun fetchTariffInfoBoxGroup(context: Context, connection: Connection, requestParams: ConnectionRequest?) {
        loading.value = true
        val refreshed = HciConnectionDataSource(context).refreshConnection(connection, null, null).getOrNull()
        if (refreshed != null) {
            connection.tariff = refreshed.tariff
        }
        connectionData.value = Pair(connection, requestParams)
        loading.value = false
    }
}
