/*
 * Bundles many unrelated UI callbacks into one class. Each interface method casts target to the
 * type it expects and acts on it, and apply, onActivityResult and run also branch on kind. The
 * creator must pair kind and target correctly, because a mismatched target fails with
 * ClassCastException when the callback fires. Methods without a kind branch ignore kind entirely.
 * Results leave through objects reached from the target, such as navigation, fragment results,
 * dialogs or callbacks it holds.
 */
package talnolor

import androidx.arch.core.util.Function as Transformer
import androidx.activity.result.ActivityResultCallback as ResultCallback
import androidx.activity.result.ActivityResult
import talnolor.AppConfig as SettingsStore
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import androidx.appcompat.app.AlertDialog

import com.canhub.cropper.CropImageActivity

import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.platform.PlatformKit
import de.talnolor.app.menu.actions.ShowStackMenuAction
import de.talnolor.data.Location
import de.talnolor.data.Stop
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.data.request.options.ui.OptionUiGroup
import de.talnolor.maps.TileUrlProvider
import de.talnolor.maps.floorchooser.LimitedFloorAdapter
import de.talnolor.positioning.BearingProvider
import de.talnolor.reviews.view.SmartReviewView
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.takemethere.view.TakeMeThereView
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.utils.PermissionUtils
import de.talnolor.utils.StringUtils
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.putLocation

import kotlinx.coroutines.launch
import androidx.fragment.app.FragmentActivity as BaseActivity

/**
 * Shared listener implementation; [kind] selects which callback behaviour applies to [target].
 */
