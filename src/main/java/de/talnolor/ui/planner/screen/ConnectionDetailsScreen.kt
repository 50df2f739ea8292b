/*
 * Shows the details of one selected connection from a trip search. The views are a swipeable
 * header pager over the result's connections, the section list, message lists above and below, a
 * tariff area and a quickaction bar for map, push, calendar, share, save and navigation. Every
 * action reads the connection through currentConnection, which takes it from the selection view
 * model's ConnectionGroup; the tariff, refresh, push and map view models reach the views through
 * observers wired in onCreateView. onCreate must run first, because it creates the view models,
 * menu actions and permission launchers that later code dereferences with `!!`. The map is a child
 * fragment that replaces the details container: mapShown and mapAnimating track that switch, and
 * mapLifecycleObserver adds the connection to the map view model and removes it again while that
 * map lives.
 */
package de.talnolor.ui.planner.screen

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.map
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.snackbar.Snackbar
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.app.menu.actions.SimpleMenuAction
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.GeoPoint
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.Location
import de.talnolor.data.Stop
import de.talnolor.data.history.History
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.navigation.NavigationManagerProvider
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.trm.TrmBannerPosition
import de.talnolor.trm.TrmService
import de.talnolor.ui.view.CirclePageIndicator
import de.talnolor.ui.view.ConnectionView
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.QuickactionView
import de.talnolor.utils.ConcurrencyUtils
import de.talnolor.utils.DateTimeUtils
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.HafaslibUtils
import de.talnolor.utils.PushUtils
import de.talnolor.utils.StringUtils
import de.talnolor.utils.TrackingUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.async
import de.talnolor.utils.awaitDeferred
import de.talnolor.utils.enrichAsync
import de.talnolor.utils.TariffUtils
import de.talnolor.utils.getRequestParams
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.livedata.observeNonNull
import de.talnolor.utils.material.SnackbarUtils
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import talnolor.AboResultCallback
import talnolor.AppSettings
import talnolor.PushAbo
import talnolor.BaseFragment as BaseScreen
import talnolor.DeferredActionRunnable as BoundRunnable
import talnolor.SwitchingObserver as BoundViewObserver
import talnolor.CalendarExporter
import talnolor.CancelListener as CancelRegistrationListener
import talnolor.Connection
import talnolor.ConnectionDetailsAdapter
import talnolor.ShareDialog
import talnolor.ConnectionHeaderAdapter
import talnolor.ConnectionOverviewFragment
import talnolor.ConnectionRefreshViewModel
import talnolor.ConnectionRequest
import talnolor.ConnectionSearchResult as ConnectionResult
import talnolor.ConnectionGroup
import talnolor.ConnectionOverviewViewModel as ConnectionSelectionViewModel
import talnolor.ActiveConnectionManager
import talnolor.NavigationBridge as DefaultNavigationController
import talnolor.DetailsResultCallback
import talnolor.DetailsViewModel
import talnolor.TaggedRunnable as DialogRunnable
import talnolor.DismissDialogListener
import talnolor.ConnectionDetailsCallback as EnrichedConnectionCallback
import talnolor.PushActionRunnable as ErrorMessageRunnable
import talnolor.TalnolorDateTime
import talnolor.FootwaySection
import talnolor.JourneyDetailsScreen
import talnolor.JourneySection
import talnolor.ValueLiveData
import talnolor.LazyScreenProvider
import talnolor.LocationFunction
import talnolor.LocationScreen
import talnolor.LocationScreenConfig
import talnolor.ConnectionAddedCallback as MapConnectionCallback
import talnolor.MenuClickAction
import talnolor.ExpandedListItemClickListener as MessageItemClickListener
import talnolor.MessageAdapter as MessageListAdapter
import talnolor.NavigationChecks
import talnolor.ProgressSource as NavigationController
import talnolor.ConnectionStatus as NavigationEvent
import talnolor.ItemListener as NavigationListener
import talnolor.CallbackAdapter
import talnolor.NavigationMapScreen
import talnolor.NavigationReplaceCallback
import de.talnolor.notification.store.NotificationStore
import talnolor.RequestParams
import talnolor.PermissionsCallback
import talnolor.Polyline
import talnolor.BaseSectionAdapter
import talnolor.PopTypes
import talnolor.LiveDataDispatcher as ProgressObserver
import talnolor.PushAboFactory
import talnolor.PushRepository
import talnolor.PushAboViewModel
import talnolor.SubscribeCallback
import talnolor.PushAboSubscriber as PushRegistrationHelper
import talnolor.PushIntervalFragment
import talnolor.RegistrationStates
import talnolor.RefreshConnectionTask
import talnolor.RefreshEventObserver
import talnolor.RefreshResultObserver
import talnolor.Reminder
import talnolor.ReminderStore
import talnolor.PushManager
import talnolor.SearchListener as ResultCallback
import talnolor.ConnectionMenuTask as ScreenAction
import talnolor.TaskUtils
import talnolor.NavigationUtils
import talnolor.PushSubscribeFragment
import talnolor.DispatchingTwoValueRunnable
import talnolor.FragmentPagerState
import talnolor.ConnectionDetailsTask as ScreenRunnable
import talnolor.DetailsMapCloseOrAlertCheckTask as ScreenTask
import talnolor.ScreenUtils
import talnolor.ConnectionSection as Section
import talnolor.ConnectionSelectionObserver as SelectionObserver
import talnolor.MessageMappingRegistry as Skin
import talnolor.SotHintView
import talnolor.StartNavigationRunnable
import talnolor.DispatchingValueObserver as StickyContentObserver
import talnolor.StoreDialogRunnable
import talnolor.ConnectionInfo as StoredConnection
import talnolor.DeferredAction as SubscribeRunnable
import talnolor.SubscriptionResultListener
import talnolor.ExternalLink as TariffAction
import talnolor.TariffActionHandler
import talnolor.TariffData
import talnolor.TariffListArguments
import talnolor.TariffListScreen
import talnolor.DispatchingTwoValueObserver as TariffOverviewObserver
import talnolor.TariffSummary
import talnolor.TariffViewModel
import talnolor.TrmServiceHolder as TrmProvider
import talnolor.ActionClickListener3 as UndoDeleteListener
import talnolor.ConnectionTariffUtils
import talnolor.scopedViewModelProvider
import talnolor.viewModelProvider
import talnolor.talnolorViewModelScope
import java.util.ArrayList
import de.talnolor.utils.hciVersionCode
import de.talnolor.utils.isRtl
import de.talnolor.utils.isSMSAvailable
import de.talnolor.utils.runOnUiThread

class ConnectionDetailsScreen : BaseScreen() {
    /**
     * The three permission launchers are registered in onCreate, each with its own result
     * callback, and are unregistered together in onDestroy.
     */
    var permissionsLauncher: ActivityResultLauncher<Array<String>>? = null
    var secondaryPermissionsLauncher: ActivityResultLauncher<Array<String>>? = null
    var tertiaryPermissionsLauncher: ActivityResultLauncher<Array<String>>? = null
    var mapViewModel: MapViewModel? = null
    /**
     * Id of a push subscription taken from the arguments; currentPushAbo uses it only while the
     * push repository still contains it, and otherwise looks the subscription up by connection.
     */
    var aboId: String? = null
    var pushViewModel: PushAboViewModel? = null
    var detailsViewModel: DetailsViewModel? = null
    /**
     * View model scope from the arguments, defaulting to talnolorViewModelScope(); the push view
     * model and the push fragments opened from here are created with it, so they share the
     * subscription loaded into it.
     */
    var scopeName: String? = null
    /**
     * Root of the details views: it is hidden while the map is shown and anchors the save
     * snackbars; swipeRefreshLayout holds the same view when it is a SwipeRefreshLayout.
     */
    var detailContainer: ViewGroup? = null
    /**
     * Created on the first showMap call and reused by later calls; onDestroy drops it, so a new
     * screen instance builds a new map.
     */
    var mapScreen: MapScreen? = null
    /**
     * Becomes true only when the fade-out to the map ends; onCreateView reads it to put the map
     * back without animation when the view is recreated, and updateMenuActions picks the show-map
     * or show-list menu entry from it.
     */
    var mapShown = false

