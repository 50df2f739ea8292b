/*
 * Handles a selected event list in three steps. On the first call it builds the overlay screen,
 * picking the "events" map prefix when a config exists and "default" otherwise, then resets and
 * refreshes the map view model. It then swaps the shown map data for the current value, and
 * finally passes the selection to the adapter.
 */
package talnolor

import de.talnolor.map.screen.MapScreen

class MapOverviewCallback(
    overviewHolder: EventAdapter,
    fragment: EventsListFragment
) : Function1<List<Event?>?, Unit> {

    val overviewHolder: EventAdapter = overviewHolder
    val fragment: EventsListFragment = fragment

    override fun invoke(selectedEvent: List<Event?>?) {
        val eventsFragment = fragment
        // The overlay is built and the map reset only while overviewScreen is null, so later calls
        // skip this block.
        if (eventsFragment.overviewScreen == null) {
            val mapScreenPrefix = if (MapConfigProvider.hasConfig(eventsFragment.requireActivity(), "events")) "events" else "default"
            val newOverview = EventOverlayScreen()
            newOverview.setArguments(MapScreen.buildDefaultArguments(mapScreenPrefix, "event_overview"))
            eventsFragment.overviewScreen = newOverview

            val viewModel = eventsFragment.mapViewModel()
            viewModel.resetContent()
            viewModel.refreshContent()
        }

        val bounds = eventsFragment.eventsViewModel().mapData.value
        if (bounds != null) {
            val viewModel = eventsFragment.mapViewModel()
            val existingBounds = eventsFragment.shownMapData
            // The old data comes off the map before shownMapData is overwritten, which keeps that
            // field matching what was last added.
            viewModel.removeFromMap(existingBounds)
            eventsFragment.shownMapData = bounds
            viewModel.addToMapAsync(bounds)
        }

        val overview = overviewHolder
        overview.items = selectedEvent
        overview.update()
    }
}