class SearchListener(@JvmField val kind: Int, @JvmField val target: Any?) : ResultCallback<Any?>,
    ShowStackMenuAction.ViewNavigationProvider, UpdateListener, ScreenCallbacks.Callback,
    TakeMeThereView.ItemListener, BearingProvider.BearingChangeListener, KeyProvider<Any?>,
    ItemFactory, SmartReviewView.StateChangedListener, OnlineOfflineSearchButton.OnSearchListener,
    NearbyAdapter.OnLocationClickListener,
    OptionUiBuilder.GroupListener, BaseFragment.BackAction, Transformer<Any?, Any?>,
    ConnectionListAdapter.ConnectionClickHandler {

    /** Kind 12: a connection of the kids app overview ([target]) was tapped; its details open. */
    override fun onConnectionClicked(index: Int) {
        // Delegates to an IndexClickListener for the tapped index, passing no view.
        IndexClickListener(index, target as BaseFragment).onClick(null)
    }

    override fun onUpdate(event: UpdateEvent?) {
        (target as UpdateHandler).trigger.fire()
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(o: Any?): Any? {
        // apply serves kinds 1 to 4; any other kind takes the history-deletion branch.
        when (kind) {
            1 -> {
                val params: RequestParams? = o as RequestParams?
                if (params != null) {
                    val location = params.start
                    // The start name is returned only when the start location has type 1 or
                    // multi-station tables are enabled; a null params or a null start gives null.
                    if (location != null && (location.type == 1 || MainConfig.instance.isMultiStationTableEnabled())) {
                        return params.start.name
                    }
                }
                return null
            }
            2 -> {
                // Kind 2 hands the provider to a function stored as target and returns its Unit
                // result.
                val callback = target as (TileUrlProvider) -> Unit
                val provider = o as TileUrlProvider
                return callback.invoke(provider)
            }
            3 -> {
                val mapper = target as ItemMapper
                return mapper.map(o as SourceItem)
            }
            4 -> {
                val selection = target as SelectionViewModel
                val index = o as Int
                // True for every index but the last: with three items, 0 and 1 give true and 2
                // gives false; with an empty list, 0 gives false.
                return if (index >= selection.items.size - 1) false else true
            }
            else -> {
                val deletion = target as HistorySnackbarWrapper
                // An Event wrapping the snackbar wrapper is produced only for a non-null item
                // while the snackbar setting is on, which it is by default.
                return if ((o as HistoryItem<*>?) != null &&
                    SettingsStore.instance.getBoolean("HISTORY_DELETE_SHOW_SNACKBAR", true)
                ) Event(deletion) else null
            }
        }
    }

    override fun onStateChanged(i: Int) {
        val view = target as SmartReviewView
        val config = SettingsStore.instance
        var visibility = View.VISIBLE
        // In dialog mode the inline review view is always hidden. Otherwise it shows only when the
        // store is available, the database exists, the trigger store accepts it and the view's
        // state is not GONE.
        if (!config.getBoolean("SMARTREVIEW_AS_DIALOG", false)) {
            val manager = view.reviewManager
            val canShow = PlatformKit.getInstance().isStoreAvailable(manager.context) &&
                manager.database.let { database -> database != null && manager.triggerStore.evaluate(database) }
            if (!canShow || view.state == View.GONE) {
                visibility = View.GONE
            }
        } else {
            visibility = View.GONE
        }
        view.visibility = visibility
    }

    override fun onLocationClick(location: Location) {
        val screen = target as NearbyLocationsFragment
        val bundle = Bundle()
        bundle.putLocation("NearbyLocationsScreen.RESULT_LOCATION", location)
        // The result is dispatched under the request key from the fragment arguments, or under an
        // empty key when none was given.
        FragmentResultManager.dispatchResult(bundle, screen.requireArguments().getString("ARG_REQUEST_KEY", ""))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(o: Any?) {
        // Kind 0 forwards a picked image, 1 unpacks an activity result, and 4 answers a file-path
        // callback; every other kind handles a notification-permission result.
        when (kind) {
            0 -> {
                val activity = target as CropImageActivity
                com.canhub.cropper.CropImageActivityAccess.pickImageResult(activity, o as Uri?)
            }
            1 -> {
                val holder = target as ActivityResultHolder
                val result = o as ActivityResult
                if (result.resultCode == Activity.RESULT_OK) {
                    // The URI from the returned intent wins; if the intent or its data is null,
                    // the holder's prepared outputUri is passed instead.
                    val data = result.data?.data ?: holder.outputUri
                    holder.callback.onResult(data)
                } else {
                    holder.callback.onCancel()
                }
            }
            4 -> {
                val repository = target as PushSubscriptionRepository
                // A single URI is wrapped in a one-element array, and a null URI delivers null;
                // nothing happens if no callback is stored.
                val uri = o as Uri?
                val callback = repository.filePathCallback as ValueCallback<Array<Uri>>?
                callback?.onReceiveValue(if (uri != null) arrayOf(uri) else null)
            }
            else -> {
                val screen = target as ConnectionDetailsScreen
                // With a connection present and permission granted, a pending stop id first shows
                // a confirm dialog whose OK handler subscribes; without a pending stop id, the
                // push is registered at once. A missing connection or a denied permission both end
                // in the permission snackbar.
                val map = o as Map<String, Boolean>?
                if (screen.currentConnection() != null && PermissionUtils.hasNotificationPermission(map)) {
                    val connection = screen.currentConnection()!!
                    if (screen.pendingStopId != null) {
                        val builder = AlertDialog.Builder(screen.requireContext())
                        builder.setTitle(R.string.haf_pushdialog_set_connection_alert)
                        val conSubscriptionMessage =
                            StringUtils.getConSubscriptionMessage(screen.requireContext(), screen.pendingStopId)
                        builder.setMessage(conSubscriptionMessage)
                        builder.setPositiveButton(R.string.haf_ok, DialogOkClickListener(2, screen, connection))
                        builder.setNegativeButton(R.string.haf_cancel, DialogClickListener(4))
                        builder.show()
                    } else {
                        screen.registerPush(connection)
                    }
                } else {
                    PushAboViews.showPermissionSnackbar(screen.view)
                }
            }
        }
    }

    override fun onItemClick(view: View?, candidate: SmartLocationCandidate) {
        val controller = target as HeaderViewHolder
        val onCandidateClick = controller.onTmtClick
        onCandidateClick.invoke(candidate)
    }

    fun onJourneyLoaded(journey: JourneyItem) {
        val screen = target as ListScreen
        // Nothing opens unless the full stop list is available; the details screen then starts at
        // the journey's current stop.
        if (journey.isAllStopsAvailable()) {
            val navigator = screen.journeyDetails
            val stop = journey.allStops.getCurrentStop()
            val detailsScreen = JourneyDetailsScreen.newInstance(journey, stop)
            navigator.navigation.showViewAt(detailsScreen, 7)
        }
    }

    override fun onSearch(z: Boolean) {
        (target as ConnectionRequestFragment).startRequest(z)
    }

    override fun key(): String? {
        // Unlike apply, the key is read from target, not from an argument; a null params or a null
        // start gives a null key.
        val params: RequestParams? = target as RequestParams?
        if (params != null) {
            val location = params.start
            if (location != null) {
                return location.name
            }
        }
        return null
    }

    override fun getViewNavigation(): Navigation? {
        return (target as TalnolorBaseActivity).navigation
    }

    override fun onStopClicked(view: View?, stop: Stop?) {
        val screen = target as JourneyDetailsScreen
        // Taps are ignored when the stops-not-clickable setting is on or the stop is null.
        if (!SettingsStore.instance.getBoolean("JOURNEY_DETAIL_STOPS_NOT_CLICKABLE", false) && stop != null) {
            var location = stop.location
            // With main mast support on, a stop that has a main mast is shown as that main mast
            // instead.
            if (SettingsStore.instance.getBoolean("MAIN_MAST_SUPPORT", false) && location.mainMast != null) {
                location = location.mainMast
            }
            var dateTime: TalnolorDateTime? = null
            val request = LocationScreenConfig(null, LocationFunction.INFO)
            // Prefer the arrival time, fall back to the departure time
            val time = if (stop.arrivalTime > -1) stop.arrivalTime else stop.departureTime
            // A time of -1 counts as unknown. A known time is applied to the date of the journey's
            // stop sequence; if that sequence is not loaded, dateTime stays null.
            if (time > -1) {
                val journey = screen.journey
                val baseDate = if (journey != null && journey.hasStopSequenceLoaded()) {
                    journey.allStops.tariffInfo
                } else {
                    null
                }
                if (baseDate != null) {
                    dateTime = baseDate.copyWithTime(time)
                }
            } else if (!SettingsStore.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
                dateTime = TalnolorDateTime()
            }
            val departureScreen = LocationScreen.create(request, location, dateTime)
            NavigationUtils.getNavigation(screen).showViewAt(departureScreen, 7)
        }
    }

    override fun createItem(o: Any?): SelectableItem<*> {
        val fragment = target as NotificationFragment
        return PushSubscriptionItem(fragment.requireContext(), o as PushEventSource?)
    }

    override fun onGroupClicked(group: OptionUiGroup) {
        val screen = target as StationBoardOptionsScreen
        val groupScreen = StationBoardOptionsScreen.ScreenFactory.newInstance(
            screen.scope, group, null
        )
        NavigationUtils.getNavigation(screen).showViewAt(groupScreen, 7)
    }

    override fun onBearingChanged(bearing: Float, accuracy: Float) {
        (target as FollowCurrentPositionHandler).lastBearing = bearing
    }

    /**
     * Kind 5 returns the web view's goBack result; kind 14 and every other kind return false.
     */
    override fun run(): Boolean {
        when (kind) {
            5 -> return (target as WebViewScreenBase).goBack()
            14 -> {
                val screen = target as NewsFeedScreen
                val activity = screen.requireActivity()
                // The refresh runs in a coroutine of the activity's scope, so run returns before
                // the refresh finishes.
                LifecycleScopes.scopeOf(activity).launch {
                    screen.refresh()
                }
                return false
            }
            else -> {
                (target as ActionBarHolder).update(null, true)
                return false
            }
        }
    }
}
