/*
 * Runs one of many small UI operations on a target object, chosen by an integer action code given
 * at construction. Each code casts the target to the type that operation expects and calls into
 * it, so a mismatched code and target fails with a ClassCastException when run. Most branches are
 * single calls that show, refresh, toggle or load something. Code 5 is the largest: it merges
 * navigation back-stack states into one set of screen transitions and applies them in a single
 * fragment transaction. Any code without its own branch treats the target as a ProgressDialog and
 * shows it.
 */
package talnolor

import android.app.ProgressDialog
import android.content.Intent
import android.text.Html
import de.talnolor.app.MainConfig
import android.view.View
import androidx.activity.ComponentActivity
import de.talnolor.android.R
import de.talnolor.googlemap.component.GoogleMapComponent
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.map.screen.MapScreen
import de.talnolor.ui.notification.viewmodel.PushUpdateListener
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.ui.view.DateTimeButton
import de.talnolor.utils.StringUtils
import de.talnolor.utils.extension.DateFormatType
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import de.talnolor.utils.runOnUiThread

/**
 * The action code and target are fixed at construction, so one instance always repeats the same
 * operation each time run is called.
 */
class DispatchingUiRunnable(val action: Int, val target: Any) : Runnable {
    override fun run() {
        when (action) {
            0 ->
                (target as ComponentActivity).invalidateOptionsMenu()
            1 ->
                (target as androidx.appcompat.widget.Toolbar).showOverflowMenu()
            2 ->
                (target as androidx.emoji2.text.EmojiCompat).load()
            3 -> {
                target as ErrorHandler
                // Once the cast succeeds this branch always throws a NullPointerException; a
                // target of the wrong type throws ClassCastException first.
                throw NullPointerException()
            }
            4 -> {
                val target = target as TalnolorBaseActivity
                // Shows an EmptyScreen only when one is not already current, so running this twice
                // in a row does not push a second copy.
                if (target.navigation!!.currentView !is EmptyScreen) {
                    target.navigation!!.showView(EmptyScreen(), null, 7)
                }
            }
            5 -> {
                val target = target as FragmentPagerState
                // Clears the pending flag before the rebuild, so a request made while this runs
                // sets it again rather than being lost.
                target.updatePending = false
                val transactionCache = target.transactionCache
                val result = LinkedHashMap<Navigation.Screen, Navigation.ViewTransition>()
                var removeStates = listOf(target.currentState)
                val tmpItem = target.backStacks[target.currentPage]
                // The list holds the current page's back-stack states oldest first, followed by
                // the current state last; with no back stack for the page it holds only the
                // current state.
                removeStates = (tmpItem?.states ?: emptyList()) + removeStates
                // Walks back from the newest state until every screen has a transition assigned
                removeStates.takeLastWhile { state ->
                    for ((key, value) in state.transitions) {
                        // A screen keeps the first transition found, which comes from the newest
                        // state because takeLastWhile evaluates from the end. Example with two
                        // screens: the current state maps A to Show and the previous one maps A to
                        // Hide and B to Show, so the result is A Show and B Show, and the walk
                        // stops there.
                        if (result.containsKey(key)) continue
                        result[key] = value
                    }
                    // The state whose transitions fill the map has already been merged when this
                    // returns false, so the walk stops only after every screen is covered or the
                    // list runs out.
                    result.size < target.screens.size
                }
                val finishListener = TransitionFinishListener(target)
                val fragmentTransaction = transactionCache.fragmentManager.beginTransaction()
                for ((first, second) in result) {
                    // Screens without a registered host are skipped, and so are entries whose
                    // transition equals the one already applied.
                    val part = transactionCache.screenHosts[first] ?: continue
                    val transition = transactionCache.appliedTransitions[first]
                    if (transition != second) {
                        if (second is Navigation.ViewTransition.ShowView) {
                            // onShow fires only on a change from hidden to shown; a screen with no
                            // applied transition yet gets its fragment placed without onShow.
                            if (transition == Navigation.ViewTransition.HideTransition) part.onShow()
                            val containerId = part.getContainerId()
                            fragmentTransaction.replace(containerId, second.talnolorView)
                        } else if (second is Navigation.ViewTransition.HideTransition) {
                            // A screen with no applied transition yet also counts as visible here,
                            // so onHide fires for it as well.
                            if (transition != Navigation.ViewTransition.HideTransition) part.onHide()
                            val fragmentManager = transactionCache.fragmentManager
                            val containerId = part.getContainerId()
                            val fragment = fragmentManager.findFragmentById(containerId)
                            // Removal happens only if a fragment actually occupies the host's
                            // container.
                            if (fragment != null) fragmentTransaction.remove(fragment)
                        }
                    }
                }
                val commitCallback = CallbackRunnable(3, finishListener)
                // Runs once the transaction is committed; a transaction with it is not added to the
                // back stack.
                fragmentTransaction.runOnCommit(commitCallback)
                // Committing while allowing state loss lets this run even after the activity has
                // saved its state, at the cost of the change possibly not being restored.
                fragmentTransaction.commitAllowingStateLoss()
                transactionCache.appliedTransitions.clear()
                // The applied map is swapped for the new result right after the commit call, so
                // the next run compares against these transitions.
                transactionCache.appliedTransitions.putAll(result)
                val backHandler = target.backHandler
                val backStack = target.backStacks[target.currentPage]
                // Back handling stays on away from the root page, or on the root page when its
                // back stack holds at least two states; one state on the root page disables it.
                backHandler.isEnabled = target.currentPage != target.rootPage || (backStack != null && backStack.states.size > 1)
            }
            6 -> {
                val target = target as EventsListFragment
                target.updateMenuItems()
            }
            7 ->
                GoogleMapComponent.updateMapView(target as GoogleMapComponent)
            8 ->
                (target as TileOverlay).detach()
            9 -> {
                val expandableSection = target as StationTableResultScreen

                // A null content view leaves everything unchanged; any visibility other than
                // VISIBLE, including INVISIBLE, becomes VISIBLE.
                if (expandableSection.content?.visibility == View.VISIBLE) {
                    expandableSection.content?.visibility = View.GONE
                } else {
                    expandableSection.content?.visibility = View.VISIBLE
                }
            }
            10 -> {
                val target = target as StationTableFragment
                // Puts new request options into the fragment's request options, then invalidates
                // the tabs when present and posts a follow-up task to the UI thread.
                val requestOptions = RequestOptions(null, null, true)
                target.requestOptions.setRequestParams(requestOptions)
                val dateTimeController = target.tabs
                if (dateTimeController != null) dateTimeController.invalidate()
                runOnUiThread(ViewActionTask(9, target))
            }
            11 -> {
                val target = target as StationTableResultScreen
                val recyclerView = target.stationList
                // Jumps the list back to its first row; nothing happens when the list is not
                // created.
                recyclerView?.scrollToPosition(0)
            }
            12 -> {
                val target = target as MapScreen
                val flyout = target.flyout
                if (flyout != null) {
                    // The flyout is registered only when one exists.
                    flyout.registerHost(target)
                }
            }
            13 ->
                (target as ShowableDialog).setVisible(true)
            14 -> {
                val target = target as ItemListener
                target.onStatusChanged(ConnectionStatus.NAVIGATION_PAUSED)
            }
            15 -> {
                val target = target as NavigateMapContent
                val navigation = target.navigation
                // Pausing is attempted only for an existing, active navigation.
                if (navigation != null && navigation.isActive) navigation.pause()
            }
            16 ->
                (target as ChangeTimeScreen).setBusy(true)
            17 -> {
                val controller = target as DateTimeController
                val view = controller.fragment.view
                if (view != null) {
                    // The button is looked up again only when the fragment has a view; otherwise
                    // the earlier button, if any, is kept.
                    controller.button = view.findViewById<DateTimeButton>(de.talnolor.spf.R.id.button_datetime)
                }
                controller.button?.setOnClickListener(controller.ButtonClickListener())
                val button = controller.button
                if (button != null) {
                    // The direction label is the short departure or arrival string, depending on
                    // the date provider.
                    val direction = if (controller.dateProvider.isDeparture) {
                        controller.context.getString(de.talnolor.spf.R.string.haf_departure_short)
                    } else {
                        controller.context.getString(de.talnolor.spf.R.string.haf_arrival_short)
                    }
                    val dateTime = controller.dateTime
                    val text: String
                    val description: String
                    // With a set date-time the label shows direction, date and time, and the
                    // spoken description uses the DESCRIPTION date format. Without one both read
                    // as the "now" string.
                    if (dateTime != null) {
                        val niceDate = StringUtils.getNiceDate(controller.context, dateTime, false, true,
                                if (controller.shortDateFormat) DateFormatType.SHORT else DateFormatType.NORMAL)
                        val niceTime = StringUtils.getNiceTime(controller.context, dateTime)
                        text = controller.context.getString(de.talnolor.spf.R.string.haf_datetime_arrdep_format, direction,
                                niceDate, niceTime)
                        description = controller.context.getString(de.talnolor.spf.R.string.haf_descr_date_prefix) + " " +
                                StringUtils.getNiceDate(controller.context, dateTime, false, true, DateFormatType.DESCRIPTION) + " " +
                                controller.context.getString(de.talnolor.spf.R.string.haf_descr_time_prefix) + " " + niceTime
                    } else {
                        val context = controller.context
                        text = context.getString(de.talnolor.spf.R.string.haf_now_arrdep_format, direction,
                                context.getString(de.talnolor.spf.R.string.haf_date_now))
                        description = controller.context.getString(de.talnolor.spf.R.string.haf_descr_time_prefix) + " " +
                                controller.context.getString(de.talnolor.spf.R.string.haf_date_now)
                    }
                    // The visible label is parsed as HTML, so markup in the format string is
                    // rendered. The content description built below uses plain strings.
                    val spanned = Html.fromHtml(text)
                    button.setText(spanned)
                    val context = controller.context
                    button.setContentDescription(context.getString(de.talnolor.spf.R.string.haf_descr_datetime_arrdep_format,
                            context.getString(if (controller.dateProvider.isDeparture) de.talnolor.spf.R.string.haf_descr_dep
                            else de.talnolor.spf.R.string.haf_descr_arr), description))
                }
            }
            18 -> {
                val target = target as TariffListScreen
                target.tariffScreenViewModel.tariffLoader.load()
            }
            19 -> {
                val target = target as RoutePreviewScreen
                // A refresh starts only once order details have been loaded.
                if (target.viewModel.orderDetailsLive.value != null) {
                    target.viewModel.launchRefresh()
                }
            }
            20 ->
                (target as TicketListFragment).waitText.setVisibility(View.GONE)
            21 -> {
                val target = target as PushCenterMainScreen
                val actionView = target.refreshAction
                if (actionView != null) {
                    // Disables the refresh action view, when it exists, so it cannot be triggered
                    // again meanwhile.
                    actionView.setEnabled(false)
                }
            }
            22 -> {
                val target = target as PushAboFragment
                // The interval screen gets the same view-model scope name as this fragment.
                val pushIntervalFragment = PushIntervalFragment.newInstance(ViewModelScopes.scopeNameOf(target), null)
                NavigationUtils.getNavigation(target).showViewAt(pushIntervalFragment, 7)
            }
            23 -> {
                val target = target as NotificationFragment
                LocalBroadcastHelper.getInstance(target.requireContext())
                        .sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))
            }
            24 -> {
                val target = target as PushUpdateListener
                if (MainConfig.getInstance().isPushEnabled()) {
                    // Sync runs only when push is enabled in the main configuration, and its
                    // result goes to a callback that holds the target.
                    PushSync(target.context, target.updater).sync(PushSyncCallback(target), false)
                }
            }
            25 -> {
                val target = target as ConnectionOverviewAdapter
                val overviewFooterNode = target.overviewFooterNode
                if (overviewFooterNode != null) {
                    // Flips the footer's penalty editor between shown and hidden, then reports
                    // only that node as changed.
                    overviewFooterNode.penaltyEditorVisible = !overviewFooterNode.penaltyEditorVisible
                    target.notifyNodeChanged(overviewFooterNode)
                }
            }
            26 ->
                (target as ConnectionRequestScreen).presenter.updateRequest()
            27 -> {
                val target = target as JourneyDetailsScreen
                // Skips the load while one is already running.
                if (!target.isLoading) target.loadJourney(target.journey, true)
            }
            28 -> {
                val target = target as RefreshScreen<*>
                target.refresh()
            }
            else ->
                (target as ProgressDialog).show()
        }
    }
}
