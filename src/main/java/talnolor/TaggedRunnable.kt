/*
 * Dispatches on the integer tag, casting the two stored arguments to the types that the chosen
 * branch expects. The creator must pair each tag with matching argument types, or run throws a
 * ClassCastException. Most branches hand the arguments to a listener, fragment or dialog. Some
 * branches go on to schedule further work on the UI thread or main looper: tag 18 re-enters this
 * class with tag 17, and tag 8 posts its outcome. Tags 0 to 18 have their own branches, and any
 * other tag falls through to the position-resolver branch.
 */
package talnolor

import android.app.ProgressDialog
import androidx.appcompat.app.AlertDialog
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.core.util.Consumer
import androidx.window.layout.WindowLayoutInfo

import de.talnolor.android.R
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.Location
import de.talnolor.googlemap.component.GoogleMapComponent
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.positioning.ILocationServiceListener
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.UiUtils

import java.nio.charset.StandardCharsets
import java.util.Vector

import org.json.JSONObject
import talnolor.ErrorCode as ErrorInfo
import de.talnolor.utils.dialPhoneNumber
import de.talnolor.utils.isSMSAvailable
import de.talnolor.utils.runOnUiThread
import talnolor.EmergencyCallStartFragment as PhoneContactFragment

// Runs one of several deferred actions, selected by tag, on the two given arguments.
class TaggedRunnable(val tag: Int, val first: Any?, val second: Any?) : Runnable {
    /**
     * The nullable casts in branches 2, 3, 5 and the default branch accept a null second argument,
     * while the other casts reject null.
     */
    override fun run() {
        when (tag) {
            0 -> (first as ResourcesCompat.FontCallback).onFontRetrieved(second as Typeface)
            1 -> (first as Consumer<WindowLayoutInfo>).accept(
                second as WindowLayoutInfo
            )
            2 -> {
                val fragment = first as BaseFragment
                val action = second as BaseFragment.BackAction?
                val backPressed = fragment.backCallback
                backPressed.pendingAction = action
                // The callback only intercepts back presses when an action is set and the fragment
                // is resumed, so clearing the action with null disables it.
                backPressed.isEnabled = action != null && fragment.isResumed
                // Registering with the fragment as lifecycle owner ties the callback to that
                // fragment's lifecycle.
                fragment.requireActivity().onBackPressedDispatcher.addCallback(fragment, fragment.backCallback)
            }
            3 -> {
                val task = first as GoogleMapComponent.CameraMoveTask
                (second as Runnable?)?.run()
                task.isFinished = true
            }
            4 -> {
                val callback = first as FavoriteConnectionPageFragment.ConnectionSearchCallback
                val data = second as ConnectionSearchResult
                // Shows the first connection of the result, and the boolean argument is true when
                // that connection has sections or a reconstruction key.
                callback.outer.connectionView?.setConnection(data.request, data.getConnection(0), -1, data.getConnection(0).sectionCount > 0 || data.getConnection(0).reconstructionKey != null, false, null, "HomeFavoriteJourneysJourneyInfo", null)
                runOnUiThread(DeferredViewUpdate(callback.outer, true, "", 0))
            }
            5 -> {
                val callback = first as TargetLocationCallback
                val location = second as Location?
                callback.onTargetLocation(location)
            }
            6 -> {
                val dispatcher = first as RequestResultDispatcher
                val error = second as ErrorInfo
                for (listener in dispatcher.listeners) {
                    listener.onError(error)
                }
                // Every listener hears the error before the dispatcher is marked inactive.
                RequestResultDispatcher.setActive(dispatcher, false)
            }
            7 -> {
                val fragment = first as CategorySearchHost
                val input = second as String
                // Any earlier search is cancelled and cleared first, so only the request for the
                // newest input stays attached to the shared listener.
                fragment.pendingRequest?.let { request ->
                    request.cancel(fragment.requestListener)
                    fragment.pendingRequest = null
                }
                val request = LocationSearchFactory.createSearch(fragment.searchContext, fragment.category.name, input, fragment.config.getServiceAreaQuery())
                fragment.pendingRequest = request
                request.start(fragment.requestListener)
            }
            8 -> {
                val loader = first as StyleConfigLoader
                val s = second as String
                try {
                    val url = TicketingUrlUtils.buildUrl(loader.baseUrl, s)
                    // Fetches with GET, decodes the bytes as UTF-8 and parses them as JSON, and
                    // missing style or ld keys leave those fields null.
                    val response = String(HttpClientFactory.fetchBytes(url, TalnolorDataTypes.HttpMethod.GET), StandardCharsets.UTF_8)
                    val json = JSONObject(response)
                    loader.style = json.optString("style", null)
                    loader.ld = json.optString("ld", null)
                    loader.parse(json)
                    // A complete style goes to the main looper as task 13, otherwise the state is
                    // reset and the previous state goes to the UI thread as action 14.
                    if (loader.isComplete()) {
                        Handler(Looper.getMainLooper()).post(ViewActionTask(13, loader))
                    } else {
                        val oldState = loader.state
                        loader.state = loader.State()
                        runOnUiThread(DeferredActionRunnable(14, loader, oldState))
                    }
                    // Cleared here on success; a failure above is handled like an incomplete
                    // style in the catch block.
                    loader.loading = false
                } catch (ignored: Exception) {
                    // Any exception from fetching, decoding or parsing takes the incomplete path:
                    // fresh state, loading cleared, and old state reported.
                    val oldState = loader.state
                    loader.state = loader.State()
                    loader.loading = false
                    runOnUiThread(DeferredActionRunnable(14, loader, oldState))
                }
            }
            9 -> {
                val callback = first as RequestErrorReporter.ErrorCallback
                val error = second as ErrorInfo
                // When the fragment has no context, no toast is shown.
                callback.outer.context?.let { context ->
                    UiUtils.showToast(context, ErrorMessageFormatter.formatErrorForOutput(context, error))
                }
            }
            10 -> {
                val fragment = first as PhoneContactFragment
                val phone = second as String
                // When isSMSAvailable returns false, the number is only shown in a dialog whose
                // single button uses the haf_back string.
                if (fragment.requireContext().isSMSAvailable()) {
                    fragment.requireContext().dialPhoneNumber(phone)
                } else {
                    val dialog = AlertDialog.Builder(fragment.requireContext())
                    dialog.setMessage(phone)
                    val listener = DialogClickListener(0)
                    dialog.setPositiveButton(R.string.haf_back, listener)
                    dialog.show()
                }
            }
            11 -> {
                val fragment = first as TicketListFragment
                val tickets = second as MutableList<TicketListFragment.TicketDefinition>
                // Click listeners are attached only to a real list, and long clicks only in mode
                // 1.
                if (tickets.size > 0) {
                    fragment.ticketList.onItemClickListener = fragment.TicketItemClickListener()
                    if (fragment.mode == 1) {
                        fragment.ticketList.onItemLongClickListener = fragment.TicketItemLongClickListener()
                    }
                } else {
                    val resources = fragment.requireContext().resources
                    if (fragment.mode == 0) {
                        // Mode 0 gets the top-seller empty text and every other mode gets the
                        // favourites text, each as a single entry with id -1.
                        tickets.add(TicketListFragment.TicketDefinition(resources.getString(de.talnolor.spf.R.string.haf_ticket_topseller_empty), Integer.valueOf(-1)))
                    } else {
                        tickets.add(TicketListFragment.TicketDefinition(resources.getString(de.talnolor.spf.R.string.haf_ticket_favorites_empty), Integer.valueOf(-1)))
                    }
                }
                // The adapter is built in both cases, so an empty result still shows its
                // placeholder row.
                val adapter = TicketListFragment.TicketAdapter(fragment.context, tickets)
                fragment.ticketList.adapter = adapter
            }
            12 -> {
                val fragment = first as PushCenterMainScreen
                val abo = second as PushAbo
                PushAboActions(abo, null).openDetails(fragment.requireActivity(), NavigationUtils.getNavigation(fragment))
            }
            13 -> {
                val fragment = first as PushCenterMainScreen
                val message = second as CharSequence
                val action = fragment.refreshAction
                // Re-enables the refresh action when one exists before showing the message.
                action?.setEnabled(true)
                Toast.makeText(fragment.context, message, Toast.LENGTH_SHORT).show()
            }
            14 -> {
                val screen = first as ConnectionDetailsScreen
                val connection = second as Connection
                screen.registerPush(connection)
            }
            15 -> {
                val callback = first as ConnectionDetailsScreen.PushCallback
                val progressDialog = second as ProgressDialog
                // Tags 15 and 16 differ only in the message string and in where the context comes
                // from.
                progressDialog.setMessage(callback.outer.requireContext().getString(de.talnolor.spf.R.string.haf_pushdialog_set_connection_alert))
                progressDialog.show()
            }
            16 -> {
                val task = first as AboSubmitCallback
                val progressDialog = second as ProgressDialog
                progressDialog.setMessage(task.screen.requireContext().getString(de.talnolor.spf.R.string.haf_pushdialog_delete_connection_alert))
                progressDialog.show()
            }
            17 -> {
                val fragment = first as NearbyLocationsFragment
                val message = second as CharSequence
                // Shows the message in the empty view, swaps in an empty list and stops the
                // loading state, so old results are not left on screen.
                fragment.emptyView.setText(message)
                fragment.adapter.locations = Vector()
                fragment.adapter.refreshLocations()
                fragment.setLoading(false)
            }
            18 -> {
                val callback = first as NearbyLocationsFragment.LocationCallback
                val errorType = second as ILocationServiceListener.ErrorType
                // A missing provider shows the GPS-not-found text, denied permission runs
                // UiUpdateTask 3, and every other error shows the missing-permission text.
                when (errorType) {
                    ILocationServiceListener.ErrorType.ERR_NO_PROVIDER -> runOnUiThread(TaggedRunnable(17, callback.outer, callback.outer.requireContext().getString(de.talnolor.spf.R.string.haf_gps_not_found)))
                    ILocationServiceListener.ErrorType.PERMISSION_DENIED -> runOnUiThread(UiUpdateTask(3, callback.outer, true))
                    else -> runOnUiThread(TaggedRunnable(17, callback.outer, callback.outer.requireContext().getString(de.talnolor.spf.R.string.haf_nearby_locations_missing_permission)))
                }
            }
            else -> {
                val resolver = first as CurrentPositionResolver
                val location = second as Location?
                if (!resolver.cancelled) {
                    resolver.errorCallback.onLocationFound(location, resolver.requestCode)
                }
            }
        }
    }
}
