/*
 * Adds one more flyout to the map screen's providers, after those the base class supplies, which
 * lists the events at a picked location. The list is shown through EventListOverlay, a list view
 * over an EventAdapter whose item clicks are handled by this screen.
 */
package talnolor

import de.talnolor.data.Location
import de.talnolor.map.screen.MapScreen
import de.talnolor.ui.view.CustomListView
import talnolor.EventOverlayProvider as FlyoutProvider

class EventOverlayScreen : MapScreen() {
    override fun createFlyoutProviders(): List<FlyoutProvider> {
        val locationsPlugins = listOf<FlyoutProvider>(
            object : FlyoutProvider {
                override fun getTitle(location: Location): String? = null

                override fun getView(location: Location): ViewComponent? {
                    val events = viewModel.getEventGroup()?.getEvents(location)

                    // No overlay when the view model has no event group or the location has no
                    // events.
                    return events?.takeUnless { it.isEmpty() }?.let {
                        EventListOverlay(it)
                    }
                }
            }
        )
        return super.createFlyoutProviders() + locationsPlugins
    }

    inner class EventListOverlay(events: List<EventEntry>) :
        ViewComponent(CustomListView(context).also { listView ->
            val adapter = EventAdapter(listView.context).apply {
                this.events = events
                refresh()
            }

            listView.setAdapter(adapter)
            listView.setOnItemClickListener(FragmentListItemClickListener(this@EventOverlayScreen))
        }) {
        override fun getLabel(): String = type

        val type = "event"
    }

    companion object {
        /** Read by the callbacks that show event data on the map to make sure the class is initialised. */
        @JvmField
        val state = 0
    }
}
