package talnolor

import android.view.View
import androidx.lifecycle.Observer
import de.talnolor.maps.floorchooser.FloorChooserView
import de.talnolor.maps.view.DefaultMapContent
import de.talnolor.home.view.HomeModuleRssView

/**
 * One observer class for several bindings; [kind] picks the branch and [target] is cast to the
 * type that branch expects.
 * 4: the RSS channel shown by a home screen RSS module;
 * 8: the selected floor of the floor chooser; 10: the live map state for the live map button of the
 * default map content; 28: the stored locations, for the list of a nearby locations screen; 29: the options a new request profile does not keep, on its screen.
 */
class ObserverDispatcher(private val kind: Int, private val target: Any) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            4 -> {
                val view = target as HomeModuleRssView
                val channel = value as RssChannelWithItems?
                view.updateCaption(channel)
                view.adapter?.submitItems(channel)
                // A channel without items hides the pager, leaving room for the error text.
                view.setPagerVisible(channel != null && channel.items.isNotEmpty())
                view.hideProgress()
            }
            8 -> {
                val view = target as FloorChooserView
                view.adapter.selectedFloor = value as DataView?
                // The visible entries depend on the selection (it is kept in view when floors are
                // left out).
                view.adapter.updateVisibleFloors()
            }
            10 -> {
                val content = target as DefaultMapContent
                val state = value as LiveMapState?
                val button = content.liveMapButton
                // Without a state or a live map configuration the button stays as it is.
                if (button != null && state?.liveMap != null) {
                    button.visibility = if (state.liveMap.toolboxToggle) View.VISIBLE else View.GONE
                    button.isActivated = state.enabled
                }
            }
            // The stored locations changed: the nearby list rebuilds its rows, whose favourite state
            // comes from the history.
            28 -> (target as NearbyLocationsFragment).adapter.refreshLocations()
            // The options a new request profile does not keep (vias, direct connection).
            29 -> (target as NewProfileFragment).notSavedText?.text = value as CharSequence?
            else -> throw IllegalArgumentException("unknown observer kind $kind")
        }
    }
}
