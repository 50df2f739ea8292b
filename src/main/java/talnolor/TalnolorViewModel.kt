/*
 * Exposes a tariff's variant list and its converted TariffList as read-only LiveData, both set
 * once at construction from the optional tariff r.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import de.talnolor.utils.TariffUtils

open class TalnolorViewModel(context: Context, talnolorViewNavigation: FragmentPagerState, r: Tariff?) : TariffLoader(context) {
    private val itemsData: ValueLiveData<List<TariffVariant>?>
    private val stateData: ValueLiveData<TariffList>
    override val state: LiveData<TariffList>
        get() = stateData
    final override val items: LiveData<List<TariffVariant>?>
        get() = itemsData

    init {
        // When r is null, items starts as null, and convertTariff still receives that null tariff.
        itemsData = ValueLiveData(r?.variantList)
        stateData = ValueLiveData(TariffUtils.convertTariff(context, r, false, null))
    }
}