    @Volatile
    var mapAnimating = false
    var connectionViewModel: ConnectionSelectionViewModel? = null
    var refreshViewModel: ConnectionRefreshViewModel? = null
    /**
     * The connection last added to the map view model; each rebinding removes it before adding the
     * new one, so a model never keeps an outdated connection.
     */
    var mapConnection: Connection? = null
    var requestParams: ConnectionRequest? = null
    var detailsAdapter: ConnectionDetailsAdapter? = null
    var headerMessageAdapter: MessageListAdapter<Connection?>? = null
    var footerMessageAdapter: MessageListAdapter<Connection?>? = null
    var tariffViewModel: TariffViewModel? = null
    var stickyContentContainer: View? = null
    /**
     * Passed along with every History.add when the connection is saved.
     */
    var storeTime: TalnolorDateTime? = null
    /**
     * Read from the arguments only while still null, so a value assigned before onCreate is kept.
     */
    var forOfflineConnection: Boolean? = null
    var screenView: ViewGroup? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var connectionHeader: ConnectionView? = null
    var headerPager: ViewPager? = null
    var pagerIndicator: CirclePageIndicator? = null
    var connectionList: CustomListView? = null
    var tariffProgress: ProgressBar? = null
    var quickactions: QuickactionView? = null
    var offlineText: TextView? = null
    var alternativesButton: View? = null
    var upperMessageList: CustomListView? = null
    var lowerMessageList: CustomListView? = null
    var legendList: CustomListView? = null
    var sotHint: SotHintView? = null
    /**
     * A journey section whose stops are incomplete and which waits for a refresh;
     * openJourneyDetails sets it before refreshing and clears it once it can open the journey.
     */
    var pendingJourney: JourneySection? = null
    var headerAdapter: ConnectionHeaderAdapter? = null
    var pendingAboId: String? = null
    /**
     * When true, subscribePush only shows an alert and subscribes nothing.
     */
    var subscriptionDisabled = false
    /**
     * Listener for navigation status changes; onStop removes it from its controller and clears
     * this field.
     */
    var navigationListener: MapSwipeListener? = null
    /**
     * Set in onCreate from the context; when true, the header pager maps pages to connections in
     * reverse order.
     */
    var isRtl = false
    var quickactionCallbacks: QuickactionCallbacks? = null
    var updateReceiver: UpdateUiReceiver? = null
    var showMapAction: SimpleMenuAction? = null
    var showListAction: SimpleMenuAction? = null
    /**
     * Mirrors the navigate button state last computed by MapSwipeListener.
     */
    var navigateEnabled = false
    /**
     * From the arguments; when true, opening the navigation map goes back in the navigation stack
     * instead of pushing a new NavigationMapScreen.
     */
    var mapActionAsBack = false
    var pendingPushAction = false
    var pendingReminderAction = false
    /** The id of the stop a push subscription is asked for (its part description), or null for the whole connection. */
    var pendingStopId: String? = null
    var navigation: NavigationController? = null

    /** The reminder settings this screen shares with the reminder dialog it opens (the screen's own view model scope). */
    val routeViewModel: talnolor.ReminderSettingsViewModel
        get() = scopedViewModelProvider(requireActivity(), this, talnolor.ViewModelScopes.scopeNameOf(this)!!)[talnolor.ReminderSettingsViewModel::class.java]

    // Binds the current connection to the map view model while the map screen lives
    val mapLifecycleObserver: LifecycleObserver = object : LifecycleEventObserver {
        // The same observer object is added to every map screen. On ON_DESTROY it clears the
        // connection, the journey and the flyout from the map view model and then unregisters
        // itself. On ON_CREATE it binds mapConnection to the map; startNavigation sets
        // mapConnection and mapViewModel before showing its map, so the new map comes up with that
        // connection.
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                val model = mapViewModel
                if (model != null) {
                    model.removeConnection(mapConnection)
                    val highlightModel = mapViewModel!!
                    highlightModel.setJourney(null)
                    mapViewModel!!.showFlyout(null)
                }
                // Removing itself keeps the destroyed map from holding this screen, and lets a
                // later map screen add the observer afresh.
                source.lifecycle.removeObserver(this)
            } else if (event == Lifecycle.Event.ON_CREATE) {
                // Captured first, because the old value is what gets removed from the model and
                // mapConnection is reassigned right after.
                val cn = mapConnection
                if (mapViewModel != null) {
                    if (cn != null) {
                        // Enrichment runs asynchronously and is tied to the map's lifecycle; its
                        // result goes to EnrichedConnectionCallback, while the plain connection is
                        // added to the model without waiting for it.
                        awaitDeferred(
                            cn.enrichAsync(requireContext(), source),
                            EnrichedConnectionCallback(this@ConnectionDetailsScreen, cn, source),
                            source
                        )
                    }
                    mapViewModel!!.removeConnection(mapConnection)
                    mapConnection = cn
                    if (cn != null) {
                        awaitDeferred(
                            mapViewModel!!.addConnectionAsync(cn),
                            MapConnectionCallback(this@ConnectionDetailsScreen, cn),
                            source
                        )
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0

        @JvmStatic
        fun showAttributeMessage(@DrawableRes iconRes: Int, layout: ViewGroup, attributeText: String?) {
            val alertContainer: View? = if (layout.findViewById<View?>(R.id.stub_subscription_state_message) != null) {
                layout.findViewById<ViewStub>(R.id.stub_subscription_state_message).inflate()
            } else {
                layout.findViewById<View>(R.id.subscription_state_message)
            }
            if (alertContainer != null) {
                alertContainer.findViewById<ImageView>(R.id.attribute_icon).setImageResource(iconRes)
                alertContainer.findViewById<TextView>(R.id.attribute_text).setText(attributeText)
                alertContainer.visibility = View.VISIBLE
            }
        }

        /**
         * @param connection if null and swiping in the details map is enabled, a navigation map screen is created.
         * @param routeDescription title of the map screen
         */
        @JvmStatic
        fun createMapScreen(connection: Section?, routeDescription: String?): MapScreen {
            // Returns a default map screen unless DETAILS_MAP_SWIPE_ENABLED is on and no section
            // is given. In that case it returns a NavigationMapScreen that hides the start/stop
            // button, does not treat the details action as back, and uses its own view model
            // scope. The title is set in both cases.
            var map = MapScreen.newInstance("default")
            if (AppSettings.instance.getBoolean("DETAILS_MAP_SWIPE_ENABLED", false) && connection == null) {
                map = NavigationMapScreen()
                val args = MapScreen.MapScreenFactory.buildDefaultArguments("default", null, 30)
                args.apply {
                    putBoolean("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON", true)
                    putBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK", false)
                    putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", "NavigationMapScreenScope")
                }
                map.arguments = args
            }
            map.title = routeDescription
            return map
        }

        @JvmStatic
        fun isConnectionExpired(cn: Connection): Boolean = cn.date.copyWithTime(cn.arrivalStop.arrivalTime).apply {
            addMinutes(MainConfig.instance.getInt("CONNECTION_EXPIRATION_TIME", 120))
        }.compareTo(DateTimeUtils.newDateTime(), false) < 0

        @JvmStatic
        fun canNavigate(cn: Connection?, ei: NavigationController?): Boolean =
            AppSettings.instance.getNavigationMode() == 2
                && History.getActiveConnectionRepository().getItem(cn) != null
                && ei!!.navigating

        @JvmStatic
        fun isIndividualTransportOnly(con: Connection): Boolean =
            con.gisType == ConnectionGisType.WALKONLY ||
                    con.gisType == ConnectionGisType.BIKEONLY ||
                    con.gisType == ConnectionGisType.CARONLY
    }

    /**
     * Applies the sticky container's final visibility only when the animation ends, so a fade-out
     * plays on a view that is still visible.
     */
    inner class VisibilityAnimationListener(private val mIsVisible: Boolean) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            ViewUtils.setVisible(stickyContentContainer, mIsVisible)
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * Ends the animated switch to the map. When the fade-out finishes it hides the details
     * container, sets mapShown and swaps the menu entries, and it keeps mapAnimating true for 300
     * ms more.
     */
    inner class MapFadeOutListener(private val mainContainer: ViewGroup?) :
        Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            mainContainer!!.visibility = View.GONE
            mapShown = true
            updateMenuActions()
            // Handler() binds to the looper of the calling thread; animation callbacks come on the
            // main thread, so the delayed reset also runs there.
            val handler = Handler()
            handler.postDelayed(object : Runnable {
                override fun run() {
                    mapAnimating = false
                    handler.removeCallbacks(this)
                }
            }, 300)
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * The reverse of MapFadeOutListener: when the fade back to the details ends it clears
     * mapShown, restores the menu entries and clears mapAnimating 300 ms later.
     */
    inner class MapFadeInListener : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
            mapShown = false
            updateMenuActions()
            val handler = Handler()
            handler.postDelayed(object : Runnable {
                override fun run() {
                    mapAnimating = false
                    handler.removeCallbacks(this)
                }
            }, 300)
        }

        override fun onAnimationRepeat(animation: Animation) {}
        override fun onAnimationStart(animation: Animation) {}
    }

