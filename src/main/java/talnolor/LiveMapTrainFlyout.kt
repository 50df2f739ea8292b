/*
 * Builds and drives the map flyout for one vehicle journey. The header, button bar and
 * stop-content views are inflated up front, then filled in by init and updateStops from
 * journeyParams.journey. onResumed binds the journey to MapViewModel, shows the recenter button
 * from the map content and watches follow mode; onClosed undoes that, cancels loading and removes
 * any route drawn automatically. recenterOnVehicle loads fresh journey details and zooms to the
 * vehicle, and the follow button either reuses that path or turns following off. The lateinit
 * views are assigned only in onResumed, so the recenter and follow actions need onResumed to have
 * run first.
 */
package talnolor

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.LifecycleOwner as ComponentLifecycleOwner
import talnolor.LiveDataUtils as LiveDataHelper
import talnolor.JourneyLoader.Listener as JourneyLoadListener
import talnolor.TabSetupCallback as EnableFollowModeCallback
import de.talnolor.utils.livedata.postEvent
import com.google.android.material.button.MaterialButton
import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.Journey
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.NearbyJourneyParams
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.flyout.FlyoutProvider
import de.talnolor.maps.pojo.LiveMap
import de.talnolor.maps.view.BasicMapContent
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.ProductSignetView
import de.talnolor.ui.view.StopTimeView
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils

