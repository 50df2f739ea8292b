/*
 * Performs one small deferred action chosen by an integer type code, each on a different kind of
 * target object, so one Runnable class can be posted for many screens and components. Each branch
 * casts target to the class it expects, so pairing a type with a target of another class fails
 * with ClassCastException when run. Type 1 and every value not listed fall through to the else
 * branch, which treats the target as an EmptyAdapterView. Type 11 posts a new instance of itself,
 * and type 9 queues a further ViewActionTask on the UI thread.
 */
package talnolor

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import de.talnolor.android.R
import de.talnolor.android.DeepLinkHandler
import de.talnolor.app.menu.TalnolorDrawerProvider
import de.talnolor.data.history.History
import de.talnolor.googlemap.component.GoogleMapComponent
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.maps.flyout.Flyout
import de.talnolor.maps.view.DefaultMapContent
import de.talnolor.ticketing.web.TicketStorage
import de.talnolor.tracking.Webbug
import de.talnolor.ui.takemethere.view.TakeMeThereView
import de.talnolor.ui.view.EmptyAdapterView
import java.util.Arrays
import de.talnolor.utils.runOnUiThread
import de.talnolor.platform.PlatformKit

/**
 * Runs one of several posted actions on [target], selected by [type].
 */
class DispatchRunnable(val type: Int, val target: Any) : Runnable {

