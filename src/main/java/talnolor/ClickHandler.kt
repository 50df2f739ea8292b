/*
 * Runs one of many screen actions on a view click, chosen by an integer id fixed at construction,
 * with target cast to the type that action expects. Each branch casts target itself, so a wrong
 * pairing of id and target fails with ClassCastException only when clicked, not when the handler
 * is built. Most branches pass the work on to navigation, tracking, dialogs or view-model calls on
 * the target, and the handler keeps no state of its own. Any id outside 0 to 28, negatives
 * included, falls into the last branch, which expects a ProfileSelectFragment.
 */
package talnolor

import androidx.lifecycle.viewModelScope
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.NumberPicker
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.events.R
import de.talnolor.events.EventFilterBar
import de.talnolor.home.view.HomeModuleOneFieldSearchView
import de.talnolor.home.view.HomeModuleTakeMeView
import de.talnolor.home.view.HomeModuleView
import de.talnolor.map.screen.MapScreen
import de.talnolor.tracking.Webbug
import de.talnolor.ui.draganddrop.view.DragAndDropHistoryItemView
import de.talnolor.ui.view.DialTakeMeThereItemView
import de.talnolor.ui.view.ProductLineView
import talnolor.WebViewScreenBase as WebViewScreen

/**
 * Click listener that runs the action selected by [id] on [target].
 */