    /**
     * Exports the shown connection to the calendar; without a connection the click does nothing
     * and is not tracked.
     */
    inner class CalendarClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val cn = currentConnection() ?: return
            Webbug.trackEvent("calendar-pressed")
            CalendarExporter.forConnection(requireContext(), cn)
        }
    }

    /**
     * The click is always tracked, but the map is opened only if it is not shown already.
     */
    inner class MapClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            Webbug.trackEvent("map-pressed")
            if (!mapShown) {
                showMap(true)
            }
        }
    }

    /**
     * The click has no effect without a connection or when NavigationChecks marks it unsupported.
     * If this connection is already being navigated, the navigation map opens. If another
     * navigation is running, a replace dialog is shown. Otherwise StartNavigationRunnable starts
     * navigation on a background thread.
     */
    inner class NavigateClickListener(navigationController: DefaultNavigationController) : View.OnClickListener {
        val navigationController: NavigationController = navigationController

        override fun onClick(view: View) {
            Webbug.trackEvent("navigate-pressed")
            val cn = currentConnection()
            if (cn != null && !NavigationChecks.isUnsupported(cn)) {
                if (canNavigate(cn, navigationController)) {
                    openNavigationMap()
                } else if (navigationController.navigating) {
                    NavigationChecks.showReplaceDialog(
                        context, true,
                        NavigationReplaceCallback(cn, navigationController, this@ConnectionDetailsScreen)
                    )
                } else {
                    ConcurrencyUtils.runOnBackgroundThread(
                        StartNavigationRunnable(this@ConnectionDetailsScreen, navigationController, cn, 4)
                    )
                }
            }
        }
    }

    /**
     * With DETAILS_NEW_PUSH_ACTIVATION the click runs ScreenAction kind 1 on a background thread.
     * Otherwise the subscription is loaded asynchronously through LazyScreenProvider kind 2, cast
     * to a function type, and handed to AboResultCallback kind 1.
     */
    inner class PushClickListener : View.OnClickListener {
        val screen: ConnectionDetailsScreen get() = this@ConnectionDetailsScreen

        override fun onClick(view: View) {
            Webbug.trackEvent("push-pressed")
            if (AppSettings.instance.getBoolean("DETAILS_NEW_PUSH_ACTIVATION", false)) {
                ConcurrencyUtils.runOnBackgroundThread(ScreenAction(this@ConnectionDetailsScreen, 1))
            } else {
                async(LazyScreenProvider(this@ConnectionDetailsScreen, 2) as () -> PushAbo?, AboResultCallback(1, this))
            }
        }
    }

    inner class ShareClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            Webbug.trackEvent("share-pressed")
            showExportDialog()
        }
    }

    inner class MapSwipeListener : NavigationListener {
        var navigationController: NavigationController? = null

        /**
         * Events with ordinal 0 or 3 recompute the navigate button state directly.
         * CONNECTION_UPDATED first runs ScreenTask kind 1 on a background thread and then
         * recomputes. Any other event returns at once and changes nothing. Example: an event with
         * ordinal 3 skips the inner block and reaches the canNavigate check. Every path returns
         * true.
         */
        override fun onStatusChanged(event: NavigationEvent): Boolean {
            // only these events change whether the navigate button is enabled
            val ordinal = event.ordinal
            if (ordinal != 0 && ordinal != 3) {
                if (event != NavigationEvent.CONNECTION_UPDATED) {
                    return true
                }
                ConcurrencyUtils.runOnBackgroundThread(ScreenTask(this@ConnectionDetailsScreen, 1))
            }
            // Uses the controller stored on this listener, so the field must be set before events
            // arrive.
            val navigable = canNavigate(currentConnection(), navigationController)
            quickactions!!.setNavigateButtonState(navigable)
            navigateEnabled = navigable
            return true
        }

        override fun onProgress(dy: Int, moving: Int) {}
    }

    /**
     * toString returns the title, so a list that displays items through toString shows the title.
     */
    class ActionItem(val title: String, val action: Runnable) {
        override fun toString(): String = title
    }

    inner class EmptyListener : ConnectionDetailsAdapter.DetailsListener {
        val screen: ConnectionDetailsScreen get() = this@ConnectionDetailsScreen
    }

    /** Shows a part of the connection clicked in the details (e.g. the map preview of a walk) on the map. */
    inner class ListenerInner : BaseSectionAdapter.ItemClickListener {
        /**
         * Switches to the map first if needed, so the zoom applies to a live map view model. It
         * zooms to all polyline points of the section; when the polyline is missing or empty it
         * zooms to the bounds of the departure and arrival stops.
         */
        override fun onConnectionPartClicked(section: Section) {
            if (!mapShown) {
                showMap(true)
            }
            val points = section.polyline?.allPoints
            if (points != null && points.isNotEmpty()) {
                mapViewModel?.zoomToBuilder(ZoomPositionBuilder().setBoundsValue(*points.toTypedArray()))
            } else {
                mapViewModel?.zoomToBuilder(
                    ZoomPositionBuilder().setBoundsValue(
                        section.departureStop.location.requireGeoPoint(),
                        section.arrivalStop.location.requireGeoPoint()
                    )
                )
            }
        }
    }

    /**
     * Dispatches on the tag of the clicked row: a journey section opens journey details, a footway
     * opens a separate map zoomed to the walk, and a stop opens its location info screen. Any
     * other tag or a null view is ignored, as is a click before the details adapter exists.
     */
    inner class ItemClickListener : CustomListView.ItemClickListener {
        override fun onItemClick(position: Int, view: View?, listView: CustomListView) {
            if (detailsAdapter == null) return

            var dateTime: TalnolorDateTime? = null
            when (val item = view?.tag) {
                is JourneySection -> {
                    val adapter: ConnectionDetailsAdapter? = detailsAdapter
                    if (adapter != null) {
                        openJourneyDetails(adapter.connection, item)
                    }
                }
                is FootwaySection -> {
                    if (detailsAdapter != null) {
                        // Builds a fresh MapScreen rather than reusing mapScreen, and binds the
                        // connection to that screen's view model with the same enrich, remove and
                        // add steps as showMap.
                        val screen = MapScreen.newInstance("default")
                        val model = MapViewModel.forScreen(requireActivity(), screen)
                        val cn = detailsAdapter!!.connection
                        val owner = viewLifecycleOwner
                        if (cn != null) {
                            awaitDeferred(
                                cn.enrichAsync(requireContext(), owner),
                                EnrichedConnectionCallback(this@ConnectionDetailsScreen, cn, owner),
                                owner
                            )
                        }
                        model.removeConnection(mapConnection)
                        mapConnection = cn
                        if (cn != null) {
                            awaitDeferred(
                                model.addConnectionAsync(cn),
                                MapConnectionCallback(this@ConnectionDetailsScreen, cn),
                                owner
                            )
                        }
                        // Zooms to the walk's polyline when it has points, otherwise to the bounds
                        // of its two end stops.
                        if (item.hasPolyline() && !item.polyline.points.isEmpty()) {
                            val points = item.polyline.points.toTypedArray()
                            model.zoomToBuilder(
                                ZoomPositionBuilder().setBoundsValue(*points)
                            )
                        } else {
                            model.zoomToBuilder(
                                ZoomPositionBuilder().setBoundsValue(
                                    item.departureStop.location.requireGeoPoint(),
                                    item.arrivalStop.location.requireGeoPoint()
                                )
                            )
                        }
                        NavigationUtils.getNavigation(this@ConnectionDetailsScreen).showViewAt(screen, 7)
                    }
                }
                is Stop -> {
                    val adapter: ConnectionDetailsAdapter? = detailsAdapter
                    if (adapter != null) {
                        val c = adapter.connection
                        var loc: Location = item.location
                        // With MAIN_MAST_SUPPORT on, the info screen shows the stop's main mast
                        // instead of the single stop.
                        if (AppSettings.instance.getBoolean("MAIN_MAST_SUPPORT", false) && loc.mainMast != null) {
                            loc = loc.mainMast
                        }

                        val config = LocationScreenConfig(null, LocationFunction.INFO)
                        // The time is taken from the arrival if it is set (above -1), otherwise
                        // from the departure. If neither is set, the current time is used only
                        // when REQUEST_NOW_SETS_NOW_MODE is false; else the time stays null.
                        // Example: arrival -1 and departure 540 pass both checks to the last
                        // branch and use 540 on the connection date.
                        if (item.arrivalTime > -1) {
                            dateTime = c.date.copyWithTime(item.arrivalTime)
                        } else if (item.departureTime <= -1) {
                            if (!AppSettings.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
                                dateTime = TalnolorDateTime()
                            }
                        } else {
                            dateTime = c.date.copyWithTime(item.departureTime)
                        }
                        val hk: LocationScreen = LocationScreen.create(config, loc, dateTime)
                        NavigationUtils.getNavigation(this@ConnectionDetailsScreen).showViewAt(hk, 7)
                    }
                }
            }
        }
    }

    inner class RefreshListener : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() = refreshConnection()
    }

    inner class PagerChangeListener : ViewPager.OnPageChangeListener {
        var scrolling = false

        /**
         * Selects a connection only when a scroll settles. A call with a non-zero pixel offset
         * marks scrolling; the next call with offset 0 then picks the page's connection. In RTL
         * the pages are reversed: with 5 connections, page 1 maps to index 5 - 1 - 1 = 3. A
         * connection is selected only if it differs from the current one, and offset-0 calls
         * without a prior scroll are ignored.
         */
        override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
            val pr = connectionViewModel!!.selectedConnectionData.value as ConnectionGroup?
            pr?.apply {
                val res = details
                if (res != null) {
                    when (offsetPixels) {
                        0 -> {
                            if (!scrolling) return

                            scrolling = false
                            val i: Int = res.getConnectionCount() - 1 - position
                            val cn: Connection = res.getConnection(if (isRtl) i else position)
                            if (cn != connection) {
                                connectionViewModel!!.selectConnection(cn, groupId)
                            }
                        }
                        else -> scrolling = true
                    }
                }
            }
        }

        override fun onPageSelected(position: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * Answers the quickaction bar's visibility and label queries from settings and the current
     * state; the bar reads them on each updateButtons call.
     */
    inner class QuickactionCallbacks : QuickactionView.QuickactionState() {
        val settings: AppSettings = AppSettings.instance
        var navigateAvailable = false

        /** Whether a reminder can be set for the shown connection. */
        @JvmField
        var reminderAvailable = false

        override fun isMapVisible(): Boolean = settings.getBoolean("USE_MAPS", true) && !settings.getBoolean("DETAILS_MAP_COMMAND", false)
        override fun isCalendarVisible(): Boolean = settings.getBoolean("DETAILS_SAVE_CALENDAR", false)
        /**
         * Export is offered only without the separate export menu command and when at least one
         * channel is enabled. Since && binds tighter than ||, SMS counts only if the device can
         * send SMS.
         */
        override fun isExportVisible(): Boolean {
            return !settings.getBoolean("DETAILS_EXPORT_COMMAND", false) &&
                (settings.getBoolean("EXPORT_DIALOG_EMAIL", true) ||
                    settings.getBoolean("EXPORT_DIALOG_SMS", true) && requireContext().isSMSAvailable() ||
                    settings.getBoolean("EXPORT_DIALOG_CALENDAR", true) ||
                    settings.getBoolean("EXPORT_DIALOG_LOCATION", false))
        }

        /**
         * Reads the current tariff summary; the button shows only when that summary has external
         * content, and not while tariffs are still loading.
         */
        override fun isExtContentTariffsVisible(): Boolean {
            val value = tariffViewModel!!.tariffSummary.value as TariffSummary?
            return value?.externalContent != null
        }

        /**
         * Push needs a connection and either push flag 1, push flag 2, or new push with
         * DETAILS_NEW_PUSH_ACTIVATION. With PUSH_HIDE_FOR_IV_CONNECTIONS, walk-only, bike-only and
         * car-only connections are excluded.
         */
        override fun isPushVisible(): Boolean {
            val cn = currentConnection()
            if (cn != null && (settings.isPushFlagEnabled(1) || settings.isPushFlagEnabled(2) ||
                    settings.isNewPushAvailable() && settings.getBoolean("DETAILS_NEW_PUSH_ACTIVATION", false))
            ) {
                if (!(AppSettings.instance.getBoolean("PUSH_HIDE_FOR_IV_CONNECTIONS", false) && isIndividualTransportOnly(cn))
                ) {
                    return true
                }
            }
            return false
        }

        /**
         * Saving needs a reconstruction key, which the stored connection is built from, and
         * ENABLE_STORED_CONNECTIONS.
         */
        override fun isSaveVisible(): Boolean {
            val cn = currentConnection()
            return cn != null && cn.reconstructionKey != null && settings.getBoolean("ENABLE_STORED_CONNECTIONS", false)
        }

        override fun getLabel(): String? {
            val value = tariffViewModel!!.tariffSummary.value as TariffSummary?
            return value?.externalContent?.text
        }

        /**
         * navigateAvailable starts false, so the navigate button stays hidden until something sets
         * the flag, even in navigation mode 2.
         */
        override fun isNavigateVisible(): Boolean = settings.getNavigationMode() == 2 && navigateAvailable
    }

    /**
     * Searches again from the shown connection. The request is copied by serializing and
     * deserializing it, so the later changes do not touch the screen's requestParams. The copy
     * allows searching for later connections and carries the reconstruction key. Without a
     * connection or request parameters the click does nothing.
     */
    inner class ReconstructClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val cn = currentConnection()
            if (cn != null) {
                val params = requestParams
                if (params != null) {
                    val rp: ConnectionRequest = RequestParams.deserialize(ConnectionRequest::class.java, params.serialize(0))
                    rp.allowSearchForLater = true
                    rp.vnParameter = cn.reconstructionKey
                    val args = ConnectionOverviewFragment.OverviewArguments.createArguments(rp, false, false, null, true, false)
                    val fragment = ConnectionOverviewFragment()
                    fragment.arguments = args
                    NavigationUtils.getNavigation(this@ConnectionDetailsScreen).showViewAt(fragment, 7)
                }
            }
        }
    }

    override val popTypes: PopTypes
        get() = PopTypes(3)

    /**
     * Attached only below HCI version 1.5 (see onCreateView). It passes the connection and the
     * serialized request, or null when there is no request, to the tariff list screen.
     */
    inner class TariffOverviewClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val cn = currentConnection() ?: return
            Webbug.trackEvent("tariff-overview-pressed")
            val builder = TariffListArguments()
            builder.setConnection(cn)
            builder.arguments.putString("de.talnolor.tariff.TariffListScreen.EXTRA_REQ_PARAMS", requestParams?.serialize(0))
            val tls = TariffListScreen()
            tls.arguments = builder.arguments
            NavigationUtils.getNavigation(this@ConnectionDetailsScreen).showViewAt(tls, 7)
        }
    }

    /**
     * Writes the current connection and request into the summary's external-content action before
     * opening it; without external content the click does nothing.
     */
    inner class TariffClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val value = tariffViewModel!!.tariffSummary.value as TariffSummary?
            val tariffDetails: TariffAction? = value?.externalContent
            if (tariffDetails != null) {
                tariffDetails.connection = currentConnection()
                tariffDetails.requestParams = requestParams
                val parent = requireActivity()
                TariffActionHandler.openTariffAction(
                    parent,
                    tariffDetails,
                    NavigationUtils.getNavigation(this@ConnectionDetailsScreen),
                    "tariffcontent-bar-pressed"
                )
            }
        }
    }

    /**
     * Toggles saving. A stored connection is deleted and an undo snackbar offers to restore it. An
     * expired one only gets a toast. With STORED_CONNECTIONS_SHOW_DIALOG set, StoreDialogRunnable
     * runs on a background thread. Otherwise the connection is added directly and the button shows
     * it as saved.
     */
    inner class SaveClickListener : View.OnClickListener {
        val screen: ConnectionDetailsScreen get() = this@ConnectionDetailsScreen

        override fun onClick(view: View) {
            val cn = currentConnection() ?: return
            if (History.isStored(cn)) {
                Webbug.trackEvent("mytrips-deleted")
                History.delete(cn, true)
                quickactions!!.setSaveButtonState(false)
                val snackbar: Snackbar = SnackbarUtils.createSnackbar(detailContainer, R.string.haf_toast_connection_erased, 0)
                snackbar.setAction(R.string.haf_undo, UndoDeleteListener(11, this, cn))
                snackbar.show()
            } else {
                if (isConnectionExpired(cn)) {
                    Webbug.trackEvent("mytrips-saved")
                    UiUtils.showToast(context, R.string.haf_toast_connection_not_stored_expired)
                } else {
                    Webbug.trackEvent("mytrips-saved")
                    if (AppSettings.instance.getBoolean("STORED_CONNECTIONS_SHOW_DIALOG", false)) {
                        ConcurrencyUtils.runOnBackgroundThread(StoreDialogRunnable(23, this, cn))
                    } else if (!History.isStored(cn)) {
                        History.add(StoredConnection(cn), storeTime)
                        quickactions!!.setSaveButtonState(true)
                        SnackbarUtils.createSnackbar(detailContainer, R.string.haf_toast_connection_stored, -1).show()
                    }
                }
            }
        }
    }

    /**
     * Registered in onResume for the local UPDATE_UI broadcast and unregistered in onPause, so it
     * refreshes the views only while the screen is resumed.
     */
    inner class UpdateUiReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshUi()
        }
    }

    /**
     * Shows the map instead of the details.
     * @param isMapIntent whether the switch to the map is animated
     */
    fun showMap(isMapIntent: Boolean) {
        // The map screen is reused across calls; its view model is looked up again each time, and
        // the shared lifecycle observer is added to it.
        if (mapScreen == null) {
            mapScreen = createMapScreen(null, title)
        }
        mapViewModel = MapViewModel.forScreen(requireActivity(), mapScreen!!)
        mapScreen!!.lifecycle.addObserver(mapLifecycleObserver)
        // The same three steps appear in mapLifecycleObserver and the footway click: enrich
        // asynchronously, remove the old map connection, then add the current one.
        val cn = currentConnection()
        val owner = viewLifecycleOwner
        if (mapViewModel != null) {
            if (cn != null) {
                awaitDeferred(
                    cn.enrichAsync(requireContext(), owner),
                    EnrichedConnectionCallback(this, cn, owner),
                    owner
                )
            }
            mapViewModel!!.removeConnection(mapConnection)
            mapConnection = cn
            if (cn != null) {
                awaitDeferred(mapViewModel!!.addConnectionAsync(cn), MapConnectionCallback(this, cn), owner)
            }
        }
        // The child map replaces whatever is in R.id.fragment_connection_detail and is bound to
        // this screen's scope.
        mapScreen!!.disableTrm()
        mapScreen!!.bindToScope(this)
        val transaction = childFragmentManager.beginTransaction()
        if (isMapIntent) {
            transaction.setCustomAnimations(de.talnolor.android.R.anim.haf_fade_in, de.talnolor.android.R.anim.haf_fade_out, 0, 0)
        }
        transaction.replace(R.id.fragment_connection_detail, mapScreen!!)
        transaction.commit()
        // Animated calls fade the details out, and MapFadeOutListener then sets mapShown. The
        // non-animated branch hides the container at once and leaves mapShown as it is;
        // onCreateView takes that branch only when mapShown is already true.
        val container = detailContainer
        if (container != null) {
            if (isMapIntent) {
                val anim = AnimationUtils.loadAnimation(context, de.talnolor.android.R.anim.haf_fade_out)
                anim.setAnimationListener(MapFadeOutListener(detailContainer))
                detailContainer!!.startAnimation(anim)
            } else {
                container.visibility = View.GONE
            }
            // The sticky tariff button would otherwise stay on top of the map, so it is faded out
            // or hidden together with the details.
            if (ViewUtils.isVisible(stickyContentContainer)) {
                if (isMapIntent) {
                    val cardAnim = AnimationUtils.loadAnimation(
                        context,
                        de.talnolor.android.R.anim.haf_fade_out
                    )
                    cardAnim.setAnimationListener(VisibilityAnimationListener(false))
                    stickyContentContainer!!.startAnimation(cardAnim)
                } else {
                    ViewUtils.setVisible(stickyContentContainer, false)
                }
            }
        }
        ScreenUtils.setNavigationBannerSupported(requireActivity(), mapScreen!!.supportsNavigationBanner())
        mapAnimating = isMapIntent
        Webbug.trackScreen(requireActivity(), "map", Webbug.KeyValue("type", "tripdetails"))
    }

    /**
     * Collects the route points for the banners, in travel order. Example: a section A→B with
     * polyline [p1, p2] followed by B→C without one gives [A, p1, p2, B, B, C]; shared stops
     * appear twice.
     */
    private fun createTrmBannerLocationList(connection: Connection): List<GeoPoint> {
        val locationList: MutableList<GeoPoint> = ArrayList()
        for (current: Section in HafaslibUtils.sections(connection)) {
            val polyline: Polyline? = current.polyline
            locationList.add(current.departureStop.location.requireGeoPoint())
            if (polyline != null) {
                locationList.addAll(polyline.points)
            }
            locationList.add(current.arrivalStop.location.requireGeoPoint())
        }
        return locationList
    }

    /**
     * Order matters here. The view models, including connectionViewModel, are created before
     * isRefreshAllowed runs, because that check reads the current result. The menu actions exist
     * before updateMenuActions dereferences them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_title_conn_details)
        isSubScreen = true
        val args = requireArguments()
        scopeName = args.getString("ScopedViewModels.scopeName", talnolorViewModelScope())
        mapActionAsBack = args.getBoolean("de.talnolor.arguments.details.mapActionAsBack")
        if (forOfflineConnection == null) {
            forOfflineConnection = args.getBoolean("de.talnolor.arguments.details.forOfflineconnection")
        }
        aboId = args.getString("de.talnolor.arguments.details.aboId")
        // The push view model uses scopeName, so the fragments opened with the same scope see the
        // subscription loaded here.
        pushViewModel = scopedViewModelProvider(requireActivity(), this, scopeName!!).get(PushAboViewModel::class.java)
        detailsViewModel = viewModelProvider(this).get(DetailsViewModel::class.java)
        tariffViewModel = viewModelProvider(this).get(TariffViewModel::class.java)
        FragmentResultManager.registerListener("connDetailSubscriptionComplete", this, SubscriptionResultListener(1, this))
        connectionViewModel = ConnectionSelectionViewModel.create(requireActivity(), this)
        refreshViewModel = viewModelProvider(this).get(ConnectionRefreshViewModel::class.java)
        if (args.getString("de.talnolor.arguments.details.requestParams") != null) {
            requestParams =
                args.getRequestParams<ConnectionRequest>("de.talnolor.arguments.details.requestParams")
        }

        isRtl = requireContext().isRtl()
        val skin: Skin = Skin.getInstance(context)
        headerMessageAdapter = MessageListAdapter(context, skin.getContainer("ConnectionDetailsHeader"), null)
        footerMessageAdapter = MessageListAdapter(context, skin.getContainer("ConnectionDetailsFooter"), null)
        updateReceiver = UpdateUiReceiver()
        // The refresh entry depends on the selection held when onCreate runs; isRefreshAllowed is
        // not evaluated again here later.
        if (AppSettings.instance.isHybridOrButtonRefresh() && isRefreshAllowed()) {
            addMenuAction(RefreshMenuAction(10, ScreenAction(this, 0)))
        }
        if (AppSettings.instance.getBoolean("DETAILS_EXPORT_COMMAND", false)) {
            addSimpleMenuAction(
                R.string.haf_details_export,
                de.talnolor.android.R.drawable.haf_action_share,
                5,
                MenuClickAction(this, 0)
            )
        }
        // Show-map and show-list share one slot; updateMenuActions keeps exactly one of them
        // visible.
        showMapAction = addSimpleMenuAction(R.string.haf_show_map, R.drawable.haf_action_map, 5, ScreenRunnable(this, 1))
        showListAction = addSimpleMenuAction(
            de.talnolor.android.R.drawable.haf_action_connection,
            R.string.haf_show_list,
            de.talnolor.android.R.drawable.haf_action_connection,
            5,
            ScreenTask(this, 0)
        )
        updateMenuActions()

        // Fragments may register for activity results only until they are created, so all three
        // launchers are registered here.
        this.permissionsLauncher = registerForActivityResult(RequestMultiplePermissions(), DetailsResultCallback(this))
        this.secondaryPermissionsLauncher = registerForActivityResult(RequestMultiplePermissions()) { ResultCallback(16, this).onActivityResult(it) }
        this.tertiaryPermissionsLauncher = registerForActivityResult(RequestMultiplePermissions(), PermissionsCallback(this))
    }

    /**
     * Looks up every view, attaches listeners and binds the view models. Views that may be missing
     * from the layout are null-checked; the tariff buttons, the header pager and the infobox list
     * are required and dereferenced with `!!`.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        quickactionCallbacks = QuickactionCallbacks()
        screenView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_connection_details, container, false) as ViewGroup
        val root = screenView!!
        val detailGroup = root.findViewById<ViewGroup>(R.id.view_connection_detail_container)
        detailContainer = detailGroup
        // Swipe-to-refresh is available only when the details container is a SwipeRefreshLayout;
        // otherwise the field stays null and the null checks skip it.
        swipeRefreshLayout = detailGroup as? SwipeRefreshLayout
        connectionHeader = root.findViewById(R.id.connection_detail_head)
        // The header starts invisible and without walk info.
        connectionHeader!!.visibility = View.INVISIBLE
        connectionHeader!!.setWalkInfoVisible(false)
        connectionList = root.findViewById(R.id.list_connection)
        upperMessageList = root.findViewById(R.id.rt_upper_message_list)
        lowerMessageList = root.findViewById(R.id.rt_lower_message_list)
        quickactions = root.findViewById(R.id.connection_detail_navigation_quickactions)
        tariffProgress = root.findViewById(R.id.progress_load_tariffs)
        legendList = root.findViewById(R.id.connection_detail_legend_list)
        val sotHintLayout: View? = root.findViewById(R.id.sot_hint_layout)
        sotHint = SotHintView(sotHintLayout)
        offlineText = root.findViewById(R.id.text_offline)
        val alternatives: View? = root.findViewById(R.id.button_show_alternatives)
        alternativesButton = alternatives
        if (alternatives != null) {
            alternatives.setOnClickListener(ReconstructClickListener())
        }
        headerPager = root.findViewById(R.id.connection_detail_head_pager)
        headerPager!!.addOnPageChangeListener(PagerChangeListener())
        pagerIndicator = root.findViewById(R.id.connection_detail_head_pager_indicator)
        val layout = swipeRefreshLayout
        if (layout != null) {
            layout.setOnRefreshListener(RefreshListener())
            SwipeRefreshLayoutUtils.setSwipeRefreshColors(swipeRefreshLayout)
        }
        quickactionCallbacks = QuickactionCallbacks()
        connectionList!!.setOnItemClickListener(ItemClickListener())
        val upperList = upperMessageList
        if (upperList != null) {
            upperList.setAdapter(headerMessageAdapter)
            upperMessageList!!.setOnItemClickListener(MessageItemClickListener(context))
        }
        val lowerList = lowerMessageList
        if (lowerList != null) {
            lowerList.setAdapter(footerMessageAdapter)
            lowerMessageList!!.setOnItemClickListener(MessageItemClickListener(context))
        }
        val actions = quickactions
        if (actions != null) {
            // The first updateButtons already reads tariffViewModel and the current connection,
            // which onCreate must have provided.
            actions.updateButtons(quickactionCallbacks!!)
            quickactions!!.setPushListener(PushClickListener())
            quickactions!!.setExportListener(ShareClickListener())
            quickactions!!.setCalendarListener(CalendarClickListener())
            quickactions!!.setMapListener(MapClickListener())
            quickactions!!.setSaveListener(SaveClickListener())
            quickactions!!.setExtContentTariffsListener(TariffClickListener())
        }
        // When the view is recreated while the map was shown, the map is restored at once without
        // animation.
        if (mapShown) {
            showMap(false)
        }
        val noteView: TextView? = root.findViewById(R.id.text_note)
        if (noteView != null) {
            val noteText: Spanned = StringUtils.getNoteText(requireContext())
            noteView.text = noteText
            // LinkMovementMethod is set only when the note has URL spans, which makes those links
            // clickable.
            if (TalnolorTextUtils.containsUrlSpan(noteText)) {
                noteView.movementMethod = LinkMovementMethod.getInstance()
            }
        }
        val legendView: TextView? = root.findViewById(R.id.text_legend)
        // The real-time legend is shown only when delayed times use the REAL_ICON format.
        if (MainConfig.instance.getDelayedTimeFormat() == MainConfig.DelayedTimeFormat.REAL_ICON) {
            ViewUtils.setTextAndVisibility(legendView, StringUtils.getRealTimeNoteText(requireContext()))
        }
        stickyContentContainer = root.findViewById(R.id.button_external_content_sticky_container)
        val stickyButton: Button? = root.findViewById(R.id.button_external_content_sticky)
        val externalContentButton: Button? = root.findViewById(R.id.button_external_content)
        val tariffListButton: Button? = root.findViewById(R.id.button_show_tariff_list)
        val overviewList: View? = root.findViewById<RecyclerView>(R.id.list_overview_tariff)
        val infoboxGroups: RecyclerView? = root.findViewById(R.id.list_tariff_infobox_groups)
        val owner = viewLifecycleOwner
        val tariffs = tariffViewModel!!
        // The tariff actions are null while the tariff loads or when it has none (their buttons are hidden then).
        // Below HCI version 1.5, the tariff list button opens the tariff list directly. From 1.5
        // on, its action comes from the view model.
        if (hciVersionCode < 1.5) {
            tariffListButton!!.setOnClickListener(TariffOverviewClickListener())
        } else {
            tariffs.tariffListAction.observeNonNull(owner, BoundViewObserver(6, this, tariffListButton!!)::onChanged)
        }
        // The external-content and sticky buttons get their actions from the tariff view model;
        // BindingUtils below drives their visibility and texts.
        tariffs.externalContent.observeNonNull(owner, StickyContentObserver(0, this, externalContentButton!!)::onChanged)
        tariffs.stickyExternalContent.observeNonNull(owner, StickyContentObserver(5, this, stickyButton!!)::onChanged)
        BindingUtils.bindVisibleOrGone(stickyContentContainer, owner, tariffs.stickyContainerVisible)
        BindingUtils.bindVisibleOrGone(externalContentButton, owner, tariffs.externalContentButtonVisible)
        BindingUtils.bindVisibleOrGone(tariffListButton, owner, tariffs.tariffListButtonVisible)
        BindingUtils.bindVisibleOrGone(overviewList, owner, tariffs.overviewVisible)
        BindingUtils.bindVisibleOrGone(infoboxGroups, owner, tariffs.infoboxGroupsVisible)
        BindingUtils.bindText(stickyButton, owner, tariffs.stickyButtonText)
        BindingUtils.bindText(externalContentButton, owner, tariffs.externalContentButtonText)
        BindingUtils.bindText(tariffListButton, owner, tariffs.tariffListButtonText)
        // the overview list shows the connection's tariff as a tariff list (its observer takes a TariffList, not the summary)
        tariffs.tariffData.map { currentConnection()?.let { cn -> TariffUtils.convertTariff(requireContext(), cn.tariff, true, cn) } }
            .observe(owner, TariffOverviewObserver(6, this, overviewList))
        // In the SIMPLE tariff layout, the overview list gets a transparent background.
        if (MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE) {
            val context = requireContext()
            overviewList!!.setBackgroundColor(ContextCompat.getColor(context, R.color.haf_transparent))
        }
        tariffs.infoboxGroups.observe(owner, BoundViewObserver(7, this, infoboxGroups!!))
        // The selection observer is kind 0 and the refresh error observer kind 1 of the same
        // class; all are bound to the view lifecycle, so they stop when the view is destroyed.
        connectionViewModel!!.selectedConnectionData.observe(viewLifecycleOwner, SelectionObserver(this, 0))
        runConditional(DetailsResultCallback(this))
        refreshViewModel!!.refreshResult.observe(viewLifecycleOwner, RefreshResultObserver(25, this))
        refreshViewModel!!.refreshProgress.observe(viewLifecycleOwner, ProgressObserver(20, this))
        refreshViewModel!!.refreshErrorEvent.observeEvent(viewLifecycleOwner, observer = SelectionObserver(this, 1))
        refreshViewModel!!.refreshEvent.observeEvent(viewLifecycleOwner, observer = RefreshEventObserver(22, this))
        return screenView
    }

    /**
     * The launchers are unregistered, and mapScreen is dropped along with the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapScreen = null
        secondaryPermissionsLauncher?.unregister()
        permissionsLauncher?.unregister()
        tertiaryPermissionsLauncher?.unregister()
    }

    /**
     * Detaches every listener so the views no longer point to this screen, and unregisters the
     * receiver. LocalBroadcastManager ignores unregistering a receiver that is not registered, so
     * the second call after onPause has no effect.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val actions = quickactions
        if (actions != null) {
            actions.setPushListener(null)
            quickactions!!.setExportListener(null)
            quickactions!!.setCalendarListener(null)
            quickactions!!.setMapListener(null)
            quickactions!!.setNavigateListener(null)
            quickactions!!.setSaveListener(null)
            quickactions!!.setExtContentTariffsListener(null)
        }
        swipeRefreshLayout?.setOnRefreshListener(null)
        connectionList?.setOnItemClickListener(null)
        lowerMessageList?.setOnItemClickListener(null)
        upperMessageList?.setOnItemClickListener(null)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateReceiver!!)
        headerPager!!.clearOnPageChangeListeners()
        pagerIndicator?.setViewPager(null)
        // Dropping the adapter makes the item click listener and the pause and resume timer code
        // skip it until a new one is set.
        detailsAdapter = null
    }

    /**
     * Stops the adapter's timer before the pause and unregisters the update receiver. It also
     * clears mapAnimating, so a fade cut off by the pause does not leave the flag set.
     */
    override fun onPause() {
        val adapter = detailsAdapter
        if (adapter != null) {
            adapter.perlUpdater.unsetTimer()
        }
        super.onPause()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateReceiver!!)
        mapAnimating = false
    }

    /**
     * The counterpart of onPause: it shows the route banners, refreshes the views, restarts the
     * adapter timer only when recoloring is on, and registers the update receiver again.
     */
    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "tripplanner-details")
        NotificationStore.getInstance(requireContext()).dismiss(3)
        showTrmBanners(currentConnection())
        refreshUi()
        val adapter = detailsAdapter
        if (adapter != null && adapter.perlRecoloring) {
            adapter.perlUpdater.setTimer()
        }
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(updateReceiver!!, IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"))
    }

    /**
     * Binds the navigation service each time the screen starts; CallbackAdapter kind 15 receives
     * the result.
     */
    override fun onStart() {
        super.onStart()
        NavigationManagerProvider.bindNavigationService(this, CallbackAdapter(15, this, null))
        showMapAction!!.setEnabled(true)
    }

    /**
     * The listener is removed from the controller stored on it, and the field is cleared so a
     * later start can register a new one.
     */
    override fun onStop() {
        super.onStop()
        val listener = navigationListener
        if (listener != null) {
            listener.navigationController!!.removeListener(listener)
        }
        navigationListener = null
    }

    /**
     * While the map is shown only the show-list entry is visible. Otherwise only the show-map
     * entry can be, and only with DETAILS_MAP_COMMAND.
     */
    fun updateMenuActions() {
        if (!mapShown) {
            showMapAction!!.setVisible(AppSettings.instance.getBoolean("DETAILS_MAP_COMMAND", false))
            showListAction!!.setVisible(false)
        } else {
            showListAction!!.setVisible(true)
            showMapAction!!.setVisible(false)
        }
    }

    /**
     * The subscription context comes from the search result when one is given. If the factory
     * cannot build an interval subscription, a missing-data message is shown and nothing opens.
     * Otherwise the subscription is loaded into the shared push view model before the interval
     * fragment opens in the same scope.
     */
    fun openIntervalPushSettings(cn: Connection, st: ConnectionResult?) {
        val aboContext: String? = if (st == null) null else st.getContextFor(cn)
        val abo: IntervalPushAbo? = PushAboFactory.createIntervalAbo(requireContext(), cn, this.requestParams, aboContext)

        if (abo == null) {
            PushUtils.showMissingDataMessage(context, false)
            return
        }

        pushViewModel!!.loadAbo(abo, true)
        val pf = PushIntervalFragment.newInstance(scopeName, null)
        NavigationUtils.getNavigation(this).showViewAt(pf, 7)
    }

    /**
     * The checks run in order: disabled subscriptions get an alert, a missing or expired
     * connection gets a toast. Without a title a connection subscription is built here, and a
     * failed build shows the missing-data message. With a title, c stays null and the title is
     * passed on. The subscription itself is done by SubscribeRunnable kind 8 on a background
     * thread.
     */
    fun subscribePush(title: String?) {
        if (subscriptionDisabled) {
            val dialogBuilder = AlertDialog.Builder(requireContext())

            dialogBuilder.setTitle(R.string.haf_pushdialog_set_connection_alert)
            dialogBuilder.setMessage(R.string.haf_connection_subscription_disabled)
            dialogBuilder.setPositiveButton(R.string.haf_ok,
                DismissDialogListener(2)
            )
            dialogBuilder.show()
            return
        }

        val cn = currentConnection()
        if (cn == null || isConnectionExpired(cn)) {
            UiUtils.showToast(context, R.string.haf_navigation_reminder_expiration_message)
            return
        }

        var c: ConnectionPushAbo? = null
        if (title == null) {
            c = PushAboFactory.createConnectionAbo(context, cn, this.requestParams)
            if (c == null) {
                PushUtils.showMissingDataMessage(context, false)
                return
            }
        }

        ConcurrencyUtils.runOnBackgroundThread(SubscribeRunnable(this, c, title, 8))
    }

    /**
     * Creates the progress dialog first, so cancelling it cancels the registration through the
     * helper. Callback results may arrive off the main thread, so each step posts its dialog
     * change through runOnUiThread; a success is also tracked.
     */
    fun registerPush(cn: Connection) {
        val rh = PushRegistrationHelper(requireContext(), this)
        val dlg = ProgressDialog(context)
        dlg.setOnCancelListener(CancelRegistrationListener(1, rh))
        val abo = PushAboFactory.createConnectionAbo(context, cn, requestParams)

        if (abo == null) {
            PushUtils.showMissingDataMessage(context, false)
            return
        }

        rh.subscribeAbo(abo, object : PushCallback() {
            override fun onStart() {
                runOnUiThread(DialogRunnable(15, this, dlg))
            }

            override fun onSuccess() {
                runOnUiThread(BoundRunnable(28, this, dlg))
                TrackingUtils.trackPushEvent(1, abo as PushAbo)
            }

            override fun onError(message: CharSequence) {
                runOnUiThread(ErrorMessageRunnable(this, dlg, message, 2))
            }
        })

    }

    /** Hears the push registration of [registerPush]; the runnables it posts reach the screen through [outer]. */
    abstract inner class PushCallback : SubscribeCallback {
        val outer: ConnectionDetailsScreen get() = this@ConnectionDetailsScreen
    }

    /**
     * Does nothing without a connection. Otherwise it starts the refresh on the refresh view
     * model's job; the result, progress, error and event come back through the observers wired in
     * onCreateView.
     */
    fun refreshConnection() {
        val cn = currentConnection()
        if (cn == null) {
            return
        }
        val viewModel = refreshViewModel!!
        viewModel.launchJob(viewModel.refreshJob, RefreshConnectionTask(cn, null))
    }

    /**
     * Shares the connection with its destination and its arrival time on the connection date; the
     * dialog object may be null, and then nothing is shown.
     */
    fun showExportDialog() {
        val cn = currentConnection() ?: return
        val context = requireContext()
        val location: Location = cn.arrivalStop.location
        val dateTime: TalnolorDateTime = cn.date.copyWithTime(cn.arrivalStop.arrivalTime)
        val dialog: Dialog? = ShareDialog(context, cn, location, dateTime).dialog
        if (dialog != null) {
            dialog.show()
        }
    }

    /**
     * If the section lacks some stops, a stored connection is refreshed once, and pendingJourney
     * keeps repeated clicks from starting more refreshes; the journey does not open on that click.
     * Example: tapping such a section of a stored connection sets pendingJourney and refreshes,
     * and a second tap before the refresh ends does nothing.
     */
    fun openJourneyDetails(cn: Connection?, section: JourneySection?) {
        if (section == null) return

        if (!section.isAllStopsAvailable) {
            if (cn is StoredConnection && pendingJourney == null) {
                pendingJourney = section
                refreshConnection()
            }
            return
        }

        pendingJourney = null
        val locationEntry = JourneyDetailsScreen.newInstance(section, section.departureStop)
        NavigationUtils.getNavigation(this).showViewAt(locationEntry, 7)
    }

    /**
     * Does nothing without a connection or while the fragment is not added. It places the top and
     * bottom details banners along the route points and makes both banner containers of the
     * activity visible.
     */
    fun showTrmBanners(cn: Connection?) {
        if (cn == null) return

        if (isAdded) {
            popTypes
            val geoPointList = createTrmBannerLocationList(cn)
            val activity: Activity = requireActivity()
            val trmService: TrmService = TrmProvider.service
            trmService.addBanner(
                activity, activity.findViewById(de.talnolor.common.R.id.trm_main_banner_placeholder_top), TrmBannerPosition.valueOf(
                    "CONNECTION_DETAILS_TOP"
                ), geoPointList
            )
            trmService.addBanner(
                activity, activity.findViewById(de.talnolor.common.R.id.trm_main_banner_placeholder_bottom), TrmBannerPosition.valueOf(
                    "CONNECTION_DETAILS_BOTTOM"
                ), geoPointList
            )
            activity.findViewById<View>(de.talnolor.common.R.id.trm_main_container_top).visibility =
                View.VISIBLE
            activity.findViewById<View>(de.talnolor.common.R.id.trm_main_container_bottom).visibility =
                View.VISIBLE
        }
    }

    /**
     * Shows whether a refresh of the details is running; the refresh progress is observed with
     * LiveDataDispatcher kind 20.
     */
    fun onStateChanged(refreshing: Boolean) {
        swipeRefreshLayout?.isRefreshing = refreshing
    }

    /**
     * With showDialog, it clears the tariff data and shows the progress spinner. Otherwise, if
     * there is a connection, it builds the tariff summary and infobox groups from its tariff,
     * posts them and hides the spinner. In every case the quickaction buttons are updated, since
     * the tariff buttons depend on the summary.
     */
    fun updateTariffs(showDialog: Boolean) {
        val cn = currentConnection()
        if (showDialog) {
            // postValue makes this callable from any thread; observers receive the value later on
            // the main thread.
            tariffViewModel!!.tariffData.postValue(TariffData(null, null))
            ViewUtils.setVisible(tariffProgress, true)

        } else if (cn != null) {
            val notice: TariffSummary = ConnectionTariffUtils.buildTariffSummary(requireContext(), cn.tariff, true, cn)
            val details = ConnectionTariffUtils.buildTariffInfoGroups(requireContext(), cn.tariff, cn)
            tariffViewModel!!.tariffData.postValue(TariffData(notice, details))
            ViewUtils.setVisible(tariffProgress, false)
        }

        quickactions!!.updateButtons(quickactionCallbacks!!)
    }

    fun refreshUi() {
        // Posts ScreenRunnable kind 0 to the UI thread, so it may be called from the broadcast
        // receiver or from background work.
        runOnUiThread(ScreenRunnable(this, 0))
    }

    /**
     * Null until the selection view model holds a group; every action reads the connection through
     * here, so it must be called after onCreate.
     */
    fun currentConnection(): Connection? {
        val ci = connectionViewModel!!.selectedConnectionData.value as ConnectionGroup?
        return ci?.connection
    }

    fun currentResult(): ConnectionResult? {
        val ci = connectionViewModel!!.selectedConnectionData.value as ConnectionGroup?
        return ci?.details
    }

    /**
     * The lookup depends on the state. Without a connection, the subscription comes from aboId, or
     * is null without an id. With a connection and no aboId, it is looked up by connection. If
     * aboId is no longer in the repository's store, it is also looked up by connection. Otherwise
     * it is looked up by aboId.
     */
    fun currentPushAbo(): PushAbo? {
        val cn = currentConnection()
        val res = PushRepository.instance
        if (cn != null) {
            val id = aboId
            if (id == null) {
                return res.findAbo(cn)
            }
            if (!res.dao.containsAbo(id)) {
                return res.findAbo(cn)
            }
        }
        return aboId?.let { res.getAboById(it) }
    }

    /**
     * Goes back when the details were opened with mapActionAsBack. Otherwise it opens a
     * NavigationMapScreen that shows the start/stop button and treats its details action as back.
     */
    fun openNavigationMap() {
        if (mapActionAsBack) {
            NavigationUtils.getNavigation(this).goBack()
        } else {
            val navigator: FragmentPagerState = NavigationUtils.getNavigation(this)
            val ny = NavigationMapScreen()
            val args = MapScreen.MapScreenFactory.buildDefaultArguments("default", null, 30)
            args.apply {
                putBoolean("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON", false)
                putBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK", true)
                putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", "NavigationMapScreenScope")
            }

            ny.arguments = args
            navigator.showViewAt(ny, 7)
        }
    }

    /**
     * The connection is added to the history and shown as saved even when it is expired. Expiry
     * only skips the extra step for saveConnection and the reminder.
     */
    fun storeConnection(
        saveConnection: Boolean,
        addReminder: Boolean
    ) {
        val cn = currentConnection() ?: return

        val isExpired: Boolean = isConnectionExpired(cn)

        History.add(StoredConnection(cn), storeTime)
        quickactions!!.setSaveButtonState(true)
        SnackbarUtils.createSnackbar(detailContainer, R.string.haf_toast_connection_stored, -1).show()

        if (saveConnection && !isExpired) {
            // BoundRunnable kind 26 carries the connection to a background thread.
            ConcurrencyUtils.runOnBackgroundThread(BoundRunnable(26, this, cn))
        }
        if (addReminder && !isExpired) {
            val type = Reminder.Type.CONNECTION_REMINDER
            TrackingUtils.trackReminderEvent(1, type)
            val repo: ReminderStore = ReminderStore.getInstance(context)
            val reminder: Reminder = Reminder.create(context, cn, requestParams, type)
            val context = requireContext()
            ValueLiveData(ArrayList<Any>())
            // The push registration store is refreshed and its token awaited before saving. The
            // reminder is saved with the last argument true only when the push user id yields a
            // non-empty registration state.
            PushManager.instance.registrationStore.refresh()
            TaskUtils.await(PushManager.instance.registrationStore.getToken())
            val userState = RegistrationStates.fromUserId(PushRegistrationHandler.instance.getUserId(context))
            repo.save(reminder, false, !(userState == null || userState.isEmpty()))
        }
    }

    /**
     * While the map is shown, the map screen decides about the navigation banner; otherwise the
     * base screen's answer is used.
     */
    override fun supportsNavigationBanner(): Boolean {
        if (mapShown) {
            val screen: BaseScreen? = mapScreen
            if (screen != null) {
                return screen.supportsNavigationBanner()
            }
        }
        return super.supportsNavigationBanner()
    }

    /**
     * Check if "Hybrid" search method is used and the connection is from the server.
     *
     * @return True if search method is set to "Hybrid" and the currently shown connection is from
     * the server, otherwise false.
     */
    fun isHybridServerResult(): Boolean {
        val response = currentResult()
        return AppSettings.instance.getSearchMethod() === MainConfig.SearchMethod.HYBRID && response != null && response.isFromServer()
    }

    /**
     * Check if the user is allowed to refresh the details screen. This is false if refreshing is
     * disabled, the "Offline" search is set or a "Hybrid" server result is shown.
     *
     * @return True if the user is allowed to refresh the details screen, otherwise false.
     */
    fun isRefreshAllowed() = (AppSettings.instance.getBoolean("REFRESH_DETAIL_SCREEN_ENABLED", false)
            && AppSettings.instance.getSearchMethod() !== MainConfig.SearchMethod.OFFLINE
            && !isHybridServerResult())

    /**
     * Same as TariffClickListener for an action given by the caller, tracked under a different
     * event name; a null action does nothing.
     */
    fun openTariffContent(tariffDetails: TariffAction?) {
        if (tariffDetails != null) {
            tariffDetails.connection = currentConnection()
            tariffDetails.requestParams = requestParams
            TariffActionHandler.openTariffAction(requireActivity(), tariffDetails, NavigationUtils.getNavigation(this), "tariffcontent-pressed")
        }
    }

    /**
     * The connection becomes the active connection first, since canNavigate checks the active
     * connection repository, and only then does the controller start.
     */
    fun startNavigation(cn: Connection, e: NavigationController) {
        // the navigated connection is the active one (canNavigate and the navigation service read it there)
        ActiveConnectionManager(requireContext()).updateActiveConnection(cn, requestParams)
        e.start(cn, requestParams)
        quickactions!!.setNavigateButtonState(true)
        if (mapActionAsBack) {
            NavigationUtils.getNavigation(this).goBack()
        } else {
            // mapViewModel, mapConnection and the observer are set before the screen is shown, so
            // the observer's ON_CREATE adds the connection to the new map.
            val ny = NavigationMapScreen()
            val args = MapScreen.MapScreenFactory.buildDefaultArguments("default", null, 30)
            args.apply {
                putBoolean("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON", false)
                putBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK", true)
                putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", "NavigationMapScreenScope")
            }
            ny.arguments = args
            mapViewModel = MapViewModel.forScreen(requireActivity(), ny)
            mapConnection = cn
            ny.lifecycle.addObserver(mapLifecycleObserver)
            NavigationUtils.getNavigation(this).showViewAt(ny, 7)
        }
        Webbug.trackEvent("navigation-started")
    }

    /** An entry of the push menu of the screen: its [title] and what a tap on it does. */
    class PushMenuItem(val title: String, val action: Runnable)

    /** Whether the details may be changed now. */
    class DetailsState {
        /** True while the details are locked (no subscription or saving offered). */
        var locked = false
    }

    /**
     * One instance for the screen's lifetime; its lock starts off.
     */
    val detailsState = DetailsState()

    /**
     * Opens the settings of the push subscription [aboId] of the shown connection; without an id, of a
     * new subscription for it.
     */
    fun toggleSubscription(aboId: String?) {
        // A known aboId loads that subscription as an existing one. An unknown or missing id falls
        // back to a new subscription built for the connection and loads it as new. Example: with
        // aboId "x" not in the repository, a new subscription is created while aboId != null still
        // passes true. Without any subscription, the missing-data message is shown.
        val cn = currentConnection()
        val abo: PushAbo? = aboId?.let { PushRepository.instance.getAboById(it) }
            ?: cn?.let { PushAboFactory.createConnectionAbo(context, it, requestParams) }
        if (abo == null) {
            PushUtils.showMissingDataMessage(context, false)
            return
        }
        pushViewModel?.loadAbo(abo, aboId != null)
        NavigationUtils.getNavigation(this).showViewAt(PushSubscribeFragment.newInstance(scopeName, null), 7)
    }

    /** Works out whether [connection] is subscribed and can be saved, and shows it (DispatchingTwoValueRunnable). */
    inner class ConnectionUpdateTask(private val connection: Connection) : Runnable {
        val screen: ConnectionDetailsScreen
            get() = this@ConnectionDetailsScreen

        /**
         * Runs DispatchingTwoValueRunnable kind 23 synchronously on whatever thread runs this
         * task.
         */
        override fun run() {
            DispatchingTwoValueRunnable(23, this, connection).run()
        }
    }
}
