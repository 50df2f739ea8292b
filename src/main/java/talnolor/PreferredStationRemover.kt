/*
 * Removes the preferred station at index and publishes a new copied candidate; a null candidate or
 * list, or an index at or beyond the size, changes nothing.
 */
package talnolor

class PreferredStationRemover(private val view: TariffFragment) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val viewModel = view.viewModel
        val stations = viewModel.mutableCandidate.value?.preferredStations?.toMutableList() ?: return
        if (index < stations.size) {
            viewModel.mutableCandidate.value = viewModel.mutableCandidate.value?.copy(preferredStations = stations.also { it.removeAt(index) })
        }
    }
}
