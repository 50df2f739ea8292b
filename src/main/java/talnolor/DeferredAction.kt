/*
 * A Runnable that holds three untyped slots plus an integer kind; run() picks a branch by kind,
 * casts the slots to the types that branch expects and carries out one deferred step. The steps
 * include opening connection details for a deep link, rendering a logged response body, adding a
 * map tile overlay, subscribing a navigation push abo, showing an error page in a WebView, and
 * driving push dialogs on the details screen. Whoever builds an instance must put the objects in
 * the slot order and types the chosen kind casts, or run() fails with ClassCastException.
 * DispatchingTwoValueRunnable kind 1 posts kind 2 of this class to the UI thread once a connection
 * has loaded.
 */
package talnolor

import android.app.ProgressDialog
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.DeepLinkHandler
import de.talnolor.common.R
import de.talnolor.data.TalnolorDataTypes.ConnectionChecksumType
import de.talnolor.data.TalnolorDataTypes.SubscriptionState
import de.talnolor.googlemap.component.GoogleMapComponent
import de.talnolor.maps.TileUrlProvider
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.SettingsButton
import de.talnolor.utils.StringUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.logger.RequestLogEntry
import de.talnolor.utils.putRequestParams
import org.json.JSONException
import org.json.JSONObject
import de.talnolor.app.MainConfig
import de.talnolor.utils.runOnUiThread
import com.google.android.gms.maps.model.TileOverlayOptions as TileOverlayTarget
import de.talnolor.utils.PushUtils
import kotlinx.coroutines.GlobalScope
import talnolor.DetailsMapCloseOrAlertCheckTask as ScreenTask
import talnolor.DialogButtonListener as AlertButtonListener
import talnolor.DialogButtonListener as CancelButtonListener
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen.PushCallback as ViewCallbackHolder

/**
 * The constructor takes the three slots first and the kind last, the reverse of
 * DispatchingTwoValueRunnable, where the kind comes first.
 */
