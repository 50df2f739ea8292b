/*
 * Shows a web page of lines that the user can subscribe to for push messages, and keeps it in step
 * with the subscriptions held by PushAboManager. interceptUrl catches links with the app's
 * inter-app scheme and turns them into subscribe or unsubscribe calls on the presenter. The
 * presenter reports back through PresenterCallback, which runs page scripts, shows errors or
 * reloads the page with a query built from the current subscriptions. onAttach creates the
 * presenter and onCreate reads the subscription id, so both must run before refresh, onResume or
 * any intercepted link.
 */
package talnolor

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.google.android.material.snackbar.Snackbar
import de.talnolor.app.MainConfig
import de.talnolor.spf.R
import de.talnolor.utils.material.SnackbarUtils
import java.lang.ref.WeakReference
import de.talnolor.utils.runOnUiThread
import de.talnolor.utils.runOnUiThreadAndWait

open class LineWebViewScreen : WebViewScreenBase() {
    lateinit var presenter: PushAboManager
    /**
     * Starts true, so the first resume with push enabled fetches the subscription; it is set again
     * while push is off, so turning push back on refetches.
     */
    var needsReload: Boolean = true
    var subscriptionId: String? = null
    val callback = PresenterCallback(this)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter = PushAboManager(context, callback, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscriptionId = requireArguments().getString("de.talnolor.main.LineWebViewScreen.EXTRA_SUBSCRIPTION_ID")
    }

    override fun refresh() {
        presenter.refreshSubscription(subscriptionId)
    }

    override fun onResume() {
        super.onResume()
        // While push is off the page is reloaded with no subscription query; while it stays on,
        // the refetch happens only once.
        if (PushHelper.isEnabled(context)) {
            if (needsReload) {
                needsReload = false
                // fetch the changed subscription
                presenter.refreshSubscription(subscriptionId)
            }
        } else {
            needsReload = true
            loadUrl(null, true)
        }
    }

    override fun interceptUrl(url: String?): Boolean {
        val scheme = requireContext().getString(R.string.haf_interapp_intent_filter_scheme)
        // The !! throws on a null url. The rest after the prefix is decoded first and then split
        // at its first '$': subscribe?id=L1%24Night gives id L1 and name Night, and with no '$'
        // the name is null.
        if (url!!.startsWith("$scheme://subscribe?id=")) {
            val preUrl = "$scheme://subscribe?id="
            val idAndName = Uri.decode(url.substring(preUrl.length))
            val suffix = idAndName.indexOf('$')
            val name: String?
            val id: String
            if (suffix > -1) {
                id = idAndName.substring(0, suffix)
                name = idAndName.substring(suffix + 1)
            } else {
                id = idAndName
                name = null
            }

            // When push is off nothing is subscribed here; the id and name go only to the consent
            // dialog's callback.
            if (PushHelper.isEnabled(context)) {
                presenter.subscribeLine(id, name)
            } else {
                // push is disabled, so the user is asked for consent first
                val listener: YesOrNoListener = ConsentCallback(this, id, name)

                val consentDialog = YesOrNoDialog(
                    requireContext(),
                    R.string.haf_settings_push,
                    R.string.haf_push_user_agreement
                )
                consentDialog.show(listener)
            }

            return true
        } else if (url.startsWith("$scheme://unsubscribe?id=")) {
            val preUrl = "$scheme://unsubscribe?id="
            // Unlike subscribe, this splits before decoding, so only a literal '$' ends the id and
            // an encoded %24 stays part of it; any name after '$' is dropped.
            val idAndName = url.substring(preUrl.length)
            val suffix = idAndName.indexOf('$')
            val id: String =
                Uri.decode(if (suffix > -1) idAndName.substring(0, suffix) else idAndName)
            presenter.unsubscribeLine(id)
            return true
        }

        return false
    }

    override fun isCacheEnabled(): Boolean {
        return false
    }

    /**
     * Holds the screen only weakly, so each method returns without effect once the screen has been
     * collected.
     */
    class PresenterCallback(viewCallback: LineWebViewScreen?) : PushAboManager.Callback {
        val viewRef: WeakReference<LineWebViewScreen?> = WeakReference(viewCallback)

        override fun setPushActive(id: String) {
            val viewCallback =
                viewRef.get() ?: return

            // The id is URL-encoded inside the script call, e.g. id L 1 gives
            // RTWidget.setPushActive("L%201");, and the caller blocks until the UI thread has run
            // it.
            val url = "RTWidget.setPushActive(\"" + Uri.encode(id) + "\");"
            runOnUiThreadAndWait(SwitchRunnable(5, url, viewCallback))
        }

        override fun setPushInactive(id: String) {
            val viewCallback = viewRef.get() ?: return

            val url = "RTWidget.setPushInactive(\"" + Uri.encode(id) + "\");"
            runOnUiThreadAndWait(SwitchRunnable(5, url, viewCallback))
        }

