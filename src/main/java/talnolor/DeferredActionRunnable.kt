/*
 * Runs one of many unrelated small actions chosen by the integer type code, casting payload and
 * argument to the classes that code expects, so a mismatched pairing throws ClassCastException at
 * the cast. Many branches change UI state such as dialogs, navigation screens, banners, map layers
 * or menu items. Others start a thread, block on a lookup, or post results to the main thread
 * through other runnable classes, each with its own code. Codes 0 and 2 throw, and any code not
 * listed, including negative ones, runs the push-setup success branch.
 */
package talnolor

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.window.embedding.SplitInfo
import com.google.android.material.snackbar.Snackbar
import de.talnolor.android.DeepLinkHandler
import de.talnolor.android.TariffSearchActivity
import de.talnolor.app.menu.TalnolorDrawerProvider
import de.talnolor.app.menu.entries.NavigationMenuEntry
import de.talnolor.app.menu.navigationactions.OnTime
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.app.menu.navigationactions.TariffSearch
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.Location
import de.talnolor.data.RegionPushAbo
import de.talnolor.googlemap.component.GoogleMapComponent
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.spf.R
import de.talnolor.trm.TrmBannerPosition
import de.talnolor.ui.bottomnavigation.BottomNavigationBar
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.UiUtils
import de.talnolor.utils.logger.RequestLogEntry
import org.json.JSONException
import org.json.JSONObject
import androidx.fragment.app.FragmentActivity as BaseActivity
import de.talnolor.utils.runOnUiThread
import talnolor.FootwaySection as WalkSection
import talnolor.ServiceException as RequestException
import talnolor.CombinedConnectionDepartureFragment as ConfigurationScreen
import talnolor.DispatchRunnable as DeferredTaskRunnable
import talnolor.DispatchingUiRunnable as DeferredPostRunnable
import talnolor.PushAboFragment as PushAboDetailsFragment
import talnolor.PushCenterMainScreen as PushAboListFragment
import talnolor.SwitchRunnable as DeferredUiRunnable
import talnolor.TaggedRunnable as DeferredScreenRunnable
import talnolor.DispatchingTwoValueRunnable as DeferredErrorRunnable
import talnolor.ViewActionTask as DeferredViewRunnable
import talnolor.StyleConfigLoader as LayerController
import talnolor.AboSubmitCallback as ConnectionDeleteDialog
import talnolor.LocationResolveRunnable as TariffSearchTask
import talnolor.TariffSearchParams as TariffRequester
import talnolor.TariffScreenCallback as TariffResultHandler
import com.google.android.gms.maps.GoogleMap as GoogleMapWrapper

/**
 * Runs one of several small actions, selected by [type], on [payload] with [argument].
 */
