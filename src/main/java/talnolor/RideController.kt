package talnolor

/**
 * The ride of a journey details screen: [join] takes the screen's journey as the user's train
 * (MyTrainState), as the "take as my train" button does first.
 */
class RideController(private val screen: JourneyDetailsScreen) {
    fun join() {
        MyTrainState.selectedJourney = screen.journey
    }
}
