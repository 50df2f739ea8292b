package talnolor

/**
 * "Pick destination" in the map planner's flyout: the start becomes the current position and the
 * destination selection opens.
 */
class OnRequestClick(val owner: MapPlannerScreen) : () -> Unit {
    override fun invoke() {
        owner.requestActions.useCurrentPositionAsStart()
        owner.requestActions.openTargetSelection(false)
    }
}
