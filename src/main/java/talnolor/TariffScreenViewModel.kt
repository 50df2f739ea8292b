package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

/**
 * What the tariff list screen shows of its [tariffLoader]: the tariff, the loading state as progress bar
 * (first load) or refresh indicator (reload of a shown list), the message and the variants with their
 * selection. The subclasses tell by source whether the tariffs can be reloaded.
 */
abstract class TariffScreenViewModel(val tariffLoader: TariffLoader) {

    /** The tariff the list shows. */
    val tariffResult: LiveData<TariffList> = tariffLoader.getTariffLiveData()

    private fun hasTariffs(): Boolean = !tariffResult.value?.tariffGroups.isNullOrEmpty()

    /** The progress bar shows while the first tariffs load. */
    val progressVisible: LiveData<Boolean> = tariffLoader.loading.map { it == true && !hasTariffs() }

    /** The list shows unless the first tariffs are loading. */
    val listVisible: LiveData<Boolean> = tariffLoader.loading.map { it != true || hasTariffs() }

    /** The refresh indicator shows while shown tariffs are reloaded. */
    val refreshing: LiveData<Boolean> = tariffLoader.loading.map { it == true && hasTariffs() }

    /** Whether the tariffs of this source can be reloaded (pull to refresh). */
    open val refreshEnabled: LiveData<Boolean> = MutableLiveData(false)

    /** Whether the refresh menu action shows. */
    open val refreshActionVisible: LiveData<Boolean>
        get() = refreshEnabled

    /** The text the list shows instead of tariffs. */
    val message: LiveData<String?> = tariffLoader.message

    /** The variants of the tariff. */
    val variants: LiveData<List<TariffVariant>?> = tariffLoader.items

    /** The variant selection shows when the tariff has variants. */
    val variantSelectionVisible: LiveData<Boolean> = variants.map { !it.isNullOrEmpty() }

    /** The spinner shows when the variants include the one without id (the current one). */
    val variantSpinnerVisible: LiveData<Boolean> = variants.map { list -> list?.any { it.tariffContext == null } == true }

    /** The error shows when there are variants but none of them is the current one. */
    val variantErrorVisible: LiveData<Boolean> = variants.map { list -> !list.isNullOrEmpty() && list.none { it.tariffContext == null } }
}

/** The tariffs of a connection; they can be reloaded with the connection. */
class TariffScreenRequestViewModel(tariffLoader: TariffLoader) : TariffScreenViewModel(tariffLoader) {
    override val refreshEnabled: LiveData<Boolean> = MutableLiveData(true)
}

/** The tariffs of a location, fixed with the location. */
class TariffScreenLocationViewModel(tariffLoader: TariffLoader) : TariffScreenViewModel(tariffLoader)

/** The tariffs of an info box ([infoBox]), fixed with the box. */
class TariffScreenInfoBoxViewModel(tariffLoader: TariffLoader, val infoBox: TariffInfoBox) : TariffScreenViewModel(tariffLoader)

/** The tariffs of a tariff search; they can be searched again. */
class TariffScreenSearchViewModel(tariffLoader: TariffLoaderSearch) : TariffScreenViewModel(tariffLoader) {
    override val refreshEnabled: LiveData<Boolean> = MutableLiveData(true)
}
