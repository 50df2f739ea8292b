/*
 * Runs one of many small deferred actions, chosen by caseId when run is called. Each case casts
 * first and second to the types it expects, so a mismatched pairing fails with ClassCastException
 * at run time rather than at construction. The actions range from rethrowing strict-mode
 * violations and updating home-screen views to dispatching fragment results, starting background
 * work and releasing a semaphore after running a task. Any id not listed falls through to the
 * Runnable-plus-Semaphore branch.
 */
package talnolor

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.DeepLinkHandler
import de.talnolor.android.UniversalLinkHandler as ParameterHandler
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocationHistoryStore
import de.talnolor.googlemap.component.GoogleMapComponent
import de.talnolor.home.view.HomeModuleActiveConnectionView
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.utils.ConcurrencyUtils
import de.talnolor.utils.livedata.Event
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.Semaphore
import de.talnolor.utils.isWear
import talnolor.ScreenConfiguration as RequestConfiguration
import talnolor.DeferredAction as ScreenTaskRunnable
import talnolor.LocationListFragment as ErrorDisplayFragment
import androidx.fragment.app.strictmode.Violation as StrictModeViolation
import androidx.lifecycle.MutableLiveData as EventLiveData
import de.talnolor.data.history.SmartLocation

/**
 * first and second are untyped payloads whose meaning depends entirely on caseId.
 */
