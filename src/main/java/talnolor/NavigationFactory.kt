/*
 * Builds a StationTableNavigation whose two callbacks push a new screen onto the given navigation:
 * journey details for a chosen departure entry, or the station board result for a chosen location.
 */
package talnolor

import de.talnolor.data.Location

/**
 * Creates the navigation targets of the station board screens.
 */
class NavigationFactory {

    fun createStationTableNavigation(navigation: Navigation): StationTableNavigation = object : StationTableNavigation {
        override fun showJourney(entry: JourneyItem) {
            navigation.showView(JourneyDetailsScreen.newInstance(entry, entry.referenceStop), null, 7)
        }

        override fun showLocation(location: Location) {
            val screen = StationTableResultScreen()
            // The arguments are set before the screen is shown, so they are in place when it is
            // created.
            screen.arguments = StationTableResultScreen.ArgumentsFactory.createArguments(true, location, null, false, false, false)
            navigation.showView(screen, null, 7)
        }
    }

    companion object {
        /**
         * A single shared instance; the factory keeps no state of its own.
         */
        @JvmStatic
        val instance = NavigationFactory()
    }
}
