/*
 * A Runnable that holds two untyped slots and an integer kind; run() picks a branch by kind, casts
 * the slots and performs one hand-off step. Kind 1 loads a connection on the calling thread and
 * posts either kind 2 of this class with the failure or DeferredAction kind 2 with the result to
 * the UI thread. Kind 3 completes main activity startup and may show a smart review dialog. The
 * fallback branch works out subscription and save flags away from the UI and posts DetailsUiUpdate
 * with them. Other kinds forward one value to a target: map layers, nearby locations, state flows,
 * consumers, request queue workers, pager indicators, tariff loading and push screens.
 */
package talnolor

import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import de.talnolor.android.DeepLinkHandler
import de.talnolor.android.UniversalLinkHandler as ParameterHandler
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.data.Location
import de.talnolor.googlemap.component.GoogleMapComponent
import de.talnolor.reviews.view.SmartReviewView
import de.talnolor.spf.R
import de.talnolor.tariff.xbook.ui.ExternalLinkTaxiBookingViewModel
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.DisableableViewPager
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.UiUtils
import de.talnolor.utils.toRequestError
import de.talnolor.app.MainConfig
import de.talnolor.data.MapLayer
import de.talnolor.data.PushEvent
import de.talnolor.utils.runOnUiThread
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.core.util.Consumer as ResultConsumer
import androidx.lifecycle.ViewModelProvider
import de.talnolor.platform.PlatformKit

/**
 * The kind comes first here, unlike DeferredAction, whose kind is the last constructor argument.
 */