        override fun showError(error: String) {
            val viewCallback =
                viewRef.get() ?: return
            // Errors are dropped when the screen has no view.
            val view = viewCallback.view ?: return

            runOnUiThread(ScreenRunnable(viewCallback, 0))

            SnackbarUtils.createSnackbar(view, error, Snackbar.LENGTH_LONG).show()
        }

        override fun updateSubscriptions(
            subscriptions: PushLineList,
            focusLine: String?
        ) {
            val viewCallback: WebViewScreenBase = viewRef.get() ?: return

            // Builds one entry per unique id, joined by '@'; each entry may carry '$' plus a
            // filter when PUSHLINE_USE_FILTER is on.
            val abos = subscriptions.uniqueIds
            val subscriptionQuery = StringBuilder()
            if (abos.size > 0) {
                for (id in abos) {
                    subscriptionQuery.append(id)
                    //filter only if Config is set
                    if (MainConfig.getInstance().getBoolean("PUSHLINE_USE_FILTER", false)) {
                        val matches = subscriptions.filterByName(id)
                        val uniqueTimes: MutableList<WeekdayPattern.TimeRange?> =
                            ArrayList<WeekdayPattern.TimeRange?>()
                        var period: String? = null
                        // Weekdays come from the first match only, one digit per flag, e.g. seven
                        // flags with the first five set give 1111100; if that match lacks start or
                        // end, no filter is written.
                        if (matches.size != 0 && matches[0].start != null && matches[0].end != null) {
                            val tmp = StringBuilder()
                            for (day in matches[0].selectedWeekdays) {
                                tmp.append(if (day) "1" else "0")
                            }
                            period = tmp.toString()

                            for (match in matches) {
                                val start = match.start
                                val end = match.end

                                if (start != null && end != null) {
                                    // the end of the day is written as 24:00
                                    val startTime =
                                        if (start.daysSince1980 == 1
                                            && start.hourMinuteValue == 0
                                        ) "24:00"
                                        else
                                            start.formatHourMinute()

                                    val endTime =
                                        if (end.daysSince1980 == 1 && end.hourMinuteValue == 0) "24:00"
                                        else end.formatHourMinute()
                                    // Equal ranges from several matches are kept once, in
                                    // first-seen order.
                                    val timeRange = WeekdayPattern.TimeRange(startTime, endTime)
                                    if (!uniqueTimes.contains(timeRange)) uniqueTimes.add(timeRange)
                                }
                            }
                        }
                        val tmp = StringBuilder()
                        // The filter reads 1;period;range1;range2 and so on, e.g. 1;1111100;R;R
                        // for a single range R.
                        if (period != null) {
                            tmp.append("1").append(";")
                            tmp.append(period).append(";")

                            for (i in uniqueTimes.indices) {
                                tmp.append(uniqueTimes[i].toString())
                                if (i < uniqueTimes.size - 1) tmp.append(";")
                            }

                            if (uniqueTimes.size == 1) {
                                // a single time range is sent twice
                                tmp.append(";").append(uniqueTimes[0].toString())
                            }
                        }


                        val query = tmp.toString()
                        var filter: String? = null
                        // Only a non-blank filter is appended; with no period the builder stays
                        // empty and the id goes out bare.
                        if (query.trim { it <= ' ' }.isNotEmpty()) filter = query

                        if (filter != null) subscriptionQuery.append('$').append(filter)
                    }

                    subscriptionQuery.append('@')
                }
                // Drops the trailing '@', then replaces the whole text with its encoded form, e.g.
                // ids A and B give subscribedLines=A%40B&.
                subscriptionQuery.setLength(subscriptionQuery.length - 1)
                subscriptionQuery.replace(
                    0,
                    subscriptionQuery.length,
                    "subscribedLines=" + Uri.encode(subscriptionQuery.toString()) + "&"
                )
            }


            if (focusLine != null) {
                subscriptionQuery.append("showLine=").append(Uri.encode(focusLine)).append("&")
            }

            // The last '&' is cut off, e.g. subscribedLines=A%40B&showLine=X; with no
            // subscriptions and no focus line, null is loaded.
            val requestUrl = if (subscriptionQuery.length == 0) null
            else subscriptionQuery.substring(0, subscriptionQuery.length - 1)
            viewCallback.loadUrl(requestUrl, true)
        }
    }

    companion object {
        /**
         * Always sets the refresh button flag; the subscription id stored here is read back in
         * onCreate.
         */
        fun newInstance(
            url: String?,
            title: String?,
            subscriptionId: String?
        ): LineWebViewScreen {
            val fragment = LineWebViewScreen()
            val arguments = Bundle()
            arguments.putString("de.talnolor.framework.WebViewScreen.URL", url)
            arguments.putString("de.talnolor.framework.WebViewScreen.TITLE", title)
            arguments.putBoolean("de.talnolor.framework.WebViewScreen.SHOW_REFRESH_BUTTON", true)
            arguments.putString("de.talnolor.main.LineWebViewScreen.EXTRA_SUBSCRIPTION_ID", subscriptionId)
            fragment.setArguments(arguments)
            return fragment
        }
    }
}