class LiveMapTrainFlyout(
    context: Context, val viewModel: MapViewModel,
    val mapComponent: MapComponent,
    val liveMap: LiveMap?, val journeyParams: NearbyJourneyParams, iconFactory: LiveMapIconFactory,
    val followController: FollowModeController, val mapContent: BasicMapContent
) : FlyoutProvider(context) {

    /**
     * Set by updateStops and returned by canExpand; it stays false when stationInfos isn't true,
     * because updateStops returns early.
     */
    var hasBothStops = false

    /**
     * Assigned in onResumed from the recenter layout; recenterOnVehicle shows it while loading and
     * hides it on either outcome.
     */
    lateinit var progressBar: ProgressBar

    /**
     * Route drawn by JourneyFlyoutListener; onClosed removes it from the map and clears it.
     */
    var pendingJourney: Journey? = null
    /**
     * JourneyFlyoutListener draws the route only while this is true; it is cleared after drawing
     * or on a load error.
     */
    var awaitingAutoShow = false
    /**
     * Stays null when the icon factory finds no product, and then the header icon is left unset.
     */
    var productSignet: LiveMapIconFactory.ProductIcon? = null

    var showHimHint = false

    /**
     * The three views are inflated once, with no parent; init wires them up and the getters below
     * return these same instances.
     */
    val buttonBarView: View = View.inflate(context, R.layout.haf_flyout_train_buttonbar, null)
    private val headerView: View = View.inflate(context, R.layout.haf_flyout_train_header, null)
    val contentView: View = View.inflate(context, R.layout.haf_flyout_train_content, null)

    /**
     * Snapshot of the follow controller's active state, taken in onClosed.
     */
    var followModeActive = false
    /**
     * onClosed cancels this loader's runner and then drops the reference.
     */
    var journeyLoader: JourneyDetailsProvider? = null

    lateinit var recenterLayout: ConstraintLayout
    lateinit var recenterButton: MaterialButton
    /**
     * Recenter button icon captured in onResumed, so it can be restored when following ends or
     * loading fails.
     */
    var originalIcon: Drawable? = null

    /**
     * Taken from the product in init and passed to focusJourney when following is turned off; it
     * stays 0 if no product matches.
     */
    var minZoomLevel = 0

    init {
        // All three product-derived values are set only when a product matches; otherwise the hint
        // stays hidden and the zoom stays 0.
        iconFactory.findProduct(journeyParams.journey)?.let {
            productSignet = iconFactory.createIcon(it, journeyParams.journey, false)
            // The hint needs both the product flag and at least one message; for example,
            // drawHimHint with messageCount 0 keeps it hidden.
            showHimHint = it.drawHimHint && journeyParams.journey.messageCount > 0
            minZoomLevel = it.minZoomlevel
        }

        headerView.findViewById<ProductSignetView>(R.id.view_map_flyout_train_signet)?.let {
            it.setProductAndVisibility(journeyParams.journey)
        }

        val nameView = headerView.findViewById<TextView>(R.id.text_map_flyout_train_name)
        nameView?.let {
            // The config flag defaults to true, which keeps the layout's own line setup; only an
            // explicit false allows two lines.
            if (!MainConfig.getInstance().getBoolean("FLYOUT_HEADER_SINGLELINE", true)) {
                it.isSingleLine = false
                it.maxLines = 2
            }
            it.text = StringUtils.getJourneyDirection(context, journeyParams.journey, true)
            it.contentDescription = context.resources.getString(
                R.string.haf_descr_map_livemap_flyout_journey, journeyParams.journey.name,
                journeyParams.journey.destination
            )
        }
        // TextUtils.isEmpty treats both null and "" as empty, so a journey without a destination
        // hides the name row.
        ViewUtils.setVisible(nameView, !TextUtils.isEmpty(journeyParams.journey.destination))

        headerView.findViewById<ImageView>(R.id.image_map_flyout_train_icon)?.let { view ->
            productSignet?.let {
                // A nonzero resource id takes priority over the bitmap; a null bitmap leaves the
                // image as it was.
                if (it.resId != 0) {
                    it.resId.also { res ->
                        view.setImageResource(res)
                    }
                } else {
                    it.bitmap?.let { bitmap ->
                        view.setImageBitmap(bitmap)
                    }
                }
            }
        }

        headerView.findViewById<View>(R.id.image_map_flyout_train_him)?.let {
            it.visibility = if (showHimHint) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Tapping the hint opens route details, the same as the more button.
            it.setOnClickListener(RouteDetailsClickListener())
        }

        val moreButton = buttonBarView.findViewById<View>(R.id.image_map_flyout_train_more)
        moreButton?.let {
            it.setOnClickListener(RouteDetailsClickListener())
        }
        // Compared with true, so a null liveMap or a null flag keeps the button visible.
        ViewUtils.setVisible(moreButton, liveMap?.hideRouteDetailsButton != true)

        buttonBarView.findViewById<View>(R.id.button_map_flyout_livemap_train_position)?.let {
            // Without follow support the position button is hidden and gets no listener.
            if (followController.followSupported) {
                it.setOnClickListener(FollowModeClickListener())
            } else {
                it.visibility = View.GONE
            }
        }

        // Fills the stop rows at construction time; onCleared calls this again to refresh them.
        updateStops()
    }

    fun updateStops() {
        // The same stationInfos guard as createView, so the stop rows are only filled when the
        // content view is shown.
        if (liveMap?.stationInfos != true) {
            return
        }

        val previousStop = journeyParams.journey.previousStop
        val nextStop = journeyParams.journey.nextStop

        with(contentView) {
            ViewUtils.setVisible(findViewById<View>(R.id.view_train_flyout_prev_stop_line), previousStop != null)
            ViewUtils.setVisible(findViewById<View>(R.id.view_train_flyout_next_stop_line), nextStop != null)
            ViewUtils.setVisible(
                findViewById<View>(R.id.view_train_flyout_divider_line),
                previousStop != null && nextStop != null
            )

            // Both stops are needed to expand; with only one stop, canExpand returns false.
            hasBothStops = previousStop != null && nextStop != null

            if (previousStop != null) {
                // Werte für Stop Time und Label
                val hasDeparture =
                    !previousStop.isDepartureHideTime && (previousStop.departureTime >= 0 || previousStop.rtDepartureTime >= 0)

                val textviewFlyoutPrevStopName =
                    findViewById<TextView>(R.id.textview_train_flyout_prev_stop_name)
                ViewUtils.setText(textviewFlyoutPrevStopName, previousStop.location.name)

                val textviewFlyoutPrevStopDep =
                    findViewById<TextView>(R.id.textview_train_flyout_prev_stop_dep)
                ViewUtils.setVisible(textviewFlyoutPrevStopDep, hasDeparture)

                val textviewFlyoutPrevStopTime =
                    findViewById<StopTimeView>(R.id.textview_train_flyout_prev_stop_time)
                ViewUtils.setVisible(textviewFlyoutPrevStopTime, hasDeparture)

                // The previous stop always shows its departure side (true), and only when there is
                // a departure.
                if (textviewFlyoutPrevStopTime != null && hasDeparture) {
                    textviewFlyoutPrevStopTime.setStop(previousStop, true)

                }

                // The spoken description combines the stop name and the displayed time, and is
                // built only when all three views exist.
                if (textviewFlyoutPrevStopName != null && textviewFlyoutPrevStopDep != null && textviewFlyoutPrevStopTime != null) {
                    textviewFlyoutPrevStopName.contentDescription =
                        context.resources.getString(
                            R.string.haf_descr_map_flyout_previous_stop,
                            textviewFlyoutPrevStopName.text,
                            textviewFlyoutPrevStopTime.text
                        )
                }

            }

            if (nextStop != null) {

                val hasArrival =
                    !nextStop.isArrivalHideTime && (nextStop.arrivalTime >= 0 || nextStop.rtArrivalTime >= 0)
                val hasDeparture =
                    !nextStop.isDepartureHideTime && (nextStop.departureTime >= 0 || nextStop.rtDepartureTime >= 0)
                // Only when the config flag is on and the scheduled times, real-time values and
                // cancel states all match. For example, arrival and departure both at 600 with
                // equal real-time values gives true.
                val sameTimes =
                    MainConfig.getInstance().getBoolean("STOP_DISPLAY_ONLY_ONE_TIME_IF_THE_SAME", false) &&
                            nextStop.arrivalTime == nextStop.departureTime &&
                            nextStop.rtArrivalTime == nextStop.rtDepartureTime &&
                            nextStop.isArrivalCanceled == nextStop.isDepartureCanceled

                // Values for stop time und label
                val textviewFlyoutNextStopArrivalName =
                    findViewById<TextView>(R.id.textview_train_flyout_next_stop_name)
                ViewUtils.setText(textviewFlyoutNextStopArrivalName, nextStop.location.name)

                val textviewFlyoutNextStopArr =
                    findViewById<TextView>(R.id.textview_train_flyout_next_stop_arr)
                ViewUtils.setVisible(textviewFlyoutNextStopArr, hasArrival)

                val textviewFlyoutNextStopArrivalTime =
                    findViewById<StopTimeView>(R.id.textview_train_flyout_next_stop_arr_time)
                ViewUtils.setVisible(textviewFlyoutNextStopArrivalTime, hasArrival)

                // The arrival time is bound whenever the view exists, even when hasArrival hid it.
                if (textviewFlyoutNextStopArrivalTime != null) {
                    textviewFlyoutNextStopArrivalTime.setStop(nextStop, false)
                }

                val textviewTrainFlyoutNextStopDep =
                    findViewById<TextView>(R.id.textview_train_flyout_next_stop_dep)
                // With arrival shown and sameTimes true, the departure row is hidden. If the
                // arrival is hidden, the departure shows even when the times are the same.
                val showDeparture = hasDeparture && !(hasArrival && sameTimes)
                ViewUtils.setVisible(textviewTrainFlyoutNextStopDep, showDeparture)

                val textviewTrainFlyoutNextStopDepTime =
                    findViewById<StopTimeView>(R.id.textview_train_flyout_next_stop_dep_time)
                ViewUtils.setVisible(textviewTrainFlyoutNextStopDepTime, showDeparture)

                if (textviewTrainFlyoutNextStopDepTime != null) {
                    textviewTrainFlyoutNextStopDepTime.setStop(nextStop, true)
                }
                // The spoken description uses the arrival time view, not the departure time.
                if (textviewFlyoutNextStopArrivalName != null && textviewFlyoutNextStopArr != null && textviewFlyoutNextStopArrivalTime != null) {
                    textviewFlyoutNextStopArrivalName.contentDescription =
                        context.resources.getString(
                            R.string.haf_descr_map_flyout_next_stop,
                            textviewFlyoutNextStopArrivalName.text,
                            textviewFlyoutNextStopArrivalTime.text
                        )
                }
            }

        }
    }

    override fun getContentFragment(): Fragment? {
        return null
    }

    override fun getFlyoutType(): TalnolorDataTypes.FlyoutType {
        return TalnolorDataTypes.FlyoutType.JOURNEY
    }

    override fun createView(parent: ViewGroup): View? {
        // Without stationInfos there is no expandable content, only the header and button bar.
        return if (liveMap?.stationInfos == true) {
            contentView
        } else {
            null
        }
    }

    override fun getDrawable2(): View {
        return buttonBarView
    }

    override fun getFooterView(): View {
        return headerView
    }

    override fun canExpand(): Boolean {
        // Reflects the last updateStops run.
        return hasBothStops
    }

    override fun onResumed(lifecycleOwner: ComponentLifecycleOwner) {
        super.onResumed(lifecycleOwner)
        // Binds the journey to the view model each time the flyout resumes.
        viewModel.setJourney(journeyParams.journey)

        // The recenter controls live in the map content, not in the flyout's own views; onClosed
        // hides them again.
        recenterLayout = mapContent.findViewById(R.id.livemap_recenter_button)
        recenterLayout.visibility = View.VISIBLE
        recenterButton = recenterLayout.findViewById(R.id.recenter_journey_button)
        // Captured before any change to the icon, so later restores bring back the original.
        originalIcon = recenterButton.icon

        progressBar = recenterLayout.findViewById(R.id.progress_load_journey)
        // The plain recenter button passes a callback that does nothing; only the follow button
        // acts on success.
        recenterButton.setOnClickListener {
            recenterOnVehicle(object : SuccessCallback {
                override fun onSuccess() {
                }
            })
        }

        // Whenever follow mode leaves FOLLOW, the button icon is restored and the tracked journey
        // id is cleared, whatever caused the change.
        viewModel.followMode.observe(lifecycleOwner, Observer {
            if (it != MapFollowMode.FOLLOW) {
                recenterButton.icon = originalIcon
                LiveDataHelper.update(viewModel.trackedJourneyId, null)
            }
        })

        // Once the map has loaded it shows the journey and, with autoShowRoute, loads and draws
        // its route (a route loaded before is drawn again).
        mapComponent.runWhenMapIsLoaded(DispatchRunnable(12, this))
    }

    override fun onClosed(animated: Boolean, userGesture: Boolean) {
        super.onClosed(animated, userGesture)
        // Teardown order: mark the flyout hidden, hide the recenter controls, clear tracking,
        // cancel the loader, and remove the drawn route before dropping its reference.
        LiveDataHelper.update(viewModel.journeyFlyoutVisible, false)
        ViewUtils.setVisible(mapContent.findViewById(R.id.livemap_recenter_button), false)
        LiveDataHelper.update(viewModel.trackedJourneyId, null)
        journeyLoader?.let { it.runner.cancel() }
        journeyLoader = null
        viewModel.removeFromMap(pendingJourney, MapSelectOptions(true))
        pendingJourney = null
        // Reads the active flag while holding the controller's monitor, the same lock the follow
        // click uses.
        followModeActive = synchronized(followController) {
            followController.state.active
        }
        followController.setTarget(journeyParams.journey?.let { FollowModeController.FollowTarget(it) })
        // The close event is posted only for user-initiated closes, not programmatic ones.
        if (userGesture) {
            viewModel.closedJourney.postEvent(journeyParams)
        }
    }

    override fun onCleared() {
        // Rebinds the journey and redraws the stop rows with the current journey data.
        viewModel.setJourney(journeyParams.journey)
        updateStops()
    }

    /**
     * Needs onResumed to have assigned recenterButton and progressBar; accessing a lateinit before
     * that throws.
     */
    fun recenterOnVehicle(callback: SuccessCallback) {
        // Swaps to the checkable icon while loading; onError puts the original back.
        recenterButton.icon =
            ContextCompat.getDrawable(context, R.drawable.haf_transparent_background_checkable)
        progressBar.visibility = View.VISIBLE
        JourneyLoader.loadJourneyDetails(this@LiveMapTrainFlyout,
            journeyParams.journey, object : JourneyLoadListener {
                override fun onLoaded(journey: Journey) {
                    progressBar.visibility = View.GONE
                    // A loaded journey without a position takes the same path as a failed load, so
                    // the callback is not invoked.
                    if (journey.position == null) {
                        onError()
                        return
                    }

                    viewModel.setJourney(journey)
                    // Zooms to the vehicle's position, animated, keeping the view model's current
                    // zoom level.
                    viewModel.zoomToBuilder(ZoomPositionBuilder()
                        .setBoundsValue(journey.position).setIsAnimated(true)
                        .setZoomValue(viewModel.zoomLevel.value))
                    callback.onSuccess()
                }

                override fun onError() {
                    progressBar.visibility = View.GONE
                    recenterButton.icon = originalIcon
                    LiveDataHelper.update(viewModel.trackedJourneyId, null)
                    // On failure the tracking is cleared, the camera is reset and a failure
                    // message is posted.
                    viewModel.resetCamera()
                    viewModel.postMessage(R.string.haf_recenter_vehicle_fail)
                }
            })
    }

    /** Runs [action]: type 2 opens the route details, like the route details button. */
    fun runAction(action: FlyoutAction) {
        if (action.type == 2) {
            // Passes the header as the clicked view; RouteDetailsClickListener ignores its
            // argument.
            RouteDetailsClickListener().onClick(getFooterView())
        }
    }

    inner class RouteDetailsClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Asks the view model to show route details for this journey and logs a tracking
            // event.
            viewModel.routeDetailsRequest.postEvent(journeyParams.journey)
            Webbug.trackEvent("mapflyout-routedetails-pressed")
        }
    }

    inner class JourneyFlyoutListener : JourneyLoadListener {

        override fun onLoaded(journey: Journey) {
            // Ignored unless an automatic show is pending. If autoShowRoute isn't true, the flag
            // stays set.
            if (awaitingAutoShow) {
                if (liveMap?.autoShowRoute == true) {
                    pendingJourney = journey
                    // Removes the journey first, so any earlier drawing of it is replaced by the
                    // asynchronous add.
                    viewModel.removeFromMap(journey, MapSelectOptions(true))
                    pendingJourney?.let { viewModel.addToMapAsync(it, MapSelectOptions(true)) }
                    awaitingAutoShow = false
                }
            }
        }

        override fun onError() {
            awaitingAutoShow = false
        }
    }

    inner class FollowModeClickListener : View.OnClickListener {
        /** The flyout this listener belongs to. */
        val flyout: LiveMapTrainFlyout
            get() = this@LiveMapTrainFlyout

        override fun onClick(v: View) {
            // Reads the active flag under the controller's monitor, as onClosed does.
            val following = synchronized(followController) {
                followController.state.active
            }
            if (!following) {
                val clickListener = EnableFollowModeCallback(this, v)

                // If the map is already in FOLLOW mode, it enables following straight away;
                // otherwise it recenters first, and the callback runs only when the vehicle
                // position loads.
                if (viewModel.followMode.value == MapFollowMode.FOLLOW) {
                    clickListener.onSuccess()
                } else {
                    recenterOnVehicle(clickListener)
                }
            } else {
                // Turning following off clears the target, focuses the journey at minZoomLevel,
                // posts a message and unselects the button.
                followController.setTarget(null)
                followController.focusJourney(journeyParams.journey, minZoomLevel)
                Webbug.trackEvent("mapflyout-followmode-disabled")
                viewModel.postMessage(R.string.haf_descr_map_pursuit_off)
                v.isSelected = false
            }
        }
    }

    /**
     * recenterOnVehicle calls this only after a journey with a position has loaded and the zoom
     * has been requested.
     */
    interface SuccessCallback {
        fun onSuccess()
    }
}
