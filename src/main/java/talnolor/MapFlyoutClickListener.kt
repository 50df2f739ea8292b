package talnolor

import android.view.View
import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.pojo.LiveMap
import de.talnolor.tracking.Webbug
import de.talnolor.utils.ViewUtils
import androidx.fragment.app.FragmentActivity
import de.talnolor.map.screen.MapScreen
import de.talnolor.utils.runOnUiThread

/**
 * The onClick listener for the click events of the flyout.
 *
 * @param activity         the activity showing the flyout
 * @param owner            the screen showing the map
 * @param mapComponent     the map component of de.talnolor.maps
 * @param mapViewModel     the view model of the map
 * @param quickWalkController [QuickWalkManager] instance.
 * @param location       the location of the flyout
 */
class MapFlyoutClickListener(
    private val activity: FragmentActivity,
    private val owner: FragmentPagerState,
    private val mapComponent: MapComponent,
    private val mapViewModel: MapViewModel,
    private val quickWalkController: QuickWalkManager?,
    var location: Location
) : View.OnClickListener {

    @JvmField
    var listener: FlyoutCallback? = null
    private var reachabilityHelper: ReachabilityHelper? = null
    private var reachabilityOptions: ReachabilityHelper.Options? = null

    /**
     * Passes the start and/or destination location to the location listener of the map view model.
     *
     * @param start - the start location to take
     * @param dest  - the destination location to take
     */
    fun notifyLocationSelected(start: Location?, dest: Location?) {
        // Both locations are reduced to their main mast, so a stop inside a station is reported as
        // the station itself.
        val startMast = start?.mainMastOrThis
        val destMast = dest?.mainMastOrThis
        if (startMast != null) {
            (mapViewModel.locationListener ?: mapViewModel.defaultLocationListener)?.let {
                // Start and destination are posted as separate UI-thread tasks, start first, with
                // different index codes.
                runOnUiThread(
                    DeferredActionRunnable(
                        13,
                        it,
                        startMast
                    )
                )
            }
        }
        if (destMast != null) {
            (mapViewModel.locationListener ?: mapViewModel.defaultLocationListener)?.let {
                runOnUiThread(
                    TaggedRunnable(
                        5,
                        it,
                        destMast
                    )
                )
            }
        }
    }

    /**
     * Handles the clicks on the buttons of the flyout.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.button_map_flyout_mobilitymap_stboard) {
            val mast = location.mainMastOrThis
            // Locations of type 102 are left out of the history.
            if (mast.type != 102) {
                History.add(mast)
            }
            // When REQUEST_NOW_SETS_NOW_MODE is true or absent, time stays null; otherwise the
            // current time is captured here.
            val time =
                if (MainConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) null else TalnolorDateTime()
            val input =
                RequestOptions(
                    mast,
                    time,
                    true
                )
            val stationTableLauncher =
                ServiceRegistry.callbackResult!!.createStationTableLauncher(activity, owner)
            stationTableLauncher.show(input, true, false, false)
            Webbug.trackEvent("mapflyout-stationboard-pressed")
        } else if (view.id == R.id.button_map_flyout_mobilitymap_reachability) {
            // The button's selected state holds the on/off state of reachability, so each click
            // toggles it.
            val toActivate = !view.isSelected
            if (toActivate) {
                Webbug.trackEvent("mapflyout-reachability-enabled")
                view.isSelected = true
                // The helper is created lazily on the first activation and reused afterwards.
                if (reachabilityHelper == null) {
                    reachabilityHelper =
                        ReachabilityHelper(
                            activity,
                            mapViewModel,
                            mapComponent
                        )
                }
                // Kept in the reachabilityOptions field, which stays null unless assigned
                // elsewhere.
                reachabilityHelper!!.show(location, reachabilityOptions)
            } else {
                Webbug.trackEvent("mapflyout-reachability-disabled")
                view.isSelected = false
                reachabilityHelper?.hide()
            }
            // The listener must be a FlyoutScreenCallback whose screen is a MobilityMapLocationFlyout, or the
            // casts throw.
            listener?.let {
                (it as FlyoutScreenCallback).let { callback ->
                    (callback.screen as MobilityMapLocationFlyout).let { fragment ->
                        fragment.needsReload = toActivate
                        fragment.reachabilityLegend.setLoading(toActivate)
                        ViewUtils.setVisible(
                            fragment.reachabilityLegend,
                            toActivate
                        )
                        // Reloads the map so the legend and reachability overlay follow the new
                        // toggle state.
                        fragment.reload()
                    }
                }
            }
        } else if (view.id == R.id.button_map_flyout_mobilitymap_as_start) {
            notifyLocationSelected(location, null)
            Webbug.trackEvent("mapflyout-start-pressed")
        } else if (view.id == R.id.button_map_flyout_mobilitymap_as_destination) {
            notifyLocationSelected(null, location)
            Webbug.trackEvent("mapflyout-destination-pressed")
        } else if (view.id == R.id.button_map_flyout_mobilitymap_livemap_filter) {
            // Does nothing until the station filter flag has a value.
            if (mapViewModel.stationFilterEnabled.value != null) {
                val active = mapViewModel.stationFilterEnabled.value!!.not()
                LiveDataUtils.update(mapViewModel.stationFilterInput, active)
                mapViewModel.announce(
                    if (active) R.string.haf_descr_map_livemap_stationfilter_on else R.string.haf_descr_map_livemap_stationfilter_off
                )
                val configuration = mapViewModel.mapConfiguration.value as MapConfiguration?
                if (configuration != null) {
                    val config: LiveMap? = configuration.liveMapConfiguration
                    // The button's selected state only mirrors the filter when the live map shows
                    // the station filter as a button.
                    if (config != null && config.stationFilter && config.stationFilterAsButton) {
                        view.isSelected = active
                    }
                }
            }
        } else if (view.id == R.id.button_map_flyout_mobilitymap_quickwalk && quickWalkController != null) {
            Webbug.trackEvent("mapflyout-quickwalk-pressed")
            quickWalkController.startQuickwalk(location)
        } else if (view.id == R.id.button_map_flyout_mobilitymap_tariffs) {
            val loader = TariffMenu(activity, owner)
            val tariffDataCall = loader.findEntry(
                location
            )
            // A null entry from findEntry means there is nothing to open.
            tariffDataCall?.open()
        }
    }

    @FunctionalInterface
    interface FlyoutCallback

    /** Told to refresh the flyout (its buttons and state) after a click changed what it shows. */
    var callback: (() -> Unit)? = null

    /** Told when the data of the flyout's location was loaded again. */
    var refreshListener: RefreshListener? = null

    /** Loads the data of the flyout's location again; see [DataLoader]. */
    val dataLoader = DataLoader()

    /** A request the flyout started, cancelled when the flyout hides. */
    @JvmField
    var pendingRequest: PendingRequest? = null

    fun interface RefreshListener {
        fun onRefreshComplete(location: Location?)
    }

    /**
     * Loads the flyout's location again: the location becomes the one the buttons act on and the listener is told
     * on the UI thread, unless [cancel] came first.
     */
    inner class DataLoader {
        private var cancelled = false

        fun load(location: Location, listener: RefreshListener?) {
            cancelled = false
            runOnUiThread(Runnable {
                if (!cancelled) {
                    this@MapFlyoutClickListener.location = location
                    listener?.onRefreshComplete(location)
                    refreshListener?.onRefreshComplete(location)
                }
            })
        }

        fun cancel() {
            cancelled = true
        }
    }
}