class SwitchRunnable(
    val caseId: Int, val first: Any?, val second: Any?,
) : Runnable {

    override fun run() {
        when (caseId) {
            0 -> {
                val tag = first as String
                val violation = second as StrictModeViolation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $tag", violation)
                // The violation is logged and then rethrown, so it propagates out of whatever
                // thread runs this runnable.
                throw violation
            }
            1 -> {
                second as ResultObserver
                Collections.emptyList<Any>()
                throw NullPointerException()
            }
            2 -> {
                val receiver = first as ParameterHandler
                @Suppress("UNCHECKED_CAST")
                val parameters = second as HashMap<String, String>
                ParameterHandler.finishLinkAndDismiss(receiver, parameters)
            }
            3 -> {
                val handler = first as DeepLinkHandler
                val location = second as Location
                // The map is opened for the given location, with null passed as the first
                // argument.
                handler.openMap(null, location)
            }
            4 -> {
                val store = first as SmartLocationHistoryStore
                val item = second as HistoryItem<SmartLocation>
                store.saveItem(item)
            }
            5 -> {
                val screen = second as WebViewScreenBase
                val scriptName = first as String
                // The "javascript:" prefix makes the WebView evaluate the string as script in the
                // loaded page instead of navigating to it.
                screen.webView.loadUrl("javascript:" + scriptName)
            }
            6 -> {
                GoogleMapComponent.runCallbacks(first as Runnable, second as Runnable)
            }
            7 -> {
                val homeModule = first as HomeModuleActiveConnectionView
                val connection = second as Connection?
                homeModule.loadingBar?.setVisibility(View.GONE)
                if (connection != null) {
                    homeModule.noContentLayout?.setVisibility(View.GONE)
                    // The connection is shown only if a content view exists: overview data is
                    // derived from the connection, walk info is hidden and travel infos are capped
                    // at two lines.
                    if (homeModule.contentView != null) {
                        homeModule.contentView!!.setConnection(
                            HomeModuleActiveConnectionView.createOverviewData(connection),
                            connection, -1, false, false,
                            null, "HomeFavoriteJourneysJourneyInfo", null
                        )
                        homeModule.contentView!!.setVisibility(View.VISIBLE)
                        homeModule.contentView!!.setWalkInfoVisible(false)
                        homeModule.contentView!!.setTravelInfosFixLinesCount(2)
                    }
                } else {
                    // Without a connection, the empty-state layout and error text appear, and both
                    // the content and header views are hidden.
                    homeModule.noContentLayout?.setVisibility(View.VISIBLE)
                    homeModule.errorText?.setVisibility(View.VISIBLE)
                    homeModule.contentView?.setVisibility(View.GONE)
                    homeModule.headerView?.setVisibility(View.GONE)
                }
                // Invalidating forces a redraw after the visibility changes above.
                homeModule.invalidate()
            }
            8 -> {
                @Suppress("UNCHECKED_CAST")
                val liveData = first as EventLiveData<Event<*>>
                // The payload is wrapped in a fresh Event. Setting value on LiveData must happen
                // on the main thread.
                liveData.value = Event(second)
            }
            9 -> {
                val listener = first as FollowModeController.Listener
                // This case always reports follow mode as switched off and passes second as the
                // target.
                listener.onFollowModeChanged(false, second as FollowModeController.FollowTarget)
            }
            10 -> {
                val source = first as ProgressSource
                val listener = second as ItemListener
                // Progress values are read from the source when the runnable executes, not when it
                // is created.
                listener.onProgress(source.progressCurrent, source.progressTotal)
            }
            11 -> {
                val callback = first as ProgressDialogHandler
                val dialog = second as ProgressDialog
                // The dialog is dismissed before navigating back. The owner's subscription
                // trigger, if any, then receives an empty Bundle as its result.
                dialog.dismiss()
                val inFragment = callback.owner
                NavigationUtils.getNavigation(inFragment).goBack()
                val trigger = callback.owner.subscriptionTrigger
                if (trigger != null) {
                    val result = Bundle()
                    FragmentResultManager.dispatchResult(result, trigger)
                }
            }
            12 -> {
                val scrollFragment = first as CombinedConnectionDepartureFragment
                val configuration = second as RequestConfiguration
                // The first tab whose view is a ConnectionRequestScreen receives the
                // configuration. If there is none, the configuration is dropped but the tab
                // selection below still happens.
                val capConnectionScreen = scrollFragment.getTabInfos().firstOrNull { it.talnolorView is ConnectionRequestScreen }?.talnolorView as? ConnectionRequestScreen
                if (capConnectionScreen != null) {
                    capConnectionScreen.applyConfiguration(configuration)
                }
                // Before the fragment has a view, the selection is stored in its arguments for
                // later use. Once a view exists, the switch is posted to the view's message queue
                // instead.
                if (scrollFragment.getView() == null) {
                    scrollFragment.requireArguments().putInt("CombinedConnectionDepartureScreen.ARG_SELECTION_KEY", 1)
                } else {
                    val view = scrollFragment.requireView()
                    view.post(ViewPagerSelectRunnable(0, 1, scrollFragment))
                }
            }
            13 -> {
                val screen = first as ConnectionDetailsScreen
                val connection = second as Connection?
                val progressDialog = ProgressDialog(screen.requireContext())
                ConcurrencyUtils.runOnBackgroundThread(ScreenTaskRunnable(screen, connection, progressDialog, 10))
            }
            14 -> {
                val errorFragment = first as ErrorDisplayFragment
                val error = second as CharSequence
                val builder = AlertDialog.Builder(errorFragment.requireContext())
                val title = errorFragment.getResources().getString(R.string.haf_error_caption)
                builder.setTitle(title)
                builder.setMessage(error)
                builder.setCancelable(true)
                // Cancelling and pressing the positive button are both routed through handlers
                // that hold the fragment.
                builder.setOnCancelListener(FragmentCancelListener(1, errorFragment))
                builder.setPositiveButton(de.talnolor.android.R.string.haf_back, DialogClickHandler(8, errorFragment))
                val dialog = builder.create()
                val emptyView = errorFragment.emptyView
                // The empty view, if present, is cleared just before the dialog appears.
                emptyView?.removeAllViews()
                dialog.show()
            }
            else -> {
                val run = first as Runnable
                val semaphore = second as Semaphore
                val isWear = isWear
                run.run()
                // The release happens only after run returns normally. If run throws, the permit
                // is never released and any thread waiting on the semaphore stays blocked.
                semaphore.release()
            }
        }
    }

    /**
     * This constructor takes second first and first as a String, then forwards them in the primary
     * constructor's order.
     */
    constructor(
        second: Any?, caseId: Int, first: String?,
    ) : this(caseId, first, second)
}
