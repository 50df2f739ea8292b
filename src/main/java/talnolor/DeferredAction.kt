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
 * Runs one of several unrelated actions chosen by kind; first, second and third are cast to the
 * types that branch expects, so a mismatched argument fails with a ClassCastException when run()
 * is called.
 */
class DeferredAction(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val f = first as StubHost
                val g = second as StubCallback
                val h = third as StubTarget
                g.call()
                // this path always ends with a NullPointerException
                throw NullPointerException()
            }
            1 -> {
                val f = first as StubHost
                // this path always ends with a NullPointerException
                throw NullPointerException()
            }
            2 -> {
                // Opens planner and details: the planner screen is pushed first, then the details
                // screen on top of it under the same navigation action.
                val f = first as DeepLinkHandler
                val g = second as Connection?
                val h = third as ConnectionRequest?
                val fa = PlannerHost.Builder().build(f.navigator)
                val xy = fa.getNavigation()
                f.navigator.setCurrentPage(xy)
                f.navigator.showView(fa as BaseFragment, xy, 12)
                val a4 = f.activity
                val bundle = Bundle()
                // Request parameters are optional; without them the details screen gets an empty
                // bundle.
                if (h != null) {
                    bundle.putRequestParams("de.talnolor.arguments.details.requestParams", h)
                }
                val cds = ConnectionDetailsScreen()
                cds.arguments = bundle
                // The connection is handed over through the view model, not the bundle, and only
                // when both an activity and a connection exist.
                if (a4 != null && g != null) {
                    // create view model instance and fill it with data
                    ConnectionOverviewViewModel.create(a4, cds).selectConnection(g, null)
                }
                f.navigator.showView(cds, xy, 7) // open details page
                // The dialog is dismissed only after both screens are pushed.
                f.connectionLoadDialog?.dismiss()
                return
            }
            3 -> {
                val f = first as RequestLogEntry
                val g = second as RequestLogViewModel
                val h = third as ByteArray
                // Header names are matched ignoring case rather than by plain equality, and the
                // first match wins; missing headers leave contentType null and fall through to
                // text.
                val contentType = f.responseHeaders?.entries?.firstOrNull { it.key.equals("content-type", ignoreCase = true) }?.value
                if (contentType != null && contentType.startsWith("image/", false)) {
                    // decodeByteArray returns null for bytes it cannot decode, and that null is
                    // posted as is.
                    val image = BitmapFactory.decodeByteArray(h, 0, h.size)
                    g.mutableImage.postValue(image)
                } else {
                    var text = String(h, Charsets.UTF_8)
                    try {
                        // Pretty-prints with an indent of 2 when the body is a JSON object; any
                        // other body, including a JSON array, keeps the raw text.
                        text = JSONObject(text).toString(2) // format JSON string if possible
                    } catch (e: JSONException) {
                        // not a json response
                    }
                    g.mutableSubTitle.postValue(text)
                }
                return
            }
            4 -> {
                val f = first as GoogleMapComponent
                val g = second as TileUrlProvider
                val h = third as TileOverlayTarget
                GoogleMapComponent.addTileOverlay(f, g, h)
            }
            5 -> {
                val f = first as ActiveConnectionManager
                val g = second as Connection
                val h = third as ConnectionRequest?
                var z = false
                // Subscribing needs feature 1, a connection whose state is not NO, a request, and
                // no existing subscription.
                if (MainConfig.instance.isPushFlagEnabled(1) && g.subscriptionState != SubscriptionState.NO && h != null &&
                    !PushRepository.instance.isSubscribed(g)
                ) {
                    z = false
                    // true as soon as one section is not a walk
                    for (i1 in 0 until g.sectionCount) {
                        // Example: sections walk, train, walk give true; walk only gives false, so
                        // pure walks are never subscribed.
                        z = z || g.getSection(i1) !is FootwaySection
                    }
                }
                if (z) {
                    val kg = PushRepository.instance
                    val s1 = ServiceLocator.computeChecksum(g, ConnectionChecksumType.ANYDAY)
                    // Skips registration when a checksum of type ANYDAY for this connection is
                    // already stored.
                    if (!kg.dao.containsAbo(s1)) {
                        val abo = PushAboFactory.createConnectionAbo(f.context, g, h)
                        if (abo == null) {
                            // A failed abo creation is reported on the UI thread instead of
                            // registering.
                            runOnUiThread { PushUtils.showMissingDataMessage(f.context, false) }
                        } else {
                            abo.isNavigationAbo = true
                            val context: Context = f.context
                            // The registration outcome goes to a SilentPushListener.
                            PushAboSubscriber(context, GlobalScope).subscribeAbo(abo, SilentPushListener())
                        }
                    }
                }
            }
            6 -> {
                val f = first as SecureWebViewClient
                val g = second as String
                val h = third as WebView
                // The message g is concatenated into the HTML unescaped, with the error caption
                // used as both title and heading.
                h.loadDataWithBaseURL(
                    null, // baseUrl
                    "<html>" +
                            "<head><title>" + f.context.getString(R.string.haf_error_caption) + "</title></head>" +
                            "<body>" +
                            "<h4>" + f.context.getString(R.string.haf_error_caption) + "</h4>" +
                            "<p>" + g + "</p>" +
                            "</body>" +
                            "</html>",
                    "text/html", "UTF-8", null
                )
            }
            7 -> {
                val f = first as ViewCallbackHolder
                val g = second as ProgressDialog
                val h = third as CharSequence
                g.dismiss()
                UiUtils.showToast(f.outer.context, h)
            }
            8 -> {
                val f = first as ConnectionDetailsScreen
                val g = second as PushAbo?
                val h = third as String?

                val id = g ?: (PushRepository.instance.getAboById(h!!))!!
                id.partDescription = f.pendingStopId

                // The second argument is true only when the abo was passed in rather than looked
                // up.
                f.pushViewModel!!.loadAbo(id, g != null)

                // The subscription check reads the store, so it runs here off the main thread, as its other callers
                // run it; the abo handed to the scope's view model is then set up on the subscription screen.
                ScreenTask(f, 1).run()
                runOnUiThread { NavigationUtils.getNavigation(f).showViewAt(PushSubscribeFragment.newInstance(f.scopeName, null), 7) }
            }
            9 -> {
                val f = first as ConnectionDetailsScreen
                val g = second as ConnectionSearchResult
                val h = third as Connection
                // Disabled subscription wins over a pending stop; only with neither is the
                // interval subscribed directly.
                if (f.subscriptionDisabled) {
                    val context = f.requireContext()
                    val a1 = AlertDialog.Builder(context)
                    a1.setTitle(de.talnolor.spf.R.string.haf_pushdialog_set_connection_alert)
                    a1.setMessage(de.talnolor.spf.R.string.haf_connection_subscription_disabled)
                    a1.setPositiveButton(de.talnolor.spf.R.string.haf_ok, AlertButtonListener(5))
                    a1.show()
                } else if (f.pendingStopId != null) {
                    val context = f.requireContext()
                    val a1 = AlertDialog.Builder(context)
                    a1.setTitle(de.talnolor.spf.R.string.haf_pushdialog_set_connection_alert)
                    val conSubscriptionMessage = StringUtils.getConSubscriptionMessage(f.requireContext(), f.pendingStopId)
                    a1.setMessage(conSubscriptionMessage)
                    a1.setPositiveButton(de.talnolor.spf.R.string.haf_ok, SubscribeConfirmListener(f, g, h))
                    a1.setNegativeButton(de.talnolor.spf.R.string.haf_cancel, CancelButtonListener(3))
                    a1.show()
                } else {
                    f.openIntervalPushSettings(h, g)
                }
            }
            10 -> {
                val f = first as ConnectionDetailsScreen
                val g = second as Connection
                val h = third as ProgressDialog
                val abo = PushRepository.instance.findAbo(g)
                // Without a stored abo for the connection nothing is synced and the dialog stays
                // as it is.
                if (abo != null) {
                    val context = f.requireContext()
                    val sync = PushSync(context, f)
                    // Cancelling the progress dialog is wired to the sync before submitting it.
                    h.setOnCancelListener(CancelListener(2, sync))
                    sync.removeAbo(abo.id, AboSubmitCallback(f, h, abo))
                }
            }
            else -> {
                val f = first as SettingsFragment
                val g = second as SettingsFragment.SettingsItem
                val h = third as SettingsButton
                SettingsFragment.bindSettingsButton(g, h)
            }
        }
    }
}
