/*
 * Packs many small follow-up UI actions into one Runnable type. In run, the integer kind picks a
 * branch, and that branch casts target to the type it needs before acting on it. Kinds 0 to 23
 * each have their own branch, and any other value treats target as a View. No state is kept beyond
 * the two fields, so each kind must be paired with a target of the matching type, or the cast
 * fails at run time. Most branches navigate through NavigationUtils, update a view's contents, or
 * report to a callback.
 */
package talnolor

import android.app.Activity
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedDispatcher
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.DeepLinkHandler
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.googlemap.component.GoogleMapComponent
import de.talnolor.location.info.LineStatusLineView
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.ui.view.HorizontalSwipeLayout
import de.talnolor.ui.view.ProductLineView
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.PushUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.putRequestParams
import java.util.Collections
import de.talnolor.notification.messaging.PushMessageHandler
import de.talnolor.utils.runOnUiThread
import talnolor.LocationPagerAdapter as StationsAdapter
import talnolor.CurrentLocationHandler as PositioningErrorHandler
import de.talnolor.platform.PlatformKit
import talnolor.LocationDeparturesPageFragment as StationItem

// Runs one of several deferred actions on target, chosen by kind.
class TaskRunnable(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // Triggers the dispatcher's back handling as if back had been pressed.
            0 -> (target as OnBackPressedDispatcher).onBackPressed()
            1 -> {
                (target as ViewInteractionListener).reset()
                throw NullPointerException()
            }
            2 -> {
                val handler = target as DeepLinkHandler
                // Shows the main page only when no page is shown yet, so an existing navigation
                // state is kept before the failure toast appears.
                if (handler.navigator.currentPage == null) {
                    handler.navigator.pushPage(TalnolorBaseActivity.getDefaultAction())
                }
                // The toast is shown in both cases, after any page push.
                UiUtils.showToast(handler.activityContext, R.string.haf_push_load_failed)
            }
            // Target must be a function taking no arguments; its return value is dropped.
            3 -> (target as Function0<*>).invoke()
            4 -> {
                val fragment: Fragment = target as BaseFragment
                // Does nothing when the fragment is not attached, since activity is then null.
                fragment.activity?.invalidateOptionsMenu()
            }
            5 -> GoogleMapComponent.streetviewAvailabilityCheckJob(target as GoogleMapComponent)
            6 -> {
                val adapter = target as StationsAdapter
                // Rebuilds the pages from scratch; clearing first means earlier entries never stay
                // next to new ones.
                adapter.fragments.clear()
                // A non-negative productFilter picks stations from locations by product, while a
                // negative one switches to favorite stations.
                if (adapter.productFilter >= 0) {
                    for (i in 0 until adapter.locations.size) {
                        val location = adapter.locations[i]
                        val filter = adapter.productFilter
                        // Filter 0 keeps every location, and a positive filter keeps a location
                        // only when the masks share a bit. For example, filter 4 with mask 6 gives
                        // 4 and is kept, while mask 3 gives 0 and is skipped.
                        if (filter == 0 || filter > 0 && (location.productMask and adapter.productFilter) != 0) {
                            // pendingFragments is read by the same index as locations; a location
                            // without a pending fragment at that index is skipped and does not
                            // count toward the limit.
                            if (adapter.pendingFragments.size > i) {
                                val item = adapter.pendingFragments[i] as StationItem
                                val currentFilter = adapter.productFilter
                                synchronized(item) {
                                    // Posts a StationFilterRunnable for this item with the current
                                    // filter through runOnUiThread while holding the item's lock.
                                    runOnUiThread(StationFilterRunnable(item, currentFilter, 0))
                                }
                                // In right-to-left mode each item is inserted at the front, so the
                                // page order is the reverse of locations.
                                if (adapter.rtl) {
                                    adapter.fragments.add(0, item)
                                } else {
                                    adapter.fragments.add(item)
                                }
                            }
                            // At most 15 entries are shown
                            if (adapter.fragments.size >= 15) {
                                break
                            }
                        }
                    }
                } else {
                    val favoriteStations = LocationUtils.favoriteStations
                    // Without a known position, the favorites keep the order LocationUtils
                    // returns.
                    val position = adapter.positioning?.point
                    if (position != null) {
                        // Orders the favorites with a distance comparator built from the current
                        // position.
                        Collections.sort(favoriteStations, LocationUtils.DistanceComparator(position))
                    }
                    // Caps the pages at 15, so 20 favorites give 15 pages and 4 give 4.
                    val count = Math.min(15, favoriteStations.size)
                    for (i in 0 until count) {
                        // Each favorite gets a new page fragment carrying the adapter's tracking
                        // values, and its filter runnable gets 0.
                        val item = StationItem.newInstance(favoriteStations[i] as Location, adapter.pressTrackingEvent, adapter.trackingParam, null)
                        synchronized(item) {
                            runOnUiThread(StationFilterRunnable(item, 0, 0))
                        }
                        if (adapter.rtl) {
                            adapter.fragments.add(0, item)
                        } else {
                            adapter.fragments.add(item)
                        }
                    }
                }
                // Notifies the pager once, after the whole list has been rebuilt.
                adapter.notifyDataSetChanged()
            }
            7 -> NavigationUtils.getNavigation(target as HomeFragment).showViewAt(HomeModuleStore(), 7)
            8 -> {
                val fragment = target as HomeModuleStore
                // Changes are confirmed with true before the screen is left.
                fragment.confirmChanges(true)
                NavigationUtils.getNavigation(fragment).goBack()
            }
            9 -> {
                val view = target as LineStatusLineView
                val provider = ProductResourceProvider(view.context, view.product)
                // With a divider, the icon keeps its old drawable and is made INVISIBLE, keeping
                // its space; otherwise it gets the provider's drawable and is shown.
                if (!view.showDivider) {
                    view.productIcon?.setImageDrawable(provider.getDrawable())
                }
                view.productIcon?.visibility = if (view.showDivider) View.INVISIBLE else View.VISIBLE
                view.nameView?.setProductAndVisibility(view.product)
                val percentageView = view.percentageView
                if (percentageView != null) {
                    val status = view.product.statistics
                    // The percentage badge needs statistics, an rtStyle and non-empty rtText; if
                    // any is missing, the badge is removed from layout with GONE.
                    if (status != null && status.rtStyle != null && !status.rtText.isNullOrEmpty()) {
                        percentageView.text = status.rtText
                            ?: view.context.getString(R.string.haf_location_line_percentage_unknown)
                        // A missing style color falls back to the unknown-percentage color
                        // resource, for both background and text.
                        val backgroundColor = status.rtStyle?.backgroundColor
                            ?: ContextCompat.getColor(view.context, R.color.haf_line_status_percentage_unknown)
                        // mutate keeps the color filter from reaching other views that share this
                        // background drawable.
                        percentageView.background.mutate().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP)
                        val textColor = status.rtStyle?.foregroundColor
                            ?: ContextCompat.getColor(view.context, R.color.haf_line_status_percentage_unknown)
                        percentageView.setTextColor(textColor)
                    } else {
                        percentageView.visibility = View.GONE
                    }
                }
                val statusView = view.himCountView
                if (statusView != null) {
                    val status = view.product.statistics
                    // The message count badge follows the same rule with himStyle and himText, but
                    // it is hidden as INVISIBLE, so its space is kept.
                    if (status != null && status.himStyle != null && !status.himText.isNullOrEmpty()) {
                        val style = status.himStyle
                        if (style != null) {
                            statusView.background.mutate().setColorFilter(style.backgroundColor, PorterDuff.Mode.SRC_ATOP)
                            statusView.setTextColor(style.foregroundColor)
                        }
                        statusView.text = status.himText
                    } else {
                        statusView.visibility = View.INVISIBLE
                    }
                }
            }
            10 -> {
                val fragment = target as StationTableFragment
                // Opens the station board options with the fragment's default request state,
                // passing null for the other two arguments.
                val screen = StationBoardOptionsScreen.ScreenFactory.newInstance(fragment.defaultRequestState, null, null)
                NavigationUtils.getNavigation(fragment).showViewAt(screen, 7)
            }
            11 -> (target as StartFragment).initiateFadeToBlack()
            12 -> (target as StationTableResultScreen).triggerRefresh()
            13 -> (target as WalkDirectionsFlyout).openCarNavFlyout()
            14 -> {
                val handler = target as PushMessageHandler
                PushUtils.showMissingDataMessage(handler.context, true)
            }
            15 -> {
                val screen = target as NavigationMapScreen
                // The details button is disabled first, in both branches, and is not re-enabled
                // here.
                screen.detailsButton.setEnabled(false)
                // When this argument is true, the details action just goes back instead of opening
                // a details screen.
                if (screen.requireArguments().getBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK")) {
                    NavigationUtils.getNavigation(screen).goBack()
                } else {
                    val connection = screen.connection
                    val requestParams = screen.progressSource?.request
                    // Without a connection, nothing further happens.
                    if (connection != null) {
                        val navigator = NavigationUtils.getNavigation(screen)
                        val activity = screen.requireActivity()
                        val bundle = Bundle()
                        if (requestParams != null) {
                            // Request params are passed on only when the progress source has a
                            // request.
                            bundle.putRequestParams("de.talnolor.arguments.details.requestParams", requestParams)
                        }
                        // Sets the map-action-as-back flag in the details screen's arguments.
                        bundle.putBoolean("de.talnolor.arguments.details.mapActionAsBack", true)
                        val detailsScreen = ConnectionDetailsScreen()
                        detailsScreen.arguments = bundle
                        if (activity != null) {
                            // The connection is selected on the overview view model before the
                            // details screen is shown.
                            ConnectionOverviewViewModel.create(activity, detailsScreen).selectConnection(connection, null)
                        }
                        navigator.showView(detailsScreen, null, 7)
                    }
                }
            }
            16 -> {
                val handler = target as PositioningErrorHandler
                // The callback first gets a null location with the handler's purpose, and then the
                // location service error dialog is shown.
                handler.callback.onLocationFound(null, handler.purpose)
                PlatformKit.getInstance().showLocationServiceErrorDialog(handler.context)
            }
            // Reports an incomplete start input to the resolver's callback.
            17 -> (target as LocationResolveRunnable).callback.onError(SearchError.INPUT_INCOMPLETE_START)
            18 -> {
                val screen = target as PushCenterMainScreen
                val detailsScreen = PushCenterDetailsScreen()
                NavigationUtils.getNavigation(screen).showViewAt(detailsScreen, 7)
            }
            19 -> NavigationUtils.getNavigation(target as PushAboFragment).goBack()
            20 -> {
                val listener = target as LoadViewFragment
                // The progress dialog is dismissed whether or not the fragment is still added.
                listener.fragment.progressDialog.dismiss()
                // requireActivity throws when the fragment is not attached, so the confirmation is
                // shown only while the fragment is added.
                if (listener.fragment.isAdded) {
                    PushAboViews.showConfirmation(
                        listener.fragment.requireActivity().findViewById<View>(de.talnolor.android.R.id.content_frame),
                        listener.fragment.editData.confirmationText
                    )
                }
                val fragment = listener.fragment
                // Navigation goes back in every case, and then an empty result bundle is
                // dispatched when a result key is set.
                NavigationUtils.getNavigation(fragment).goBack()
                val resultKey = listener.fragment.resultKey
                if (resultKey != null) {
                    FragmentResultManager.dispatchResult(Bundle(), resultKey)
                }
            }
            21 -> {
                val screen = target as ConnectionRequestScreen
                val viewModel = screen.requestViewModel
                // With the CONN_OPTIONS_PROFILES config flag on (default false), the active
                // profile is cleared too.
                if (MainConfig.instance.getBoolean("CONN_OPTIONS_PROFILES", false)) {
                    AppFeatures.getProfileProvider().setActiveProfile(null)
                }
                // Replaces the request parameters with a connection request whose three arguments
                // are all null.
                viewModel.requestParams.set(ConnectionRequest(null, null, null))
                if (screen.returnAfterReset) {
                    // Goes back only when the screen is set to return after a reset.
                    screen.handleBackAction()
                }
            }
            22 -> {
                val layout = target as HorizontalSwipeLayout
                // The rects are refreshed before the content is closed.
                layout.updateRects()
                layout.closeContent()
            }
            23 -> {
                val view = target as ProductLineView
                // Nothing happens when the view has no preview map screen.
                if (view.previewMapScreen != null) {
                    val activity: Activity = view.hostActivity
                    // A finishing or destroyed activity is skipped.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        val fragmentManager = (view.hostActivity as FragmentActivity).supportFragmentManager
                        // Runs only while the manager's state is not saved.
                        if (!fragmentManager.isStateSaved) {
                            val transaction = fragmentManager.beginTransaction()
                            // The removal is kept off the back stack, so back does not bring the
                            // preview map back.
                            transaction.disallowAddToBackStack()
                            transaction.remove(view.previewMapScreen!!)
                            // Committing after the state has been saved throws
                            // IllegalStateException, which the check above avoids.
                            transaction.commit()
                        }
                    }
                }
            }
            else -> {
                // Any kind other than 0 to 23, negative ones included, treats target as a View.
                val view = target as View
                view.clearFocus()
                // Focus is cleared first so that it is requested afresh.
                view.requestFocus()
                val imm = ContextCompat.getSystemService(view.context, InputMethodManager::class.java)
                // No keyboard is shown when the input method service is unavailable.
                imm?.showSoftInput(view, 1)
            }
        }
    }
}
