/*
 * Builds the default overlay of map controls: the constructor inflates a fixed layout and looks up
 * each control once, and initialize wires them to a MapViewModel. Most buttons follow one pattern:
 * BindingUtils ties their visibility to a LiveData flag, and a listener object holding the view
 * model or this content receives their clicks. The two lateinit fields are filled only in
 * initialize, so reading them before that call throws. setHasLiveMapButtons and setPaddingTop
 * adjust the mode button and the top barrier afterwards.
 */
package de.talnolor.maps.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager as p
import de.talnolor.android.map.R
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.ui.view.ArrowView
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.livedata.observeContent
import talnolor.ScreenButtonClickListener
import talnolor.FragmentPagerState
import talnolor.IndicatorObserver
import androidx.lifecycle.LifecycleOwner
import talnolor.LiveDataDispatcher
import talnolor.LiveMapState
import talnolor.LoadingIndicatorAction
import talnolor.LocationPicker
import talnolor.ServiceRegistry
import talnolor.MapActionClickListener
import talnolor.MapControlClickListener
import talnolor.MapLocationListener
import talnolor.ModelClickListener
import talnolor.ModelVisibilityClickListener
import talnolor.ObserverAdapter
import talnolor.ObserverDispatcher
import talnolor.ServiceLocator
import talnolor.SwitchingObserver
import talnolor.ViewModelFactory

open class DefaultMapContent(context: Context) : BasicMapContent(context) {
    /**
     * Created in initialize under the key "defaultMapContentInput"; its results go to a
     * MapLocationListener built from this content.
     */
    lateinit var subscription: LocationPicker

    /** The navigation of the screen showing this content; set in [initialize]. */
    lateinit var viewNavigation: FragmentPagerState

    /** Runs the delayed work of this content on the main thread. */
    val delayHandler = Handler(Looper.getMainLooper())
    /**
     * Starts false; setHasLiveMapButtons shows the mode button when either this flag or
     * hasLiveMapButtons is true.
     */
    var liveMapButtonsEnabled: Boolean = false

    val topBarrier: View
    /**
     * These are nullable because the inflated layout need not contain every id, so they are passed
     * to ViewUtils or BindingUtils, or checked with ?., rather than dereferenced directly.
     */
    val modeButton: View?
    val liveMapButton: ImageButton?
    val currentPositionButton: View?
    val listFlyoutButton: View?
    val sideDrawerButton: View?
    val locationSearchButton: View?
    val arrowView: ArrowView?
    val bookTaxiButton: View?
    val tripSearchButton: View?
    val qrCodeButton: View?
    val settingsButton: View?
    val loadingIndicator: LoadingIndicatorView
    val boundingBoxButton: View?

    init {
        setClipToPadding(false)
        // attachToRoot is true, so the inflated views become children of this content; the
        // findViewById calls below rely on that and must stay after it.
        LayoutInflater.from(context).inflate(R.layout.haf_view_default_map_content_toggle, this, true)
        topBarrier = findViewById(R.id.haf_map_top_barrier)
        modeButton = findViewById(R.id.button_map_mode)
        liveMapButton = findViewById(R.id.button_map_live_map)
        currentPositionButton = findViewById(R.id.button_map_current_position)
        listFlyoutButton = findViewById(R.id.button_map_list_flyout)
        sideDrawerButton = findViewById(R.id.button_map_sidedrawer)
        locationSearchButton = findViewById(R.id.button_map_location_search)
        arrowView = findViewById(R.id.view_map_arrow)
        bookTaxiButton = findViewById(R.id.button_map_book_taxi)
        tripSearchButton = findViewById(R.id.button_map_trip_search)
        qrCodeButton = findViewById(R.id.button_map_qr_code)
        settingsButton = findViewById(R.id.button_map_settings)
        loadingIndicator = findViewById(R.id.map_loading_indicator)
        boundingBoxButton = findViewById(R.id.button_map_bounding_box)
    }

