/*
 * Routes each LiveData change to one of a fixed set of handlers, picked by the integer type given
 * at construction, and applies it to the target object held in source. onChanged casts the target,
 * and usually the value, to what the chosen branch expects. It then does that branch's work, such
 * as rebuilding the home screen module views, moving RSS views between progress, content and error
 * states, showing snackbars, dialogs and toasts, or keeping map shortcut buttons in line with
 * quick selection groups. The dispatcher keeps no state beyond its two fields, so all effects land
 * on the target or on objects reached through it. Type codes not listed treat the target as
 * another observer and pass on the content peeked from an Event value.
 */
package talnolor

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.GeoPoint
import de.talnolor.data.Journey
import de.talnolor.data.Location
import de.talnolor.data.history.viewmodels.HistoryViewModel
import de.talnolor.home.view.HomeModuleActiveConnectionView
import de.talnolor.home.view.HomeModuleConnectionRequestView
import de.talnolor.home.view.HomeModuleCustomerLinkView
import de.talnolor.home.view.HomeModuleEosTicketsView
import de.talnolor.home.view.HomeModuleFavoriteConnectionsView
import de.talnolor.home.view.HomeModuleMapView
import de.talnolor.home.view.HomeModuleNearbyDeparturesView
import de.talnolor.home.view.HomeModuleNearbyPoiView
import de.talnolor.home.view.HomeModuleOneFieldSearchView
import de.talnolor.home.view.HomeModulePlannedConnectionsView
import de.talnolor.home.view.HomeModuleRssTabsView
import de.talnolor.home.view.HomeModuleRssView
import de.talnolor.home.view.HomeModuleShortcutsView
import de.talnolor.home.view.HomeModuleSimpleSearchView
import de.talnolor.home.view.HomeModuleTakeMeView
import de.talnolor.home.view.HomeModuleTicketLinkListView
import de.talnolor.home.view.HomeModuleView
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.events.CameraEvent
import de.talnolor.maps.floorchooser.FloorChooserBottomSheetContent
import de.talnolor.maps.pojo.QuickSelectionGroup
import de.talnolor.maps.view.DefaultMapContent
import de.talnolor.maps.view.MobilityMapShortcutView
import de.talnolor.spf.R
import de.talnolor.ui.history.listener.ConnectionTakeMeThereItemListener as HistoryItemListener
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ComplexToggleButton
import de.talnolor.ui.view.FavoriteAndDistanceView
import de.talnolor.ui.view.ProductLineView
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.Text
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.isItTrue
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.material.SnackbarUtils

import kotlin.math.abs
import androidx.lifecycle.Observer
import talnolor.HomeModule as HomeModuleEntry

/**
 * Observer that forwards each changed value to one of several fixed handlers.
 * [type] selects the handler and [source] is the object the handler works on.
 */
