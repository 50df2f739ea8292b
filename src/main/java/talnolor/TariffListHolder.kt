/*
 * Extends TariffScreenViewModel with the given adapter and adds no members of its own.
 */
package talnolor


import de.talnolor.tariff.TariffListAdapter
class TariffListHolder(tariffListAdapter: TariffListAdapter) : TariffScreenViewModel(tariffListAdapter) {

    init {
        lazy { tariffList.value!! }
    }
}