    override fun run() {
        // Branches run on whatever thread the runnable is posted to; the type is read only here,
        // so one instance always performs the same action.
        when (type) {
            0 -> {
                (target as ViewInteractionListener).setEnabledState(false)
            }

            2 -> {
                val requestState = target as LocationRequestState
                // The tracker lock is taken while the request state lock is held, so clearing
                // initialized, resetting every trigger flag to false and marking the tracker for
                // sync happen as one step for code that synchronizes on the request state.
                synchronized(requestState) {
                    requestState.initialized = false
                    val tracker = requestState.tracker
                    synchronized(tracker) {
                        Arrays.fill(tracker.triggerStates, false)
                        tracker.needsSync = true
                    }
                }
            }

            3 -> {
                target as ErrorHandler
                throw NullPointerException()
            }

            4 -> {
                val deepLinkHandler = target as DeepLinkHandler
                // The dialog is dismissed and its reference cleared, so a second run finds null
                // and does nothing.
                deepLinkHandler.progressDialog?.dismiss()
                deepLinkHandler.progressDialog = null
            }

            5 -> {
                TalnolorDrawerProvider.runPushStatusUpdate(target as TalnolorDrawerProvider)
            }

            // The detail pane is hidden and the list is shown again.
            6 -> {
                val eventsListFragment = target as EventsListFragment
                // The map container is hidden first, and the list is shown and mapShown cleared
                // afterwards, so updateMenuItems sees the list state.
                eventsListFragment.mapContainer?.visibility = View.GONE
                val detailFragment = eventsListFragment.mapFragment
                if (detailFragment != null) {
                    // commit schedules the removal rather than running it at once, so the detail
                    // fragment can still be attached while the list is made visible below.
                    val transaction = eventsListFragment.childFragmentManager.beginTransaction()
                    transaction.remove(detailFragment)
                    transaction.commit()
                }
                eventsListFragment.eventList?.visibility = View.VISIBLE
                eventsListFragment.mapShown = false
                eventsListFragment.updateMenuItems()
                // The screen view is tracked after the list is back in place, using the fragment's
                // activity; requireActivity throws if the fragment is detached.
                Webbug.trackScreen(eventsListFragment.requireActivity(), "events-main-list")
            }

            7 -> {
                GoogleMapComponent.removeClusterItems(target as GoogleMapComponent)
            }

            8 -> {
                HaconMapComponent.releaseMapView(target as HaconMapComponent)
            }

            9 -> {
                val stationTableFragment = target as StationTableFragment
                // The station is cleared through the search helper (result code 600) before the
                // tabs are cancelled and lose their listener.
                stationTableFragment.locationSearchHelper?.onLocationResult(null, 600)
                stationTableFragment.tabs?.cancel()
                stationTableFragment.tabs?.setListener(null)
                stationTableFragment.tabs?.reset()
                // After the tabs are reset, a follow-up task of kind 9 on this fragment is queued
                // on the UI thread.
                runOnUiThread(ViewActionTask(9, stationTableFragment))
            }

            10 -> {
                (target as StationTableResultScreen).stationList?.smoothScrollToPosition(0)
            }

            11 -> {
                val flyout = target as Flyout
                // keeps re-posting itself while the flyout is not closed
                if (flyout.state > Flyout.State.CLOSED) {
                    // The next refresh is scheduled before the current content refreshes, so an
                    // exception in refreshAll() does not stop the loop. The loop ends on the first
                    // run that finds the flyout closed.
                    flyout.handler.postDelayed(DispatchRunnable(11, flyout), Flyout.REFRESH_DELAY)
                    flyout.activeProvider?.refreshAll()
                }
            }

            12 -> {
                val liveMapTrainFlyout = target as LiveMapTrainFlyout
                // In follow mode the journey is set on the follow controller; otherwise the
                // controller focuses it with the flyout's minimum zoom level.
                if (liveMapTrainFlyout.followModeActive) {
                    liveMapTrainFlyout.followController.setJourney(liveMapTrainFlyout.journeyParams.journey)
                } else {
                    liveMapTrainFlyout.followController.focusJourney(liveMapTrainFlyout.journeyParams.journey, liveMapTrainFlyout.minZoomLevel)
                }
                // Details are loaded only when no journey is pending, no auto-show is awaited and
                // the live map's autoShowRoute is true; setting awaitingAutoShow keeps the next
                // run from starting a second load, and the return skips the map updates below.
                if (liveMapTrainFlyout.pendingJourney == null && !liveMapTrainFlyout.awaitingAutoShow && liveMapTrainFlyout.liveMap?.autoShowRoute == true) {
                    JourneyLoader.loadJourneyDetails(liveMapTrainFlyout, liveMapTrainFlyout.journeyParams.journey, liveMapTrainFlyout.JourneyFlyoutListener())
                    liveMapTrainFlyout.awaitingAutoShow = true
                    return
                }
                // A null live map also counts as auto-show off, and the pending journey is
                // removed; with auto-show on, it is removed and re-added asynchronously, but only
                // when both the view model and the pending journey are non-null.
                if (liveMapTrainFlyout.liveMap?.autoShowRoute != true) {
                    liveMapTrainFlyout.viewModel.removeFromMap(liveMapTrainFlyout.pendingJourney, MapSelectOptions(true))
                } else {
                    val viewModel = liveMapTrainFlyout.viewModel
                    val pendingJourney = liveMapTrainFlyout.pendingJourney
                    if (viewModel != null && pendingJourney != null) {
                        viewModel.removeFromMap(pendingJourney, MapSelectOptions(true))
                        liveMapTrainFlyout.viewModel.addToMapAsync(pendingJourney, MapSelectOptions(true))
                    }
                }
            }

            13 -> {
                val locationServiceHelper = target as LocationServiceController.LocationServiceHelper
                // The error dialog is shown on the activity of the helper's controller.
                PlatformKit.getInstance().showLocationServiceErrorDialog(locationServiceHelper.controller.activity)
            }

            14 -> {
                val defaultMapContent = target as DefaultMapContent
                // Moves screen-reader focus to the side drawer button.
                defaultMapContent.sideDrawerButton!!.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                defaultMapContent.sideDrawerButton!!.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
            }

            15 -> {
                (target as NavigateMapContent).setupPager()
            }

            16 -> {
                (target as LocationResolveRunnable).callback.onError(SearchError.INPUT_INCOMPLETE_START_TARGET)
            }

            17 -> {
                // Every entry in ids is cast to TicketStorage.Callback and run in list order; an
                // entry of another type throws ClassCastException and stops the remaining
                // callbacks.
                for (listener in (target as TicketStorage).ids) {
                    (listener as TicketStorage.Callback).run()
                }
            }

            18 -> {
                val newsFeedListScreen = target as NewsFeedListScreen
                // The view model reloads with the screen's context; requireContext throws if the
                // screen is no longer attached when this runs, and the same holds for type 19.
                newsFeedListScreen.viewModel.load(newsFeedListScreen.requireContext())
            }

            19 -> {
                val newsFeedScreen = target as NewsFeedScreen
                newsFeedScreen.viewModel.load(newsFeedScreen.requireContext())
            }

            20 -> {
                val baseActivityFragment = target as BaseActivityFragment
                val progressDialog = baseActivityFragment.dialog
                // The null check and the cleared reference make repeated runs harmless once the
                // dialog is gone.
                if (progressDialog != null) {
                    progressDialog.dismiss()
                    baseActivityFragment.dialog = null
                }
            }

            21 -> {
                val pushCenterMainScreen = target as PushCenterMainScreen
                // The refresh action is disabled before the subscriptions refresh starts; nothing
                // in this branch enables it again.
                pushCenterMainScreen.refreshAction?.setEnabled(false)
                pushCenterMainScreen.viewModel.refreshSubscriptions(pushCenterMainScreen.requireContext())
            }

            22 -> {
                val pushAboFragment = target as PushAboFragment
                // The auth screen gets this fragment's view model scope name in its arguments
                // before it is shown through the fragment's navigation.
                val scopeName = ViewModelScopes.scopeNameOf(pushAboFragment)
                val authScreen = PushAuthScreen()
                val arguments = Bundle()
                arguments.putString("ScopedViewModels.scopeName", scopeName)
                authScreen.arguments = arguments
                NavigationUtils.getNavigation(pushAboFragment).showViewAt(authScreen, 7)
            }

            23 -> {
                val loadViewFragment = target as LoadViewFragment
                loadViewFragment.fragment.progressDialog.show()
                loadViewFragment.fragment.progressDialog.setContentView(R.layout.haf_load_view)
            }

            24 -> {
                (target as ConnectionOverviewFragment).updateAboButtons()
            }

            25 -> {
                val refreshFragment = target as RefreshFragment
                // The spinner shows the isStopsLoading value read when this runs, so a later
                // change needs another run to appear.
                refreshFragment.swipeRefreshLayout?.setRefreshing(refreshFragment.isStopsLoading)
            }

            26 -> {
                val journeyDetailsScreen = target as JourneyDetailsScreen
                // A run that was posted before the screen was destroyed does nothing once
                // destroyed is set.
                if (!journeyDetailsScreen.destroyed) {
                    journeyDetailsScreen.rideController.join()
                }
            }

            27 -> {
                (target as RefreshScreen<*>).refresh()
            }

            28 -> {
                val takeMeThereView = target as TakeMeThereView
                // observeForever is not tied to any lifecycle, so the observer stays registered
                // until it is removed explicitly, and each run of this type registers it again.
                History.getQuickAccessLocationHistory().getLiveItems().observeForever(takeMeThereView.liveItemsObserver)
            }

            else -> {
                // Handles type 1 and every type not listed above; progressMode shows exactly one
                // of the progress bar and the text view and hides the other.
                val emptyAdapterView = target as EmptyAdapterView
                emptyAdapterView.progressBar.visibility = if (emptyAdapterView.progressMode) 0 else 8
                emptyAdapterView.textView.visibility = if (emptyAdapterView.progressMode) 8 else 0
            }
        }
    }
}
