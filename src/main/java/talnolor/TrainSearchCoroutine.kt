/*
 * Runs a train search inside viewModel.runner.cancelPreviousThenRun: it updates the expansion of
 * existing results, publishes the search result and auto-selects a lone match, and loading stays
 * true throughout.
 */
package talnolor

import de.talnolor.utils.livedata.setEvent

internal suspend fun trainSearchCoroutine(viewModel: MatchingJourneyViewModel, request: TrainSearchRequest, reloadNextTrains: Boolean) = viewModel.runner.cancelPreviousThenRun {
    viewModel.loading.value = true
    try {
        viewModel.repository.results?.also {
            it.setExpanded(reloadNextTrains || it.isEnabled(request))
            if (it.isExpanded() && !reloadNextTrains) viewModel.done.setEvent()
            viewModel.flag.value = it.isExpanded()
        }
        val result = viewModel.repository.search(request)
        viewModel.result.value = result
        // Exactly one entry triggers a selection event; a failed result yields null here and is
        // skipped.
        result.getOrNull()?.takeIf { it.size == 1 }?.let {
            viewModel.selection.setEvent(it.first())
        }
    } finally {
        viewModel.loading.value = false
    }
}
