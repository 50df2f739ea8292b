package talnolor

/**
 * The start is set to the current position before the target selection opens.
 */
internal fun onRequestClick(
    viewModel: MapPlannerViewModel,
): () -> Unit = {
    viewModel.requestActions.useCurrentPositionAsStart()
    viewModel.requestActions.openTargetSelection(false)
}
