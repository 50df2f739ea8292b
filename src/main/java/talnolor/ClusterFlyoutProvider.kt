/*
 * Shows a cluster of map locations as a list in the flyout footer, with no header, content
 * fragment or custom view, and no expanding. Tapping an entry selects that location in the map
 * view model at zoom 20. On each resume a coroutine passes position updates to the adapter while
 * the lifecycle is at least STARTED.
 */
package talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner as FlyoutOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.map.R
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.flyout.FlyoutProvider
import de.talnolor.positioning.GeoPositioning
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ClusterFlyoutProvider(
    context: Context,
    val mapViewModel: MapViewModel,
    val locations: List<Location>
) : FlyoutProvider(context) {
    /**
     * Built on the first footer request, which attaches the adapter and submits one list item per
     * location.
     */
    private val locationListView: View by lazy {
        val contentView =
            View.inflate(context, R.layout.haf_flyout_cluster, null)
        contentView.findViewById<RecyclerView>(R.id.list_cluster_locations).adapter =
            clusterAdapter

        clusterAdapter.submitList(locations.map {
            LocationListItem(it, context, true)
        })

        contentView
    }

    override fun createView(container: ViewGroup): View? = null

    override fun getFlyoutType(): TalnolorDataTypes.FlyoutType =
        TalnolorDataTypes.FlyoutType.LOCATION

    override fun canExpand(): Boolean = false

    /**
     * Set during construction, before any footer request, so the lazy view always finds it
     * initialised.
     */
    val clusterAdapter = LocationClusterAdapter(context) { clickedLocation ->
        mapViewModel.select(clickedLocation, true, true, zoomLevel = 20f)
    }

    override fun getFooterView(): View = locationListView
    override fun getHeaderView(): View? = null
    override fun getContentFragment(): Fragment? = null

    inner class PositionUpdater : FlowCollector<GeoPositioning> {
        override suspend fun emit(value: GeoPositioning) {
            clusterAdapter.currentPosition = value
            // Rebinds every row, since all rows share the one current position.
            clusterAdapter.notifyDataSetChanged()
        }
    }

    private var positionJob: Job? = null

    override fun onResumed(owner: FlyoutOwner) {
        super.onResumed(owner)
        // Cancels the previous job so that repeated resumes do not stack collectors.
        positionJob?.cancel()
        positionJob = lifecycleScope.launch {
            // Collection stops when the lifecycle drops below STARTED and restarts with a fresh
            // flow when it is started again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                createLocationFlow(context).collect(PositionUpdater())
            }
        }
    }
}
