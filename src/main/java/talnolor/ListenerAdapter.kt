/*
 * One listener serving refresh and location-selection callbacks for several screens. Here kind
 * picks the type target is cast to, so it must match target's real type or the cast throws.
 */
package talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.data.Location
import talnolor.BaseFragment as ActionFragment

internal class ListenerAdapter(private val target: ActionFragment, private val kind: Int) :
   ErrorCallback, SwipeRefreshLayout.OnRefreshListener {

   override fun onRefresh() {
      when (kind) {
         // Kind 0 reloads a list screen; every other kind refreshes the handler on target.
         0 -> (target as ListScreen<*>).reload()
         else -> (target as KillVibrationsViewModel?)!!.refreshHandler.refresh()
      }
   }

   override fun onLocationSelected(location: Location?, position: Int) {
      when (kind) {
         0 -> (target as LocationSearchScreen).setLocation(location)
         1 -> {
            val screen = target as MapPlannerScreen
            // Unless retainRequest is exactly true, the pending request is reset before the new
            // location is applied. Afterwards the map and screen selections are cleared.
            if (screen.mapViewModel.retainRequest.value != true) {
               screen.requestActions.reset()
            }
            screen.requestActions.onLocationSelected(location, position)
            screen.mapViewModel.select(null)
            screen.setSelectedLocation(null)
         }
         else -> {
            val screen = target as BookingDetailsScreen
            // A null location or one without a geo point leaves the view model untouched.
            location?.geoPoint?.let {
               screen.viewModel.updateLocation(Coordinates(it.latitude, it.longitude))
            }
         }
      }
   }

}
