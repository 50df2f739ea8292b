/*
 * Home-screen module that embeds a preview-mode map screen and zooms it to the user's last found
 * position. observeOwner creates the screen and its view model once and applies any position
 * already known. Unless state is saved or no host activity is set, it then commits the screen into
 * the module's container and hides the progress indicator. Found positions zoom the map when a
 * view model and host exist, and are remembered so a map created later starts there.
 */
package de.talnolor.home.view

import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentManager

import de.talnolor.android.R
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.data.GeoPoint
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.positioning.GeoPositioning
import de.talnolor.utils.livedata.observeEvent

import talnolor.AppSettings
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.DispatchingObserver
import talnolor.LiveDataUtils
import talnolor.MapListener
import androidx.lifecycle.LifecycleOwner
import talnolor.Navigation as ViewNavigator
open class HomeModuleMapView(yi: BaseActivity) : HomeModuleView(yi, null, 0), MapListener, PositioningCallback {
    /**
     * Read once at construction, default false; together with the livemap and mobilitymap actions
     * it decides whether preview clicks are observed.
     */
    val usesMapPlanner: Boolean = AppSettings.instance.getBoolean("MAP_PLANNER", false)

    var activity: ComponentActivity? = null
    var mapScreen: MapScreen? = null
    var mapViewModel: MapViewModel? = null
    var viewNavigator: ViewNavigator? = null
    var position: GeoPoint? = null

    /** The activity the map is embedded in; the map is shown and zoomed only with one. */
    val host: ComponentActivity?
        get() = activity

    init {
        inflateLayout(R.layout.haf_view_home_module_map)
    }

    final override fun observeOwner(fragmentManager: FragmentManager, lifecycleOwner: LifecycleOwner) {
        if (mapScreen == null) {
            mapScreen = MapScreen.newInstance("homescreen")
            // activity must be set before the first call, or the !! throws.
            val mapViewModel = MapViewModel.forScreen(activity!!, mapScreen!!)
            LiveDataUtils.postOrSet(mapViewModel.previewMode, true)
            LiveDataUtils.postOrSet(mapViewModel.previewModeDescription,
                context.getString(de.talnolor.spf.R.string.haf_descr_home_module_map))
            position?.let {
                val zoomPosition = createZoomPosition(it)
                mapViewModel.zoomToBuilder(zoomPosition)
            }
            this.mapViewModel = mapViewModel
        }
        val screen = mapScreen!!

        // Fragment commits are skipped once state is saved, since committing then throws; the
        // screen and view model stay created for a later call.
        if(!(fragmentManager.isStateSaved || host == null)) {
            if (NavigationActionProvider.getAction("livemap") != null ||
                NavigationActionProvider.getAction("mobilitymap") != null ||
                usesMapPlanner) {
                // Preview clicks reach this view through a DispatchingObserver only when some map
                // destination exists: a livemap or mobilitymap action, or the map planner setting.
                mapViewModel!!.previewClickEvent.observeEvent(screen, observer = DispatchingObserver(3, this)::onChanged)
            }
            val transaction = fragmentManager.beginTransaction()
            transaction.disallowAddToBackStack()
            transaction.replace(de.talnolor.spf.R.id.home_module_map_fragment, screen)
            transaction.commit()
            // Running the pending transaction at once attaches the map fragment before the
            // progress indicator is hidden.
            fragmentManager.executePendingTransactions()
            hideProgress()
        }

    }

    final override fun onPositionChanged(pos: GeoPositioning?, status: PositioningCallback.PositioningResult?, arePositionsInterpolated: Boolean) {
        if (status == PositioningCallback.PositioningResult.FOUND) {
            mapViewModel?.let {
                if (host != null) {
                    // pos is dereferenced with !! once status is FOUND, so a FOUND result must
                    // carry a position.
                    val now = createZoomPosition(pos!!.getPoint())
                    it.zoomToBuilder(now)
                }
            }
            position = GeoPoint(pos!!.getLatitude(), pos.getLongitude())
        }
    }

    companion object {
        /**
         * Centers on the given point at a fixed zoom of 15; a null point is passed on to
         * setBoundsValue unchanged.
         */
        fun createZoomPosition(point: GeoPoint?): ZoomPositionBuilder {
            return ZoomPositionBuilder()
                .setBoundsValue(point)
                .setZoomValue(15f)
        }
    }
}