class DispatchingTwoValueRunnable(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val f = first as ParameterHandler
                @Suppress("UNCHECKED_CAST")
                val g = second as HashMap<String, String>
                ParameterHandler.resolveLinkLocations(f, g)
            }
            1 -> {
                val f = first as DeepLinkHandler
                val g = second as ConnectionRequest
                val connection: Connection
                // ConnectionLoader.load runs on whatever thread calls run(), and the result is
                // handed back through runOnUiThread either way.
                try {
                    connection = ConnectionLoader.load(f.activity, g)
                } catch (t: Throwable) {
                    f.progressDialog?.dismiss()
                    // The return skips the success post below, so only one of the two follow-ups
                    // is ever queued.
                    runOnUiThread(DispatchingTwoValueRunnable(2, f, t))
                    return
                }
                // On success the slots are passed in the order DeferredAction kind 2 casts them:
                // handler, connection, request.
                runOnUiThread(DeferredAction(f, connection, g, 2))
            }
            2 -> {
                val f = first as DeepLinkHandler
                val g = second as Throwable
                // The throwable is turned into a request error and then into a user-facing message
                // for the activity.
                val error = g.toRequestError()
                val activity = f.activity
                UiUtils.showToast(activity, ErrorMessageFormatter.formatErrorForOutput(activity, error), 1)
            }
            3 -> {
                val f = first as MainScreenActivity.ViewCallbacks
                val g = second as SmartReviewManager
                // The initialized flag is set before onInitialized runs, so code inside that
                // callback already sees it as true.
                f.activity.initialized = true
                f.activity.onInitialized()

                // restorePending is only ever set here, never cleared.
                if (f.activity.isRestored()) {
                    f.activity.restorePending = true
                }

                // A missing root means no page has become current yet, so the default action fills
                // both. The second check covers the case where a root exists but the current page
                // is null.
                if (f.activity.navigation!!.rootPage == null) {
                    // The root page is set by the first page that becomes current.
                    f.activity.navigation!!.setCurrentPage(MainScreenActivity.createDefaultAction())
                }
                if (f.activity.navigation!!.currentPage == null) {
                    f.activity.navigation!!.setCurrentPage(MainScreenActivity.createDefaultAction())
                }
                f.activity.window.decorView
                    .setBackgroundResource(R.drawable.haf_background_window)

                // The trigger store is evaluated only when a database exists; a missing database
                // makes storeReady false.
                val storeReady = PlatformKit.getInstance().isStoreAvailable(g.context) &&
                        g.database.let { it != null && g.triggerStore.evaluate(it) }
                // The dialog also needs SMARTREVIEW_AS_DIALOG, which counts as false when the key
                // is absent.
                if (storeReady && MainConfig.instance.getBoolean("SMARTREVIEW_AS_DIALOG", false)) {
                    val activity = f.activity
                    val dismissCallback = MultiCallback(3, g)

                    val view = LayoutInflater.from(activity)
                        .inflate(de.talnolor.android.R.layout.haf_view_smart_review_dialog, null) as SmartReviewView
                    val builder = AlertDialog.Builder(activity)
                    builder.setView(view)
                    // Dismissing the dialog calls MultiCallback kind 3 with the review manager.
                    builder.setOnDismissListener(DismissListener(dismissCallback))

                    val dialog = builder.create()
                    // The review view gets a listener that holds the created dialog, so it is
                    // attached after create() and before show().
                    view.setStateChangedListener(ReviewStateListener(dialog))
                    dialog.show()
                }
            }
            4 -> {
                val f: Activity = first as TalnolorBaseActivity
                val g = second as TrmLocationSpec
                // Both placement containers are hidden only when the location type is NONE; otherwise
                // their visibility is left unchanged.
                if (g.locationType == de.talnolor.trm.TrmLocationType.NONE) {
                    f.findViewById<View>(de.talnolor.common.R.id.trm_main_container_top).visibility = View.GONE
                    f.findViewById<View>(de.talnolor.common.R.id.trm_main_container_bottom).visibility = View.GONE
                }
            }
            5 -> {
                GoogleMapComponent.applyLayer(first as GoogleMapComponent, second as MapLayer)
            }
            6 -> {
                val f = first as NearbyPoiCallback
                @Suppress("UNCHECKED_CAST")
                val g = second as List<Location>?
                f.view.resultAdapter?.setLocations(g ?: emptyList(), f.view.clickListener)
                f.view.setLoadingState(false, g.isNullOrEmpty())
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val f = first as MutableStateFlow<Any?>
                // Any value is written without a type check; the flow's actual element type is not
                // verified.
                f.value = second
            }
            8 -> {
                val f = first as LocationPickerController
                val g = second as Location
                f.onLocationSelected.invoke(g)
            }
            9 -> {
                val f = first as RequestQueue.Worker
                val g = second as RequestQueue.Request
                // A cancelled worker finishes without running the request. Otherwise running is
                // reset to false before execute is called.
                if (f.cancelled) {
                    f.finish()
                } else {
                    f.running = false
                    f.execute(false, g)
                }
            }
            10 -> {
                val f = first as ActiveConnectionManager
                val g = second as Connection
                val abo = PushRepository.instance.findAbo(g)
                // Comparing with true also covers a null abo, so connections without an abo are
                // skipped.
                if (abo?.isNavigationAbo == true) { // only for navigation abos
                    PushSync(f.context).updateSubscription(abo.id, ScopedHelper())
                }
            }
            11 -> {
                val f = first as MessageHost
                val g = second as CharSequence
                f.messageView.show(g)
            }
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val f = first as ResultConsumer<Any?>
                f.accept(second)
            }
            13 -> {
                val f = first as PagerScreen
                val g: ViewPager = second as DisableableViewPager
                // ViewPager.currentItem counts from zero, so the first page gives position 1.
                f.indicator.setPosition(g.currentItem + 1)
            }
            14 -> {
                val f = first as TariffScreenViewModel
                val g = second as TalnolorTariffRequestParams
                f.tariffLoader.load(g)
            }
            15 -> {
                val f = first as ExternalLinkTaxiBookingViewModel
                val g = second as ConnectionRequest
                f.startConnectionSearch(g)
            }
            16 -> {
                val f: Fragment = first as TicketWebFragment
                val g = second as String
                // Only the resolved URL is supplied; the remaining arguments are empty strings,
                // nulls and false.
                val webFragment = TicketWebFragment.create(
                    TicketingUrlUtils.resolveUrl(f.requireContext(), g), "", "", null,
                    null, false
                )
                NavigationUtils.getNavigation(f).showView(webFragment, null, 7)
            }
            17 -> {
                val f = first as PushSubscribeFragment
                val g = second as CharSequence

                f.progressDialog?.dismiss()
                val fragment: Fragment = f
                val navigation = NavigationUtils.getNavigation(fragment)
                // The error dialog appears only if this fragment is still the current view; the
                // progress dialog is dismissed in either case.
                if (fragment == navigation.currentView) {
                    val builder = AlertDialog.Builder(fragment.requireContext())
                    builder.setTitle(R.string.haf_error_push)
                    builder.setMessage(g)
                    builder.setNegativeButton(R.string.haf_cancel, null)
                    builder.show()
                }
            }
            18 -> {
                val f = first as NotificationFragment
                val g = second as PushEvent
                // requireView throws IllegalStateException if the fragment has no view. Otherwise
                // the work is queued again on that view with PostedTask kind 24.
                f.requireView().post(PostedTask(24, f, g))
            }
            19 -> {
                val f = first as NotificationFragment
                val g = second as PushAbo
                // The same scope name picks the view model store and is also placed in the new
                // fragment's arguments under "ScopedViewModels.scopeName".
                val storeName = ViewModelScopes.scopeNameOf(f)
                ViewModelProvider(ViewModelScopes.viewModelStoreOwnerOf(f.requireActivity(), f, storeName))
                    .get(PushAboViewModel::class.java).loadAbo(g, false)

                val subscribeFragment = PushSubscribeFragment()
                val bundle = Bundle()
                bundle.putString("ScopedViewModels.scopeName", storeName)
                subscribeFragment.arguments = bundle
                NavigationUtils.getNavigation(f).showView(subscribeFragment, Push, 7)
            }
            20 -> {
                val f = first as ProgressDialogCallback
                val g = second as ProgressDialog
                // The message is set before show() so the dialog opens with its text.
                g.setMessage(f.fragment.requireContext().getString(R.string.haf_pushdialog_set_connection_alert))
                g.show()
            }
            21 -> {
                val f = first as ConnectionDetailsScreen
                val g = second as List<Any?>
                val builder = AlertDialog.Builder(f.requireContext())
                builder.setTitle(R.string.haf_pushdialog_title)
                // Titles come from mapping each list element through AboTitleMapper; the click
                // listener receives the same list, so a chosen index points back to its element.
                builder.setItems(
                    g.map(AboTitleMapper()).toTypedArray(),
                    PushMenuDialogListener(5, g)
                )
                builder.setOnDismissListener(PushDialogDismissListener(f))
                builder.create().show()
            }
            22 -> {
                val f = first as ConnectionDetailsScreen
                val g = second as PushAbo?
                f.toggleSubscription(g?.id)
            }
            else -> {
                val f = first as ConnectionDetailsScreen.ConnectionUpdateTask
                val g = second as Connection
                // The subscription action is enabled only when push flag 1 is on, the connection
                // is subscribed, and the details state is not locked.
                val subscriptionEnabled = MainConfig.instance.isPushFlagEnabled(1) && PushRepository.instance
                    .isSubscribed(g) && !f.screen.detailsState.locked

                // saving is offered only if enabled, not yet stored and not a single walk
                var canSave = true
                if (MainConfig.instance.isConnectionStorageEnabled()) {
                    val connectionStore = ConnectionStore.getInstance(f.screen.requireContext())
                    // The contains check runs while holding the store instance's lock.
                    val stored = synchronized(connectionStore) { connectionStore.store.contains(g) }
                    // && binds tighter than ||, so saving is refused when the connection is
                    // already stored or consists of exactly one footway section; two walking
                    // sections still allow saving.
                    if (stored || g.sectionCount == 1 && g.getSection(0) is FootwaySection) {
                        canSave = false
                    }
                } else {
                    canSave = false
                }

                // Both flags are computed on the current thread and applied to the views on the UI
                // thread.
                runOnUiThread(DetailsUiUpdate(g, f, subscriptionEnabled, canSave))
            }
        }
    }
}