class ClickHandler (val id: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        // Ids 0 to 28 each select one branch; every other value takes the else branch.
        when (id) {
            0 -> {
                val home = target as ClosableScreen
                // The close callback runs first, while the screen is still current, and goBack
                // follows.
                home.closeHandler.onClose()
                NavigationUtils.getNavigation(home).goBack()
            }
            1 -> {
                val f = target as EventDetailsFragment
                Webbug.trackEvent("events-detailmap-pressed")
                val context: Context = f.requireContext()
                val mapScreen = EventOverlayScreen()
                // Uses the events map config only when it can be loaded for this context;
                // otherwise the map opens with "default".
                val mapConfig = if (!MapConfigLoader.canLoadMapConfig(context, "events")) "default" else "events"
                mapScreen.arguments = MapScreen.buildDefaultArguments(mapConfig, "event_details", 14)
                mapScreen.setTitle(R.string.haf_title_event_details_map)
                NavigationUtils.getNavigation(f).showViewAt(mapScreen, 7)
                Webbug.trackScreen(f.requireActivity(), "events-detailmap")
            }
            // With no listener set, the click does nothing.
            2 -> (target as EventFilterBar).listener?.onFilterClicked()
            3 -> {
                val eventslv = target as EventsListFragment
                eventslv.setFiltersVisible(false)
            }
            4 -> {
                val home: HomeModuleView = target as HomeModuleOneFieldSearchView
                home.trackModuleClick()
            }
            5 -> {
                val home = target as HomeModuleTakeMeView
                home.trackModuleClick()
                TakeMeTargetHelper.showTakeMeTarget(home.context, home.locationSource, home.navigator)
            }
            6 -> {
                val slv = target as StationTableFragment
                Webbug.trackEvent("stationboard-now-pressed")
                // The request time is cleared and the options refreshed before the request starts,
                // so the request runs with the updated options.
                slv.requestOptions.setRequestTime(null)
                slv.requestOptions.refresh()
                slv.startRequest(false, null)
            }
            7 -> {
                val presenter = target as FavoritesPresenter
                presenter.clickListener?.let { it.onClick(view) }
            }
            8 -> {
                val slv = target as StationBoardOverviewScreen
                Webbug.trackEvent("stationboard-overview-more-pressed")
                val viewModel = slv.overviewViewModel
                // With no view model, only the moreRequested flag is set; with one, the state
                // becomes LOADING before the load-more task is launched in the view model's scope.
                if (viewModel != null) {
                    viewModel.loadingState.value = LoadingState.LOADING
                    CoroutineLauncher.launch(viewModel.scope, null, 0, LoadMoreTask(viewModel, null), 3)
                }
                // Set whether or not a load was launched.
                slv.moreRequested = true
            }
            9 -> {
                val flyout = target as LiveMapTrainFlyout
                flyout.runAction(FlyoutAction(2))
            }
            10 -> {
                val flyout = target as WalkDirectionsFlyout
                Webbug.trackEvent("map-quickwalk-fullroute-pressed")
                // Following and selection are both dropped before zoomToRoute, so the zoom runs
                // with nothing selected.
                flyout.followCurrentPositionHandler.disable()
                flyout.mapViewModel.select(null)
                flyout.zoomToRoute()
            }
            11 -> {
                val editor = target as KidsAvatarEditFragment
                val controller = editor.avatarController
                // The preview is redrawn after clearing, so it shows the empty selection.
                controller.selection.clear()
                controller.preview.update()
            }
            12 -> {
                val loginStarter = target as KidsNavigatePagerAdapter
                loginStarter.listener?.let { it.onNextClicked() }
            }
            13 -> {
                // Only the function type is checked at runtime, so any target that is not a
                // Function0 throws here.
                val loginStarter = target as () -> Unit
                loginStarter.invoke()
            }
            14 -> {
                val loginStarter = target as DialTakeMeThereAdapter
                // Clicks from any other view type are ignored, since only DialTakeMeThereItemView
                // carries a candidate.
                if (view is DialTakeMeThereItemView) {
                    loginStarter.listener?.let { it.onItemClicked(view.candidate) }
                }
            }
            15 -> {
                val start = target as SetupStartScreen
                // Compared with false, so a null isReady value takes the else branch and opens
                // setup rather than starting preparation.
                if (start.getViewModel().isReady.value == false) {
                    val viewModel = start.getViewModel()
                    CoroutineLauncher.launch(viewModel.viewModelScope, null, 0, SetupPreparationTask(viewModel, null), 3)
                } else {
                    // Going back first and then showing SetupScreen puts the setup screen in place
                    // of the start screen.
                    NavigationUtils.getNavigation(start).goBack()
                    NavigationUtils.getNavigation(start).showViewAt(SetupScreen(), 7)
                }
            }
            16 -> {
                val screen = target as TierBookingDetailsFragment
                screen.getTierViewModel().postSelection(null, "PAUSE_USAGE")
            }
            17 -> {
                val holder = target as TicketAdapter.HeaderViewHolder

                // determine URL
                val url = TicketingUrlUtils.resolveUrl(holder.itemView.context, AppSettings.instance.getString("URL_SUPPORT", ""))

                // delegate to webview screen
                val bundle = Bundle()
                // The URL and title go to the web view screen as arguments under these two keys.
                bundle.putString("de.talnolor.framework.WebViewScreen.URL", url)
                bundle.putString("de.talnolor.framework.WebViewScreen.TITLE", holder.itemView.context.getString(de.talnolor.spf.R.string.haf_xbook_support))

                // WebViewScreen is the import alias for WebViewScreenBase.
                val screen = WebViewScreen()
                screen.setArguments(bundle)
                (holder.bindingAdapter as TicketAdapter).viewNavigation.showViewAt(screen, 7)
            }
            18 -> {
                val controller = target as DateTimeController
                // The new date-time is moved 15 minutes on before it is assigned, e.g. 10:00
                // becomes 10:15, and update then refreshes the controller.
                controller.dateTime = TalnolorDateTime().also { it.addMinutes(15) }
                controller.update()
            }
            19 -> {
                SmartLocationUi.showEditor((target as DragAndDropHistoryItemView).location, view.context, false)
            }
            20 -> {
                val listener = target as PushIntervalFragment
                val scope = listener.scopeName
                val screen = MonitorFlagsFragment()
                val bundle = Bundle()
                // The new flags screen gets this fragment's scope name as an argument under
                // ScopedViewModels.scopeName.
                bundle.putString("ScopedViewModels.scopeName", scope)
                screen.arguments = bundle
                NavigationUtils.getNavigation(listener).showViewAt(screen, 7)
            }
            21 -> {
                val listener = target as PushAboFragment
                listener.subscriptionHandler.edit(listener.requireActivity(), NavigationUtils.getNavigation(listener))
            }
            22 -> {
                val subscribeFragment = target as PushSubscribeFragment
                val builder = AlertDialog.Builder(subscribeFragment.requireContext())
                builder.setTitle(subscribeFragment.resources.getString(de.talnolor.spf.R.string.haf_push_delay_time))
                val delays = ArrayAdapter<String>(subscribeFragment.requireContext(), android.R.layout.simple_list_item_1)
                // Rows follow the order of delayTexts, and the clicked index picks from
                // delayMinutes, so both arrays must line up by position.
                delays.addAll(*subscribeFragment.delayTexts)
                // Each delay option is shown as a plain list row; the picked row's minutes become the delay.
                builder.setAdapter(delays) { dialog, which ->
                    subscribeFragment.viewModel.notifyInitialDelay.postValue(subscribeFragment.delayMinutes[which])
                    // The value is posted to the LiveData, then the dialog closes.
                    dialog.dismiss()
                }
                builder.show()
            }
            23 -> {
                val adapter = target as GroupedListAdapter
                val footer = adapter.getFooterAdapter()
                // Only a collapsible footer reacts; otherwise the click does nothing. The footer's
                // last item is redrawn after isExpanded changes, e.g. item 2 when itemCount is 3.
                if (footer.isCollapsible) {
                    footer.isExpanded = false
                    footer.notifyItemChanged(footer.itemCount - 1)
                    // A listener of any type other than GroupExpandListener makes the cast below
                    // throw.
                    val expandListener = footer.expandListener
                    if (expandListener != null) {
                        (expandListener as GroupExpandListener).onExpandChanged(false)
                    }
                }
            }
            24 -> {
                val runner = target as Runnable
                runner.run()
            }
            25 -> {
                val f = target as InfoBottomSheet
                f.dismiss()
            }
            26 -> {
                val f = target as TextInputFragment
                // Clears the text; with no text view, nothing happens.
                f.textView?.setText(null)
            }
            27 -> {
                val f = target as RefreshScreen<*>
                // Changes are applied before leaving the screen.
                f.applyChanges()
                NavigationUtils.getNavigation(f).goBack()
            }
            28 -> {
                // The partial search line of a connection section: a dialog picks earlier or later
                // (and, with PARTIAL_SEARCH_TIMECHOOSER, by how many minutes); its OK starts the search.
                val line = target as ProductLineView
                val dialogView = LayoutInflater.from(view.context).inflate(de.talnolor.spf.R.layout.haf_dialog_partial_search, null)
                val picker = dialogView.findViewById<NumberPicker>(de.talnolor.spf.R.id.picker_ps_time)
                val minutes = line.previewMapHelper.timeValues
                picker.minValue = 0
                // Picker positions 0 to size-1 stand for timeValues; e.g. [15, 30, 60] gives
                // maxValue 2 and one minutes label for each entry.
                picker.maxValue = minutes.size - 1
                picker.displayedValues = Array(minutes.size) { view.context.getString(de.talnolor.spf.R.string.haf_duration_minutes, minutes[it].toString()) }
                // The preselected position must lie inside that range.
                picker.value = line.previewMapHelper.defaultTimeIndex
                // The picker stays in the layout but is hidden unless PARTIAL_SEARCH_TIMECHOOSER
                // is true.
                picker.visibility = if (AppSettings.instance.getBoolean("PARTIAL_SEARCH_TIMECHOOSER", false)) View.VISIBLE else View.GONE
                // Cancel only closes the dialog; OK gives the line and the dialog view, with its
                // picker, to the dispatching listener.
                AlertDialog.Builder(view.context)
                    .setTitle(de.talnolor.spf.R.string.haf_partial_search)
                    .setView(dialogView)
                    .setPositiveButton(de.talnolor.spf.R.string.haf_ok, DispatchingDialogClickListener(3, line, dialogView))
                    .setNegativeButton(de.talnolor.spf.R.string.haf_cancel, null)
                    .show()
            }
            else -> {
                val selector = target as ProfileSelectFragment
                // Puts the profile deleted last back into the profile store before notifying the
                // adapter, so the list is rebuilt from fresh data.
                AppFeatures.getProfileProvider().clearPendingProfile()
                selector.profileAdapter?.notifyDataSetChanged()
            }
        }
    }
}
