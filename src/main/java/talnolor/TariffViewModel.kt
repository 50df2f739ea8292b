package talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import talnolor.ExternalLink as TariffAction

/**
 * The tariff part of the connection details: [tariffData] is posted by the screen (and by
 * [refreshTariff]); every other value is derived from it for the buttons and lists of the screen.
 */
class TariffViewModel(application: Application) : AndroidViewModel(application) {

    val tariffData = MutableLiveData<TariffData?>()

    val tariffSummary: LiveData<TariffSummary?> = tariffData.map { it?.summary }

    val externalContent: LiveData<TariffAction?> = tariffSummary.map { it?.externalContent }

    val stickyExternalContent: LiveData<TariffAction?> = tariffSummary.map { it?.stickyExternalContent }

    val tariffListAction: LiveData<TariffAction?> = tariffSummary.map { it?.tariffListAction }

    val infoboxGroups: LiveData<List<TariffInfoBoxGroup>?> = tariffData.map { it?.details }

    val stickyContainerVisible: LiveData<Boolean> = stickyExternalContent.map { it != null }

    val externalContentButtonVisible: LiveData<Boolean> = externalContent.map { it != null }

    val tariffListButtonVisible: LiveData<Boolean> = tariffListAction.map { it != null }

    val overviewVisible: LiveData<Boolean> = tariffSummary.map { it?.price != null }

    val infoboxGroupsVisible: LiveData<Boolean> = infoboxGroups.map { !it.isNullOrEmpty() }

    val stickyButtonText: LiveData<CharSequence?> = stickyExternalContent.map { it?.text }

    val externalContentButtonText: LiveData<CharSequence?> = externalContent.map { it?.text }

    val tariffListButtonText: LiveData<CharSequence?> = tariffListAction.map { it?.text }

    /**
     * Loads [connection] again from the server for its current tariff (tariff refresh mode
     * CON_DETAILS). While it loads the tariff data is empty; afterwards it is made from the new
     * tariff, or from the old one when the reload fails.
     */
    fun refreshTariff(connection: Connection) {
        val context = getApplication<Application>()
        tariffData.value = TariffData(null, null)
        viewModelScope.launch {
            val refreshed = HciConnectionDataSource(context).refreshConnection(connection, null, null).getOrNull()
            if (refreshed != null) {
                connection.setTariff(refreshed.getTariff())
            }
            tariffData.value = TariffData(
                ConnectionTariffUtils.buildTariffSummary(context, connection.tariff, true, connection),
                ConnectionTariffUtils.buildTariffInfoGroups(context, connection.tariff, connection)
            )
        }
    }
}
