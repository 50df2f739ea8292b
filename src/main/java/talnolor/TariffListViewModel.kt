package talnolor


import de.talnolor.tariff.TariffListAdapter
/**
 * Viewmodel class providing data to the view
 */
class TariffListViewModel(tariffListAdapter: TariffListAdapter) : TariffScreenViewModel<IncidentsListContent, TariffListAdapter>(tariffListAdapter) {

    /**
     * Lazy property providing access to the current content
     */
    private val content by lazy {
        contentData.value!!
    }
}