class DeferredAction(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val host = first as StubHost
                val callback = second as StubCallback
                val target = third as StubTarget
                callback.call()
                // this path always ends with a NullPointerException
                throw NullPointerException()
            }
            1 -> {
                val host = first as StubHost
                // this path always ends with a NullPointerException
                throw NullPointerException()
            }
            2 -> {
                val handler = first as DeepLinkHandler
                // Both the connection and the request may be null here; each is used only when
                // present.
                val connection = second as Connection?
                val request = third as ConnectionRequest?
                val planner = PlannerHost.Builder().build(handler.navigator)
                val navigation = planner.getNavigation()
                handler.navigator.setCurrentPage(navigation)
                handler.navigator.showView(planner as BaseFragment, navigation, 12)
                val activity = handler.activity
                // The bundle carries request parameters only when a request exists; otherwise the
                // details screen gets an empty bundle.
                val bundle = Bundle()
                if (request != null) {
                    bundle.putRequestParams("de.talnolor.arguments.details.requestParams", request)
                }
                val detailsScreen = ConnectionDetailsScreen()
                detailsScreen.arguments = bundle
                // The view model is filled only when both the activity and the connection are
                // present; otherwise the screen opens with its bundle alone.
                if (activity != null && connection != null) {
                    // create view model instance and fill it with data
                    ConnectionOverviewViewModel.create(activity, detailsScreen).selectConnection(connection, null)
                }
                handler.navigator.showView(detailsScreen, navigation, 7) // open details page
                // The loading dialog is dismissed only after the details view has been shown; the
                // safe call makes this a no-op when there is no dialog.
                handler.connectionLoadDialog?.dismiss()
                return
            }
            3 -> {
                val entry = first as RequestLogEntry
                val viewModel = second as RequestLogViewModel
                val body = third as ByteArray
                // Header names are matched ignoring case rather than by plain equality, and the
                // first match wins; missing headers leave contentType null and fall through to
                // text.
                val contentType = entry.responseHeaders?.entries?.firstOrNull { it.key.equals("content-type", ignoreCase = true) }?.value
                // The prefix check is case-sensitive, so "image/png" is decoded as a bitmap while
                // "Image/png" goes down the text path.
                if (contentType != null && contentType.startsWith("image/", false)) {
                    // decodeByteArray returns null for bytes it cannot decode, and that null is
                    // posted as it is.
                    val image = BitmapFactory.decodeByteArray(body, 0, body.size)
                    viewModel.mutableImage.postValue(image)
                } else {
                    // The body is always read as UTF-8, whatever charset the header names.
                    var text = String(body, Charsets.UTF_8)
                    try {
                        // toString(2) indents by two spaces, so {"a":1} becomes a multi-line
                        // object. A top-level array such as [1] is not a JSONObject, so it throws
                        // and the raw text is kept.
                        text = JSONObject(text).toString(2) // format JSON string if possible
                    } catch (e: JSONException) {
                        // not a json response
                    }
                    // postValue lets this branch run off the main thread.
                    viewModel.mutableSubTitle.postValue(text)
                }
                return
            }
            4 -> {
                val component = first as GoogleMapComponent
                val urlProvider = second as TileUrlProvider
                val overlayOptions = third as TileOverlayTarget
                GoogleMapComponent.addTileOverlay(component, urlProvider, overlayOptions)
            }
            5 -> {
                val manager = first as ActiveConnectionManager
                val connection = second as Connection
                val request = third as ConnectionRequest?
                var subscribable = false
                // Four conditions must all hold before sections are examined: push flag 1 is on,
                // the subscription state is not NO, a request exists, and the connection is not
                // already subscribed.
                if (MainConfig.instance.isPushFlagEnabled(1) && connection.subscriptionState != SubscriptionState.NO && request != null &&
                    !PushRepository.instance.isSubscribed(connection)
                ) {
                    // With zero sections the loop never runs and the flag stays false; walk,
                    // train, walk becomes true at index 1.
                    subscribable = false
                    // true as soon as one section is not a walk
                    for (index in 0 until connection.sectionCount) {
                        subscribable = subscribable || connection.getSection(index) !is FootwaySection
                    }
                }
                if (subscribable) {
                    val repository = PushRepository.instance
                    // The ANYDAY checksum is the key for the existing-abo check, so a connection
                    // whose checksum is already stored creates nothing new.
                    val checksum = ServiceLocator.computeChecksum(connection, ConnectionChecksumType.ANYDAY)
                    if (!repository.dao.containsAbo(checksum)) {
                        val abo = PushAboFactory.createConnectionAbo(manager.context, connection, request)
                        // A null abo leads only to the missing-data message, which is sent to the
                        // UI thread because this branch may run elsewhere.
                        if (abo == null) {
                            runOnUiThread { PushUtils.showMissingDataMessage(manager.context, false) }
                        } else {
                            // The navigation flag is set before subscribing;
                            // DispatchingTwoValueRunnable kind 10 updates only abos that carry it.
                            abo.isNavigationAbo = true
                            val context: Context = manager.context
                            // The subscriber runs in GlobalScope, so the subscription is not tied
                            // to any screen's lifecycle.
                            PushAboSubscriber(context, GlobalScope).subscribeAbo(abo, SilentPushListener())
                        }
                    }
                }
            }
            6 -> {
                // The error caption string is looked up twice, once for the title and once for the
                // heading.
                val client = first as SecureWebViewClient
                val message = second as String
                val webView = third as WebView
                // The message is concatenated into the HTML unescaped, with the error caption
                // used as both title and heading.
                webView.loadDataWithBaseURL(
                    null, // baseUrl
                    "<html>" +
                            "<head><title>" + client.context.getString(R.string.haf_error_caption) + "</title></head>" +
                            "<body>" +
                            "<h4>" + client.context.getString(R.string.haf_error_caption) + "</h4>" +
                            "<p>" + message + "</p>" +
                            "</body>" +
                            "</html>",
                    "text/html", "UTF-8", null
                )
            }
            7 -> {
                val callbackHolder = first as ViewCallbackHolder
                val progressDialog = second as ProgressDialog
                val text = third as CharSequence
                // The progress dialog is closed before the toast appears, using the context of the
                // callback's outer object.
                progressDialog.dismiss()
                UiUtils.showToast(callbackHolder.outer.context, text)
            }
            8 -> {
                val screen = first as ConnectionDetailsScreen
                val passedAbo = second as PushAbo?
                val aboId = third as String?

                val abo = passedAbo ?: (PushRepository.instance.getAboById(aboId!!))!!
                // The pending stop id is copied onto the abo before loadAbo, so the view model
                // receives it already set.
                abo.partDescription = screen.pendingStopId

                // The second argument is true only when the caller supplied the abo itself.
                screen.pushViewModel!!.loadAbo(abo, passedAbo != null)

                // The subscription check reads the store, so it runs here off the main thread, as its other callers
                // run it; the abo handed to the scope's view model is then set up on the subscription screen.
                ScreenTask(screen, 1).run()
                // Navigation touches views, so the subscription screen is opened on the UI thread
                // under the screen's scope name.
                runOnUiThread { NavigationUtils.getNavigation(screen).showViewAt(PushSubscribeFragment.newInstance(screen.scopeName, null), 7) }
            }
            9 -> {
                val screen = first as ConnectionDetailsScreen
                val searchResult = second as ConnectionSearchResult
                val connection = third as Connection
                // Three outcomes: disabled subscriptions show an alert with only OK, a pending
                // stop shows a confirm dialog built from that stop, and otherwise interval push
                // settings open directly.
                if (screen.subscriptionDisabled) {
                    val context = screen.requireContext()
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle(de.talnolor.spf.R.string.haf_pushdialog_set_connection_alert)
                    builder.setMessage(de.talnolor.spf.R.string.haf_connection_subscription_disabled)
                    builder.setPositiveButton(de.talnolor.spf.R.string.haf_ok, AlertButtonListener(5))
                    builder.show()
                } else if (screen.pendingStopId != null) {
                    val context = screen.requireContext()
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle(de.talnolor.spf.R.string.haf_pushdialog_set_connection_alert)
                    val conSubscriptionMessage = StringUtils.getConSubscriptionMessage(screen.requireContext(), screen.pendingStopId)
                    builder.setMessage(conSubscriptionMessage)
                    // Confirming hands the screen, search result and connection to
                    // SubscribeConfirmListener, which runs the subscription.
                    builder.setPositiveButton(de.talnolor.spf.R.string.haf_ok, SubscribeConfirmListener(screen, searchResult, connection))
                    builder.setNegativeButton(de.talnolor.spf.R.string.haf_cancel, CancelButtonListener(3))
                    builder.show()
                } else {
                    screen.openIntervalPushSettings(connection, searchResult)
                }
            }
            10 -> {
                val screen = first as ConnectionDetailsScreen
                val connection = second as Connection
                val progressDialog = third as ProgressDialog
                // When no abo matches the connection, nothing happens and the progress dialog is
                // left as it is.
                val abo = PushRepository.instance.findAbo(connection)
                if (abo != null) {
                    val context = screen.requireContext()
                    val sync = PushSync(context, screen)
                    // The cancel listener is attached before removeAbo starts, so cancelling the
                    // dialog during removal reaches this sync instance.
                    progressDialog.setOnCancelListener(CancelListener(2, sync))
                    sync.removeAbo(abo.id, AboSubmitCallback(screen, progressDialog, abo))
                }
            }
            else -> {
                // Every kind not matched above, whether negative or above 10, ends here.
                val fragment = first as SettingsFragment
                val item = second as SettingsFragment.SettingsItem
                val button = third as SettingsButton
                SettingsFragment.bindSettingsButton(item, button)
            }
        }
    }
}
