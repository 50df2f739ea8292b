/*
 * Tariff screen view model that copies the pull-to-refresh and hybrid-or-button refresh flags from
 * MainConfig when it is constructed.
 */
package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.tariff.TariffListAdapter

class TariffListViewModel2(tariffListAdapter: TariffListAdapter) :
    TariffScreenViewModel(tariffListAdapter) {

    init {
        pullToRefreshEnabled.value = MainConfig.getInstance().isPullToRefreshEnabled
        hybridOrButtonRefresh.value = MainConfig.getInstance().isHybridOrButtonRefresh
        newLazy { screenData.value!! }
    }
}