class LiveDataDispatcher(@JvmField val type: Int, @JvmField val source: Any) : Observer<Any?> {
    /**
     * The type is read on every call rather than once. The casts at the top of each branch act as
     * preconditions: a target or value of another class throws ClassCastException before that
     * branch changes anything.
     */
    override fun onChanged(value: Any?) {
        when (type) {
            // The value is ignored here, and the listener is only told that a change happened.
            0 -> {
                (source as DrawableChangeListener)
                source.onDrawableChanged()
            }

            1 -> {
                (source as HomeFragment)
                @Suppress("UNCHECKED_CAST")
                (value as List<HomeModuleEntry>)
                // The title starts as the home title and switches to the planner title as soon as
                // any module has type 6, the planned connections module built further down. For
                // example, module types [7, 6, 3] give the planner title and an empty list keeps
                // the home title. The title is set even when the views below are not rebuilt.
                var titleResource = R.string.haf_nav_title_home
                for (module in value) {
                    if (6 == module.type) {
                        titleResource = R.string.haf_nav_title_planner
                        break
                    }
                }
                source.setTitle(titleResource)
                val adapter = source.adapter
                val views = ArrayList<HomeModuleView>()
                // Views are rebuilt only when the new list is not equal to the adapter's current
                // modules. Re-emitting an equal list leaves the existing views and their
                // registered listeners in place.
                if (value != adapter.modules) {
                    for (module in value) {
                        // The module type is stored as an unboxed enum value
                        when (module.type) {
                            // The navigator and location source are assigned before the history
                            // listener is built, because the listener is created from
                            // view.locationSource. The take-me-there listener is wired only when
                            // the view has a takeMeThereView.
                            0 -> {
                                val view = HomeModuleTakeMeView(adapter.activity)
                                val activity = adapter.activity
                                val navigation = adapter.navigation
                                val fragment = adapter.fragment
                                view.navigator = navigation
                                view.locationSource = fragment
                                if (view.takeMeThereView != null) {
                                    // The trailing 2 is passed through to HistoryItemListener
                                    // unchanged, and "homemodule" below is passed as the third
                                    // argument to setListener.
                                    val listener = HistoryItemListener(view.context, navigation, view.locationSource, 2)
                                    view.takeMeThereView.setListener(
                                        listener,
                                        ContextListener(activity),
                                        "homemodule"
                                    )
                                }
                                // Captions are resolved to text against the activity once, while
                                // the view is being built.
                                view.setCaption(module.caption.get(adapter.activity))
                                view.setModuleTrackingName(module.trackingName)
                                views.add(view)
                            }

                            1 -> {
                                val view = HomeModuleMapView(adapter.activity)
                                val activity = adapter.activity
                                val navigation = adapter.navigation
                                view.activity = activity
                                view.viewNavigator = navigation
                                view.setCaption(module.caption.get(activity))
                                view.setModuleTrackingName(module.trackingName)
                                views.add(view)
                            }

                            // The customer link, connection request, active connection and EOS
                            // tickets modules get only a caption and a tracking name here.
                            2 -> {
                                val view: HomeModuleView = HomeModuleCustomerLinkView(adapter.activity)
                                view.setCaption(module.caption.get(adapter.activity))
                                view.setModuleTrackingName(module.trackingName)
                                views.add(view)
                            }

                            3 -> {
                                // The fragment serves as the departures parameter source for this
                                // module.
                                val view = HomeModuleNearbyDeparturesView(adapter.activity)
                                view.departuresParams = adapter.fragment
                                view.setCaption(module.caption.get(adapter.activity))
                                view.setModuleTrackingName(module.trackingName)
                                views.add(view)
                            }

                            4 -> {
                                // The fragment loads favorites and the navigation object is the
                                // data source.
                                val view = HomeModuleFavoriteConnectionsView(adapter.activity)
                                val navigation = adapter.navigation
                                view.favoritesLoader = adapter.fragment
                                view.dataSource = navigation
                                view.setCaption(module.caption.get(adapter.activity))
                                view.setModuleTrackingName(module.trackingName)
                                views.add(view)
                            }

                            5 -> {
                                val view: HomeModuleView = HomeModuleConnectionRequestView(adapter.activity)
                                view.setCaption(module.caption.get(adapter.activity))
                                view.setModuleTrackingName(module.trackingName)
                                views.add(view)
                            }

                            // The view's own UpdateListener is stored in updateListener and that
                            // same instance is registered, so the field and the registration refer
                            // to one object. The history provider is set before registration.
                            6 -> {
                                val view = HomeModulePlannedConnectionsView(adapter.activity)
                                val activity = adapter.activity
                                val navigation = adapter.navigation
                                view.activity = activity
                                view.historyProvider = navigation
                                view.updateListener = view.UpdateListener()
                                view.registerListener(view.updateListener)
                                view.setCaption(module.caption.get(adapter.activity))
                                view.setModuleTrackingName(module.trackingName)
                                views.add(view)
                            }

                            7 -> {
                                // Only the adapter's search controller is handed over, and the
                                // module is captioned like the others.
                                val view = HomeModuleOneFieldSearchView(adapter.activity)
                                view.searchController = adapter.searchController
                                view.setCaption(module.caption.get(adapter.activity))
                                view.setModuleTrackingName(module.trackingName)
                                views.add(view)
                            }

                            8 -> {
                                // The fragment is used as the result holder, so search results
                                // come back to it.
                                val view = HomeModuleSimpleSearchView(adapter.activity)
                                val navigation = adapter.navigation
                                val fragment = adapter.fragment
                                view.navigator = navigation
                                view.resultHolder = fragment
                                view.setCaption(module.caption.get(adapter.activity))
                                view.setModuleTrackingName(module.trackingName)
                                views.add(view)
                            }

                            9 -> {
                                val view = HomeModuleTicketLinkListView(adapter.activity)
                                view.activity = adapter.activity
                                view.setCaption(module.caption.get(adapter.activity))
                                view.setModuleTrackingName(module.trackingName)
                                views.add(view)
                            }

                            10 -> {
                                val view: HomeModuleView = HomeModuleActiveConnectionView(adapter.activity)
                                view.setCaption(module.caption.get(adapter.activity))
                                view.setModuleTrackingName(module.trackingName)
                                views.add(view)
                            }

                            // The shortcuts module gets no caption, only a navigation handler
                            // built around the activity.
                            11 -> {
                                val view = HomeModuleShortcutsView(adapter.activity)
                                val activity = adapter.activity
                                view.navigationHandler = MainNavigationHandler(activity)
                                view.setModuleTrackingName(module.trackingName)
                                views.add(view)
                            }

                            // The tab host is assigned before the tabs are built and the host is
                            // set up, which is the order these calls follow.
                            12 -> {
                                val view = HomeModuleRssTabsView(adapter.activity)
                                view.tabHost = adapter.fragment
                                view.tabs = view.buildTabs()
                                view.setupTabHost()
                                view.setCaption(module.caption.get(adapter.activity))
                                view.setModuleTrackingName(module.trackingName)
                                views.add(view)
                            }

                            // Types 13 to 16 map to adapter.createIndexedModule with indices 0 to
                            // 3, so type 15, for example, builds index 2. Only a tracking name is
                            // set on these.
                            13 -> {
                                val view = adapter.createIndexedModule(0)
                                view.setModuleTrackingName(module.trackingName)
                                views.add(view)
                            }

                            14 -> {
                                val view = adapter.createIndexedModule(1)
                                view.setModuleTrackingName(module.trackingName)
                                views.add(view)
                            }

                            15 -> {
                                val view = adapter.createIndexedModule(2)
                                view.setModuleTrackingName(module.trackingName)
                                views.add(view)
                            }

                            16 -> {
                                val view = adapter.createIndexedModule(3)
                                view.setModuleTrackingName(module.trackingName)
                                views.add(view)
                            }

                            // The caption and tracking name are set before the activity and
                            // navigator, and the click listener is an inner instance bound to this
                            // view.
                            17 -> {
                                val view = HomeModuleNearbyPoiView(adapter.activity)
                                view.setCaption(module.caption.get(adapter.activity))
                                view.setModuleTrackingName(module.trackingName)
                                val activity = adapter.activity
                                val navigation = adapter.navigation
                                view.activity = activity
                                view.navigator = navigation
                                view.clickListener = view.LocationClickListener()
                                views.add(view)
                            }

                            18 -> {
                                val view: HomeModuleView = HomeModuleEosTicketsView(adapter.activity)
                                view.setCaption(module.caption.get(adapter.activity))
                                view.setModuleTrackingName(module.trackingName)
                                views.add(view)
                            }

                            else -> {
                            }
                        }
                    }
                    // Unknown module types reach the empty else branch and add no view, so views
                    // can hold fewer entries than the module list. Each view that was built gets
                    // its own fresh accessibility delegate on its root view.
                    for (view in views) {
                        view.rootView.setAccessibilityDelegate(ModuleAccessibilityDelegate())
                    }
                    // The module list is stored before the views, so the equality check above
                    // compares against this list next time. The views collection is cleared and
                    // refilled in place, so the adapter keeps the same list object.
                    adapter.modules = value
                    adapter.views.clear()
                    adapter.views.addAll(views)
                    // The adapter is notified only after both the modules and the views have been
                    // replaced.
                    adapter.notifyModulesChanged()
                    // Views that implement MapListener start observing with the fragment's child
                    // fragment manager and view lifecycle owner only while the fragment is added.
                    // Otherwise they are not observed by this call.
                    if (adapter.fragment.isAdded) {
                        val childFragmentManager = adapter.fragment.childFragmentManager
                        val viewLifecycleOwner = adapter.fragment.viewLifecycleOwner
                        for (v in views) {
                            if (v is MapListener) {
                                v.observeOwner(childFragmentManager, viewLifecycleOwner)
                            }
                        }
                    }
                    // The new views are resumed right away only when the fragment is already
                    // resumed at the time the list arrives.
                    if (adapter.fragment.isResumed) {
                        adapter.resumeModules()
                    }
                }
            }

            // The list is stored on the screen and also copied into the state's abos, replacing
            // the previous entries. An empty list leaves the state empty.
            2 -> {
                (source as SimpleAbosScreen)
                @Suppress("UNCHECKED_CAST")
                (value as List<Nothing>)
                source.simpleConAbos = value
                val state = source.screenState
                state.abos.clear()
                state.abos.addAll(value)
            }

            3 -> {
                (source as HomeModuleRssView)
                (value as RssUpdateState)
                // Only a view that refreshes by itself shows its own progress indicator; every
                // other state, including the start of a run when embedded, hides it first.
                if (value is RssUpdateState.RssUpdateIdle && source.refreshOnAttach) {
                    // The progress indicator is looked up by id inside the content view on each
                    // idle state.
                    ViewUtils.setVisible(source.contentView.findViewById(R.id.home_module_progress), true)
                } else {
                    // Any state reaching this point first hides progress. An idle state for a view
                    // that does not refresh itself does nothing more.
                    source.hideProgress()
                    if (value is RssUpdateState.RssUpdateFinished) {
                        val channelData = source.channelData
                        // When the channel is observed and already holds this view's channel,
                        // the view is left as is so shown content is not reset.
                        if (channelData != null && channelData.hasObservers()) {
                            // The early return applies only when the observed channel holds the
                            // same id as this view's channel.
                            val current = channelData.value
                            if (current != null && current.channel.id == source.channelId) {
                                return
                            }
                        }
                        // A finished run that covers this view's channel clears any earlier error
                        // and shows it; one that does not is treated as a partial failure.
                        for (result in value.data) {
                            // The first result whose channel id matches wins: it clears the error,
                            // starts observing the channel and stops the loop.
                            if (source.channelId == result.channel.id) {
                                source.setErrorMessage(null)
                                source.observeChannel()
                                return
                            }
                        }
                        // This line is reached when no result matches, including when the finished
                        // run carries no data at all.
                        source.setErrorMessage(
                            source.context.getString(R.string.haf_error_rss_load_failed_partial)
                        )
                        // Clearing channelData means the early-return check above is skipped on
                        // the next finished state, so a later matching result is observed again.
                        source.channelData = null
                        // Only a view that refreshes by itself empties its pager items, hides the
                        // pager and resets its caption. An embedded view keeps its content and
                        // shows just the error.
                        if (source.refreshOnAttach) {
                            source.adapter?.submitItems(null)
                            source.setPagerVisible(false)
                            source.updateCaption(null)
                        }
                        return
                    }
                    if (value is RssUpdateState.RssUpdateError) {
                        val channelId = source.channelId
                        // An error without a channel id applies to every view; one with an id
                        // applies only to the view showing that channel.
                        if (channelId == value.channelId || value.channelId == null) {
                            // The error's message is converted with toString before it is shown,
                            // and the same clean-up as a partial failure follows.
                            source.setErrorMessage(value.message.toString())
                            source.channelData = null
                            if (source.refreshOnAttach) {
                                source.adapter?.submitItems(null)
                                source.setPagerVisible(false)
                                source.updateCaption(null)
                            }
                        }
                    }
                }
            }

            // The value is passed as a nullable Boolean to isItTrue, and the result sets enabled.
            // update then applies the new state to the button.
            4 -> {
                (source as LocationButtonScreen)
                val state = source.locationButtonState
                state.enabled = isItTrue(value as Boolean?)
                state.update()
            }

            5 -> {
                (source as StationTableFragment)
                (value as String?)
                // A null summary is passed through unchanged. Nothing happens when the screen has
                // no complex options button.
                source.complexOptionsButton?.setSummaryText(value)
            }

            6 -> {
                (source as FavoriteAndDistanceView)
                (value as GeoPoint?)
                // The current location is handed over even when it is null.
                source.setCurrentLocation(value)
            }

            7 -> {
                (source as Refreshable)
                // The value is ignored, and any change simply triggers a refresh.
                source.refresh()
            }

            8 -> {
                (source as MapViewModel)
                // The value is ignored, and the view model recomputes its layers.
                source.updateLayers()
            }

            9 -> {
                (source as FloorChooserBottomSheetContent)
                // The floors are read from the view model rather than from the value, and the
                // whole list is redrawn.
                with(source.adapter) {
                    floors = source.viewModel.floors.value
                    notifyDataSetChanged()
                }
            }

            10 -> {
                (source as ConnectionHistoryScreen)
                (value as SnackbarMessage?)
                // A null message shows nothing. The dismiss callback is added only when present,
                // and before show, so it covers this snackbar.
                value?.let { message ->
                    SnackbarUtils.createSnackbar(source.connectionHistoryView, message.message, message.error)
                        .setAction(message.actionText, message.actionListener).apply {
                            message.dismissListener?.let { it1 ->
                                addCallback(it1)
                            }
                        }.show()
                }
            }

            11 -> {
                (source as MapCenterOverlay)
                (value as CameraEvent).center?.let { mapCenter ->
                    // Shown when the zoom changed or the center moved noticeably since the last position
                    var visible = true
                    // A changed zoom always shows the overlay. At the same zoom, it is shown only
                    // if a last center exists and latitude or longitude moved by more than 50 in
                    // E6 units. For example, with a last center of (52000000, 13000000), a new
                    // center of (52000040, 13000000) hides it and (52000051, 13000000) shows it.
                    // With no last center and an unchanged zoom, the overlay is hidden. Events
                    // without a center are ignored.
                    if (value.zoom == source.lastZoom) {
                        val lastCenter = source.lastCenter
                        if (!(lastCenter != null && (abs(mapCenter.latitudeE6 - lastCenter.latitudeE6) > 50 || abs(
                                mapCenter.longitudeE6 - lastCenter.longitudeE6
                            ) > 50))
                        ) {
                            visible = false
                        }
                    }
                    // The overlay fades to full or zero alpha, and OverlayFadeListener is given
                    // the target visibility. Nothing happens when no overlay is found.
                    val overlay: View? = source.findOverlay()
                    overlay?.animate()?.alpha(if (visible) 1.0f else 0.0f)
                        ?.setListener(OverlayFadeListener(visible, source))?.start()
                }
            }

            12 -> {
                source as DefaultMapContent
                // Only true schedules work, 300 ms later on the target's delay handler. False
                // schedules nothing and leaves already posted runnables alone.
                if (value as Boolean) {
                    source.delayHandler.postDelayed(
                        DispatchRunnable(14, source), 300
                    )
                }
            }

            13 -> {
                (source as MobilityMapShortcutView)
                (value as QuickSelectionState)
                // The map view model must be set, because the !! throws otherwise. A missing
                // configuration, or mobility map not enabled, makes this branch do nothing.
                val mapConfiguration =
                    source.mapViewModel!!.mapConfiguration.value as MapConfiguration?
                if (mapConfiguration?.mobilityMapConfiguration?.enabled == true) {
                    // Existing children are updated in place, and an empty view inflates one
                    // button per shortcut group.
                    if (source.childCount > 0) {
                        // Only shortcut groups have a button, so the child index advances for those alone
                        var index = 0
                        // For example, groups [A shortcut, B not, C shortcut] check child 0
                        // against A, skip B, then check child 1 against C.
                        for (shortcut in value.groups) {
                            val child = source.getChildAt(index)
                            if (shortcut.shortcut && child is ComplexToggleButton) {
                                val button = child
                                val groupCheck = child.getTag() as QuickSelectionGroup?
                                if (groupCheck !== shortcut) {
                                    button.tag = shortcut
                                    // The accessibility label prefers the talkback key and falls
                                    // back to the name key.
                                    val labelResource = if (shortcut.talkbackKey != null
                                    ) shortcut.talkbackKey else shortcut.nameKey
                                    source.updateContentDescription(
                                        button,
                                        labelResource,
                                        shortcut.isGroupEnabled()
                                    )

                                    // Detach the listener so that setting the checked state does not trigger it.
                                    button.setOnCheckedChangeListener(null)
                                    button.isChecked = shortcut.isGroupEnabled()
                                    button.setOnCheckedChangeListener(source.toggleListener)
                                }
                                index++
                            }
                        }
                    } else {
                        // Buttons are inflated with attachToRoot false and then added explicitly
                        // at the end of each loop pass.
                        val inflater = LayoutInflater.from(source.context)
                        for (quickSelectionGroup in value.groups) {
                            if (quickSelectionGroup.shortcut) {
                                val button =
                                    inflater.inflate(
                                        de.talnolor.android.map.R.layout.haf_view_mobilitymap_shortcut_button,
                                        source,
                                        false
                                    ) as ComplexToggleButton
                                button.tag = quickSelectionGroup
                                button.isChecked = quickSelectionGroup.isGroupEnabled()
                                button.setOnCheckedChangeListener(source.toggleListener)
                                // Clicks go to a tracking listener, separate from the
                                // checked-change listener that toggles the group.
                                button.setOnClickListener(MobilityMapShortcutView.TrackingClickListener())
                                var labelResource = 0
                                if (quickSelectionGroup.nameKey != null) {
                                    // The string resource is looked up by name in the app package
                                    // at runtime. getIdentifier returns 0 when the name is
                                    // unknown, and that clears the text below.
                                    labelResource = source.context.resources.getIdentifier(
                                        quickSelectionGroup.nameKey,
                                        "string",
                                        source.context.applicationInfo.packageName
                                    )
                                }
                                if (labelResource != 0) {
                                    button.setText(labelResource)
                                } else {
                                    // The cast selects the CharSequence overload of setText so the
                                    // button shows no text.
                                    button.setText(null as CharSequence?)
                                }
                                var imageResource = 0
                                if (quickSelectionGroup.imageKey != null) {
                                    imageResource = source.context.resources.getIdentifier(
                                        quickSelectionGroup.imageKey,
                                        "drawable",
                                        source.context.applicationInfo.packageName
                                    )
                                }
                                // When no drawable matches the image key, the button keeps
                                // whatever image the layout gave it.
                                if (imageResource != 0) {
                                    button.setImageResource(imageResource)
                                }
                                val talkbackKey =
                                    if (quickSelectionGroup.talkbackKey != null) quickSelectionGroup.talkbackKey else quickSelectionGroup.nameKey
                                source.updateContentDescription(
                                    button,
                                    talkbackKey,
                                    quickSelectionGroup.isGroupEnabled()
                                )
                                source.addView(button)
                            }
                        }
                        // When no group is a shortcut, nothing was added and the view is hidden.
                        // This handler only ever hides the view and never makes it visible again.
                        if (source.childCount <= 0) {
                            source.visibility = View.GONE
                        }
                    }
                }
            }

            14 -> {
                (source as OfflineFallbackScreen)
                // The value is ignored, and every change shows the offline hint toast.
                UiUtils.showToast(source.context, R.string.haf_offline_fallback_hint)
            }

            15 -> {
                (source as LocationSelectionScreen)
                (value as Location?)
                val adapter = source.locationAdapter
                val previous = adapter.currentLocation
                adapter.currentLocation = value
                // When both the old and the new location are non-null, only row 0 is rebound. Any
                // change to or from null refreshes the whole adapter.
                if (previous != null && value != null) {
                    adapter.notifyItemChanged(0)
                } else {
                    adapter.notifyDataSetChanged()
                }
            }

            16 -> {
                (source as PlannedConnectionsPresenter)
                @Suppress("UNCHECKED_CAST")
                (value as List<HistoryViewModel>)
                // The list is handed to the history adapter as is.
                source.historyAdapter.updateItems(value)
            }

            17 -> {
                (source as TextView)
                (value as Journey?)?.let { source.text = it.name }
            }

            // Only true counts as refreshing, and null or any other value counts as not
            // refreshing. The update is posted to the content view's message queue rather than run
            // inline.
            18 -> {
                (source as PushSettingsScreen)
                val refreshing = value == true
                source.contentView.post(RefreshRunnable(1, source, refreshing))
            }

            19 -> {
                (source as PushAboFragment)
                (value as PushAbo?)?.let {
                    // For a non-null abo, the subscription handler and the view model share the
                    // scope name taken from this fragment. The view model is then asked to load
                    // the abo with false as its flag.
                    source.subscriptionHandler = PushAboActions(it, ViewModelScopes.scopeNameOf(source))
                    val viewModel = androidx.lifecycle.ViewModelProvider(ViewModelScopes.viewModelStoreOwnerOf(source.requireActivity(), source, ViewModelScopes.scopeNameOf(source))).get(PushAboViewModel::class.java)
                    viewModel.loadAbo(it, false)
                    // The edit action is added for every non-connection abo, and for a connection
                    // abo unless PUSH_HIDE_SINGLE_PUSH_OPTIONS is true. The flag defaults to false
                    // when it is absent.
                    if (it !is ConnectionPushAbo || !AppConfig.instance.getBoolean("PUSH_HIDE_SINGLE_PUSH_OPTIONS", false)) {
                        source.addSimpleMenuAction(
                            R.string.haf_text_push_edit,
                            0,
                            DeferredActionRunnable(22, source, it)
                        )
                    }
                } ?: source.requireView().post { NavigationUtils.getNavigation(source).goBack() }
            }

            20 -> {
                (source as ConnectionDetailsScreen)
                // The Boolean value is forwarded as is and must not be null.
                source.onStateChanged(value as Boolean)
            }

            21 -> {
                (source as HintScreen)
                (value as HintState.Visible?)?.let {
                    // The value must be null or a Visible hint state, and null launches nothing.
                    // The job runs in the screen's lifecycle scope with the arguments passed
                    // through unchanged.
                    CoroutineLauncher.launch(LifecycleScopes.scopeOf(source), null, 0, ShowHintJob(it, source, null), 3)
                }
            }

            22 -> {
                // The dialog shows only the resolved text and a cancel button that dismisses it,
                // and a new dialog opens on each change.
                val screen = source as TextDialogScreen
                val text = value as Text
                val builder = AlertDialog.Builder(screen.requireContext())
                builder.setMessage(text.get(screen.requireContext()))
                builder.setNegativeButton(
                    de.talnolor.common.R.string.haf_cancel
                ) { dialogInterface: DialogInterface, _: Int ->
                    dialogInterface.dismiss()
                }
                builder.show()
            }

            // The feature flag is stored at once, and a refresh is posted 100 ms later on the main
            // looper through a new Handler each time. Any value other than true turns the flag
            // off.
            23 -> {
                (source as DelayedRefreshScreen).featureEnabled = value == true
                Handler(Looper.getMainLooper()).postDelayed(ScreenRefreshRunnable(source, 1), 100)
            }

            24 -> {
                (source as NewProfileFragment)
                (value as RequestProfile?).let { profile ->
                    val request = ProfileNavigator.Request()
                    // The profile request opens with whatever profile arrives, including null.
                    request.profile = profile
                    request.open(NavigationUtils.getNavigation(source))
                }
            }

            25 -> {
                val screen = source as ProfileSelectFragment
                (value as ErrorCode?)?.let {
                    // Only a non-null error code shows a toast, and its text is formatted for the
                    // screen's context.
                    UiUtils.showToast(
                        screen.requireContext(),
                        ErrorMessageFormatter.formatErrorForOutput(screen.requireContext(), it)
                    )
                }
            }

            26 -> {
                source as ProductLineView
                // The stored preview map click listener is invoked with no view. Nothing happens
                // when no listener is set.
                source.previewMapClickListener?.onClick(null)
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                (source as Observer<Any?>)
                // The value must be an Event, and the content obtained by peek is forwarded to the
                // target observer.
                source.onChanged((value as Event<*>).peek())
            }
        }
    }
}