public class DeferredActionRunnable(
    val type: Int,
    val payload: Any?,
    val argument: Any?
) : Runnable {
    /**
     * Casts to List and LiveData with type arguments only check the outer class at runtime, so
     * wrongly typed elements would fail later where they are read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {
            0 -> {
                // reaching this is an error
                throw NullPointerException()
            }
            1 -> {
                val dispatchQueue = payload as RunnableQueue
                val runnable = argument as Runnable
                // Queue.offer returns false when the queue is full, and check then throws
                // IllegalStateException with this message before drain is reached.
                check(dispatchQueue.pending.offer(runnable)) { "cannot enqueue any more runnables" }
                dispatchQueue.drain()
            }
            2 -> {
                // reaching this is an error
                throw NullPointerException()
            }
            3 -> {
                // The split listener of the window library hands the split infos to its callback.
                @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
                val wrapper = payload as androidx.window.embedding.ExtensionEmbeddingBackend.SplitListenerWrapper
                @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
                wrapper.callback.accept(argument as List<SplitInfo>)
            }
            // Three outcomes: start set but searching not possible shows an error toast and closes
            // the activity; start set and searchable runs the search on a new thread; start not
            // set opens the search screen with auto search enabled.
            4 -> {
                val activity = payload as TariffSearchActivity
                val request = argument as TariffSearchFilter
                val immediate = request.start
                if (immediate && !request.canSearch) {
                    UiUtils.showToast(activity, activity.getString(R.string.haf_error_caption), 1)
                    activity.finish()
                } else if (immediate) {
                    val task = TariffSearchTask(
                        TariffRequester(request.searchParams),
                        request,
                        TariffResultHandler(activity, activity.navigation, true, null)
                    )
                    // A plain thread keeps the request off the main thread; the result handler
                    // receives the activity and its navigation.
                    Thread(task).start()
                } else {
                    val screen = TariffSearchScreen()
                    screen.setRequest(request)
                    screen.autoSearch.setEnabled(true)
                    activity.navigation!!.showView(screen, TariffSearch, 12)
                }
            }
            // The location lookup blocks, which is why InterruptedException is caught; results and
            // failures are both posted to the main thread.
            5 -> {
                val handler = payload as DeepLinkHandler
                val query = argument as String
                try {
                    val activity = handler.activity
                    val builder = Location.Builder()
                    builder.name = query
                    val location = LocationResolver.resolve(activity, builder.build())
                    // Resolved location goes to the handler on the UI thread through the code-3
                    // runnable.
                    runOnUiThread(DeferredUiRunnable(3, handler, location))
                } catch (e: RequestException) {
                    runOnUiThread(DeferredErrorRunnable(2, handler, e))
                } catch (e: InterruptedException) {
                    runOnUiThread(DeferredErrorRunnable(2, handler, e))
                }
                // Posted after success and after both caught failures; any other exception leaves
                // the block before this post.
                runOnUiThread(DeferredTaskRunnable(4, handler))
            }
            6 -> {
                val handler = payload as DeepLinkHandler
                val builder = argument as AlertDialog.Builder
                val dialog = builder.create()
                // The handler keeps a reference to the dialog before it is shown.
                handler.progressDialog = dialog
                dialog.show()
            }
            7 -> {
                val activity = payload as TalnolorBaseActivity
                val extra = argument as String
                // The web screen gets the resolved info URL, the on-time caption as title and the
                // given extra string.
                val screen = LineWebViewScreen.newInstance(
                    TicketingUrlUtils.resolveUrl(activity, AppSettings.instance.getString("INFO_URL", "")),
                    activity.getString(R.string.haf_livemap_ontime),
                    extra
                )
                activity.navigation!!.showView(screen, OnTime, 12)
            }
            8 -> {
                val entry = payload as RequestLogEntry
                val viewModel = argument as RequestLogViewModel
                var formatted: String? = null
                val requestBody = entry.requestBody
                if (requestBody != null) {
                    // Splits on the first brace to separate a leading prefix from a JSON body,
                    // e.g. "POST /a {\"x\":1}" gives prefix "POST /a " and JSON "{\"x\":1}", shown
                    // as the prefix, a newline and the object indented by two spaces.
                    val parts = entry.requestBody!!.split("{")
                    // Without any brace the split yields one part, and the raw body is posted
                    // unchanged.
                    if (parts.size >= 2) {
                        val json = requestBody.substring(parts[0].length, requestBody.length)
                        try {
                            formatted = parts[0] + "\n" + JSONObject(json).toString(2)
                        } catch (e: JSONException) {
                            // not JSON, the raw body is shown instead
                        }
                    }
                }
                // postValue may be called from any thread; a null body posts an empty string.
                viewModel.mutableTitle.postValue(formatted ?: entry.requestBody ?: "")
            }
            9 -> {
                val receiver = payload as TalnolorDrawerProvider.PushStatusReceiver
                val context = argument as Context
                receiver.provider.updatePushMessageStatus(context)
            }
            // Shows TRM banners for a screen unless the same screen type was shown last; for type
            // 2 a repeat is shown again only when a refresh is forced or the location has a geo
            // point that differs from the last one.
            10 -> {
                val activity = payload as BaseActivity
                val spec = argument as TrmLocationSpec
                var show = true
                val screenType = spec.id
                // E.g. last type 2 at point A, new spec type 2 at point B without force: show
                // stays true; same type at point A, or a location without a point, suppresses it.
                if (screenType == TrmState.lastScreenType) {
                    if (screenType == 2) {
                        if (!TrmState.forceRefresh) {
                            val current = spec.location
                            if (current == null || current.geoPoint == null || spec.location.geoPoint == TrmState.lastGeoPoint) {
                                show = false
                            }
                        }
                    } else {
                        show = false
                    }
                }
                if (show) {
                    // The screen type and, for type 2, the geo point are recorded only when
                    // banners are shown, so the next comparison is against the last shown screen.
                    TrmState.lastScreenType = spec.id
                    if (TrmState.lastScreenType == 2) {
                        val current = spec.location
                        if (current != null) {
                            TrmState.lastGeoPoint = current.geoPoint
                        }
                    }
                    // Enum.valueOf throws IllegalArgumentException if prefix plus the suffix names
                    // no TrmBannerPosition constant.
                    val prefix = NotificationEnumNames.screenName(spec.id)
                    val locationType = spec.locationType
                    val location = spec.location
                    val service = TrmServiceHolder.service
                    service.addBanner(
                        activity,
                        activity.findViewById<ViewGroup>(de.talnolor.common.R.id.trm_main_banner_placeholder_top),
                        TrmBannerPosition.valueOf(prefix + "_TOP"), locationType, location
                    )
                    service.addBanner(
                        activity,
                        activity.findViewById<ViewGroup>(de.talnolor.common.R.id.trm_main_banner_placeholder_bottom),
                        TrmBannerPosition.valueOf(prefix + "_BOTTOM"), locationType, location
                    )
                    service.showPopup(activity, TrmBannerPosition.valueOf(prefix + "_POP"), locationType, location)
                }
                // Runs whether or not banners were shown: temp params are cleared, the force flag
                // is reset and both containers are made visible.
                TrmServiceHolder.service.clearTempParams()
                TrmState.forceRefresh = false
                activity.findViewById<View>(de.talnolor.common.R.id.trm_main_container_top).visibility = View.VISIBLE
                activity.findViewById<View>(de.talnolor.common.R.id.trm_main_container_bottom).visibility = View.VISIBLE
            }
            11 -> {
                val action = payload as MenuAction
                val item = argument as MenuItem
                // Copies the action's enabled and visible flags onto the menu item.
                item.isEnabled = action.isEnabled
                item.isVisible = action.isVisible
            }
            12 -> {
                val listener = payload as GoogleMapComponent.MapReadyListener
                val map = argument as GoogleMapWrapper
                val component = listener.component
                // The map must be set on the component before setUpMap, and the optional callback
                // is told only after setup.
                component.setGoogleMap(map)
                component.setUpMap()
                component.callback?.onMapReady()
            }
            // Forwards the start location to the view model's observer.
            13 -> (payload as MapViewModel.StartLocationObserver).onStartLocation(argument as Location)
            14 -> {
                val controller = payload as LayerController
                val oldLayer = argument as LayerController.State?
                if (oldLayer != null) {
                    // The previous layer is removed first so that at most the current state's
                    // layer stays on the map.
                    controller.map.removeLayer(oldLayer)
                }
                // When not hidden, the current state is added and the camera zooms to the bounds
                // if any are set; the listener, when the reference still yields one, learns
                // whether the layer is shown.
                if (!controller.hidden) {
                    controller.map.addLayer(controller.state)
                    if (controller.bounds != null) {
                        controller.mapController.zoomTo(
                            ZoomPositionBuilder().setZoomValue(null).setBoundsValue(controller.bounds)
                        )
                    }
                    controller.listenerRef?.get()?.onLayerChanged(true)
                } else {
                    controller.listenerRef?.get()?.onLayerChanged(false)
                }
            }
            15 -> {
                val listener = payload as ConnectionStore.Listener
                val connection = argument as Connection
                // The connection is passed to display and then refresh on the same target.
                listener.outer.target.display(connection)
                listener.outer.target.refresh(connection)
            }
            16 -> {
                val holder = payload as ProgressHolder
                val connection = argument as Connection
                val presenter = holder.presenter
                // Rebinds the presenter with the new connection while keeping its existing request
                // parameters.
                presenter.bind(connection, presenter.requestParams)
            }
            17 -> {
                val fragment = payload as TaxiBookingFragment
                val location = argument as Location
                // Does nothing when the fragment has no view or the start field is missing.
                val startInput = fragment.view?.findViewById<TextView>(de.talnolor.android.R.id.text_input_start)
                startInput?.setText(location.name)
            }
            // observeForever ignores lifecycles, so the observer is moved from the old source to
            // the new one only while the bar is attached, keeping one registration; when detached,
            // only the new source is stored.
            18 -> {
                val bar = payload as BottomNavigationBar
                val items = argument as LiveData<List<NavigationMenuEntry>>
                if (bar.isAttachedToWindow) {
                    bar.navigationEntries?.removeObserver(bar.entriesObserver)
                }
                bar.navigationEntries = items
                if (bar.isAttachedToWindow) {
                    bar.navigationEntries!!.observeForever(bar.entriesObserver)
                }
            }
            // Hands the list to the holder without checking its element type.
            19 -> (payload as ItemListHolder).setItems(argument as List<Nothing>)
            20 -> {
                val fragment = payload as BaseActivityFragment
                val onCancel = argument as DialogInterface.OnCancelListener?
                fragment.dialog?.dismiss()
                val builder = AlertDialog.Builder(fragment.requireContext())
                builder.setCancelable(true)
                builder.setOnCancelListener(onCancel)
                val dialog = builder.show()
                fragment.dialog = dialog
                // Set after show, because an AlertDialog installs its own layout when it is
                // created during show; this replaces it with the loading view.
                dialog.setContentView(de.talnolor.android.R.layout.haf_load_view)
            }
            21 -> {
                val listScreen = payload as PushAboListFragment
                val abo = argument as PushAbo
                // Opens the details screen for the selected abo in the push navigation area.
                val details = PushAboDetailsFragment.newInstance(abo)
                NavigationUtils.getNavigation(listScreen).showView(details, Push, 7)
            }
            22 -> {
                val fragment = payload as PushAboDetailsFragment
                val abo = argument as PushAbo?
                if (abo !is ConnectionPushAbo && abo !is JourneyPushAbo) {
                    if (abo is IntervalPushAbo) {
                        fragment.handler.post(DeferredPostRunnable(22, fragment))
                    } else if (abo is RegionPushAbo) {
                        fragment.handler.post(DeferredTaskRunnable(22, fragment))
                    }
                } else {
                    fragment.handler.post(DeferredViewRunnable(21, fragment))
                }
            }
            23 -> {
                val deleteDialog = payload as ConnectionDeleteDialog
                val progress = argument as ProgressDialog
                // The progress dialog gets the delete-connection message before it is shown.
                progress.setMessage(deleteDialog.appContext.getString(R.string.haf_pushdialog_delete_connection_alert))
                progress.show()
            }
            24 -> {
                val fragment = payload as NotificationFragment
                val abo = argument as PushAbo
                // The view model is looked up in a named scope so the subscribe screen can reach
                // the same instance with the loaded abo.
                val scopeName = ViewModelScopes.scopeNameOf(fragment)
                val viewModel = ViewModelProvider(
                    ViewModelScopes.viewModelStoreOwnerOf(fragment.requireActivity(), fragment, scopeName)
                ).get(PushAboViewModel::class.java)
                viewModel.loadAbo(abo, false)
                val screen = PushSubscribeFragment()
                val arguments = Bundle()
                // The scope name lets the details screen find the same view model that holds the
                // selected abo.
                arguments.putString("ScopedViewModels.scopeName", scopeName)
                screen.arguments = arguments
                NavigationUtils.getNavigation(fragment).showView(screen, Push, 7)
            }
            25 -> {
                val screen = payload as ConfigurationScreen
                val configuration = argument as ScreenConfiguration
                // Posted to the main looper, so this branch can run on any thread.
                Handler(Looper.getMainLooper()).post(DeferredUiRunnable(12, screen, configuration))
            }
            26 -> {
                val screen = payload as ConnectionDetailsScreen
                val connection = argument as Connection
                // true once any section is not a walk section
                var hasOtherSection = false
                // E.g. sections [walk, train, walk] end with true, only walk sections end with
                // false, and zero sections leave it false.
                for (i in 0 until connection.sectionCount) {
                    if (!hasOtherSection && connection.getSection(i) is WalkSection) {
                        hasOtherSection = false
                    } else {
                        hasOtherSection = true
                    }
                }
                // The push setup runnable is posted only if push flag 1 is on, the screen has a
                // push view model and the connection has a non-walk section.
                if (AppSettings.instance.isPushFlagEnabled(1) && screen.pushViewModel != null && hasOtherSection) {
                    runOnUiThread(DeferredScreenRunnable(14, screen, connection))
                }
            }
            27 -> {
                val screen = payload as ConnectionDetailsScreen
                val abo = argument as PushAbo?
                if (abo != null) {
                    NavigationUtils.getNavigation(screen).showViewAt(PushAboDetailsFragment.newInstance(abo), 7)
                }
            }
            else -> {
                val callback = payload as ConnectionDetailsScreen.PushCallback
                val dialog = argument as ProgressDialog
                val view = callback.outer.requireView()
                // Success message shown first, then the progress dialog is closed and the outer
                // screen refreshed.
                Snackbar.make(view, view.resources.getText(R.string.haf_push_setup_success), Snackbar.LENGTH_SHORT).show()
                dialog.dismiss()
                callback.outer.refreshUi()
            }
        }
    }
}