    /**
     * The two lateinit fields are filled first, and the location picker exists before its result
     * callback is registered; the bindings after that are independent of one another.
     */
    final override fun initialize(lifecycleOwner: LifecycleOwner, fragment: p, mapViewModel: MapViewModel, pagerState: FragmentPagerState) {
        viewNavigation = pagerState
        // The !! throws a NullPointerException if ServiceRegistry.callbackResult is still null
        // when initialize runs.
        subscription = ServiceRegistry.callbackResult!!.createRequestHandler(pagerState, lifecycleOwner, "defaultMapContentInput")
        subscription.registerResultCallback(MapLocationListener(this, lifecycleOwner, mapViewModel))
        BindingUtils.bindVisibleOrGone(listFlyoutButton, lifecycleOwner, mapViewModel.isListFlyoutButtonVisible)
        ViewUtils.setOnClickListener(listFlyoutButton, ModelClickListener(mapViewModel, 1))
        BindingUtils.bindVisibleOrGone(boundingBoxButton, lifecycleOwner, mapViewModel.isBoundingBoxVisible)
        ViewUtils.setOnClickListener(boundingBoxButton, ModelVisibilityClickListener(mapViewModel, 1))
        BindingUtils.bindVisibleOrGone(currentPositionButton, lifecycleOwner, mapViewModel.isCurrentPositionButtonVisible)
        ViewUtils.setOnClickListener(currentPositionButton, MapActionClickListener(mapViewModel, 2))
        // Sets the live map button from the state's current value so it is right before any update
        // arrives: toolboxToggle true shows it, false makes it GONE. If the state or its liveMap
        // is null, the inflated visibility stays.
        if (liveMapButton != null && (mapViewModel.liveMapState.value != null && (mapViewModel.liveMapState.value as LiveMapState).liveMap != null)) {
            liveMapButton.setVisibility(if ((mapViewModel.liveMapState.value as LiveMapState).liveMap!!.toolboxToggle) VISIBLE else GONE)
        }

        ViewUtils.setOnClickListener(liveMapButton, MapControlClickListener(mapViewModel, 1))
        mapViewModel.liveMapState.observe(lifecycleOwner, ObserverDispatcher(10, this))
        BindingUtils.bindVisibleOrGone(sideDrawerButton, lifecycleOwner, mapViewModel.sideDrawerButtonVisible)
        ViewUtils.setOnClickListener(sideDrawerButton, ModelVisibilityClickListener(mapViewModel, 2))
        mapViewModel.sideDrawerButtonVisible.observe(lifecycleOwner, LiveDataDispatcher(12, this))
        BindingUtils.bindVisibleOrGone(locationSearchButton, lifecycleOwner, mapViewModel.locationSearchButtonVisible)
        ViewUtils.setOnClickListener(locationSearchButton, ScreenButtonClickListener(5, this))
        BindingUtils.bindVisibleOrGone(settingsButton, lifecycleOwner, mapViewModel.settingsButtonVisible)
        ViewUtils.setOnClickListener(settingsButton, ModelClickListener(mapViewModel, 2))
        // The mode state observer is registered only when the layout has a mode button; the click
        // listener below is set either way.
        modeButton?.let {
            mapViewModel.mapModeState.observe(lifecycleOwner, ObserverAdapter(12, this))
        }
        ViewUtils.setOnClickListener(modeButton, MapActionClickListener(mapViewModel, 0))
        BindingUtils.bindVisibleOrGone(tripSearchButton, lifecycleOwner, mapViewModel.isTripSearchEnabled)
        ViewUtils.setOnClickListener(tripSearchButton, MapControlClickListener(mapViewModel, 0))
        BindingUtils.bindVisibleOrGone(bookTaxiButton, lifecycleOwner, mapViewModel.isBookTaxiEnabled)
        ViewUtils.setOnClickListener(bookTaxiButton, ModelClickListener(mapViewModel, 0))
        BindingUtils.bindVisibleOrGone(qrCodeButton, lifecycleOwner, mapViewModel.isQrCodeEnabled)
        ViewUtils.setOnClickListener(qrCodeButton, ModelVisibilityClickListener(mapViewModel, 0))

        // The arrow is prepared (marked visible to the user, bearing registered, redraw requested)
        // but then hidden with GONE.
        arrowView?.let {
            it.isVisibleToUser = true
            it.registerBearing()
            it.postInvalidate()
            it.setVisibility(GONE)
            it.setOnClickListener(MapActionClickListener(mapViewModel, 1))
        }

        mapViewModel.cameraEvents.observeContent(lifecycleOwner, SwitchingObserver(3, this, mapViewModel))
        // The action is cast to a one-argument function so IndicatorObserver can take it; the cast
        // throws ClassCastException if the object is not such a function.
        mapViewModel.isLoadingFlag.observe(lifecycleOwner, IndicatorObserver(20, LoadingIndicatorAction(loadingIndicator) as (Any?) -> Unit))
    }

    /**
     * The super call runs first; either flag alone is then enough to keep the mode button visible.
     */
    public override fun setHasLiveMapButtons(hasButtons: Boolean) {
        super.setHasLiveMapButtons(hasButtons)
        ViewUtils.setVisible(modeButton, liveMapButtonsEnabled || this.hasLiveMapButtons)
    }

    /**
     * The argument is read as a dimension resource id, not pixels, and only the top barrier's
     * height changes, not this view's padding. 0 gives a zero-height barrier; any other value must
     * name a dimen resource or getDimensionPixelSize throws. The new LayoutParams replace the
     * barrier's current ones, dropping rules or margins set in the layout.
     */
    public override fun setPaddingTop(paddingTop: Int) {
        val topLp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, if (paddingTop == 0) 0 else context.resources.getDimensionPixelSize(paddingTop))
        topBarrier.setLayoutParams(topLp)
    }

    final override fun createMapContent(): DefaultMapContent {
        return this
    }

    companion object {
        /** Read by the click listeners of this content to make sure the class is initialised. */
        @JvmField
        val INITIAL_VALUE = 0
    }
}
