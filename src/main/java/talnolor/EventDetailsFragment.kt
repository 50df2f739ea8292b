/*
 * Shows one event's details. openEventDetails stores the event in the activity-scoped
 * EventViewModel before navigating, and onCreateView reads it back from the same model. When the
 * device is online, onCreateView loads the event's URL in a JavaScript-enabled WebView; otherwise
 * it shows an error message. It also adds the event and its location to a map view model. onResume
 * reports a screen view to tracking.
 */
package talnolor

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import de.talnolor.android.events.R
import de.talnolor.app.MainConfig
import de.talnolor.events.EventView
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.tracking.Webbug
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.awaitDeferred
import de.talnolor.utils.extension.setupDarkmode
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment as ActionFragment
import de.talnolor.utils.isDeviceOnline

open class EventDetailsFragment : ActionFragment() {

    /**
     * Set in onCreateView from the view model; reading it before the view is created throws.
     */
    lateinit var eventDetails: EventEntry

    @SuppressLint("SetJavaScriptEnabled")
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val activity = requireActivity()
        val modelProvider = ViewModelProvider(activity)
        val eventViewModel: EventViewModel = modelProvider[EventViewModel::class.java]
        eventDetails = eventViewModel.details

        val view = inflater.inflate(R.layout.haf_screen_event_details, container, false) as ViewGroup?

        val webView = view!!.findViewById<WebView>(R.id.container)
        // Connectivity is checked once, when the view is created; coming online later does not
        // load the page.
        val deviceOnline = requireContext().isDeviceOnline()
        if (deviceOnline) {
            webView.setupDarkmode()
            // With multiple windows enabled below, WebView asks onCreateWindow to host new
            // windows; that request is passed to WebViewWindowHelper.
            webView.webChromeClient = object : WebChromeClient() {
                override fun onCreateWindow(
                    view: WebView,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message?,
                ): Boolean {
                    return WebViewWindowHelper.openNewWindow(view, isUserGesture, resultMsg)
                }
            }
            webView.settings.javaScriptEnabled = true
            webView.settings.setSupportMultipleWindows(true)
            webView.loadUrl(eventDetails.getUrl())
        } else {
            ViewUtils.setVisible(view.findViewById<View>(R.id.event_error_msg), true)
            ViewUtils.setVisible(webView, false)
        }

        val searchButton = view.findViewById<View>(R.id.button_search)
        // When the config prevents trip search calls, the search button is hidden rather than
        // given a listener.
        if (!MainConfig.instance.isPreventTripSearchCall) {
            searchButton.setOnClickListener(ScreenButtonClickListener(0, this))
        } else {
            ViewUtils.setVisible(searchButton, false)
        }

        val event = eventDetails

        val activityContext = requireActivity()
        // The "events" map config is used when it can be loaded; otherwise "default" is used.
        val conf = if (MapConfigLoader.canLoadMapConfig(activityContext, "events")) "events" else "default"
        val mapViewArguments = MapScreen.createArguments(conf, "event_details", 14)
        val m = MapViewModel.create(activityContext, this, mapViewArguments)
        // The map receives a group holding just this event and its location. The deferred result
        // is handed to MapDataCallback, with viewLifecycleOwner passed along.
        awaitDeferred(m.addToMapAsync(EventGroup(listOf(event.location), listOf(event))), MapDataCallback(m, event), viewLifecycleOwner)

        view.findViewById<View>(R.id.detail_map_button).apply {
            visibility = View.VISIBLE
            setOnClickListener(ClickHandler(1, this@EventDetailsFragment))
        }

        return view
    }

    final override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "events-details")
    }

    /**
     * Runs at construction, before onCreateView, so the title and default menu actions are set
     * before the fragment is shown.
     */
    init {
        setTitle(R.string.haf_title_event_details)
        defaultMenuActions = true
    }

    companion object {

        const val EMPTY_FLAGS: Int = 0

        @JvmStatic
        fun openEventDetails(activity: BaseActivity?, navigator: FragmentPagerState, view: View) {
            // Views other than EventView are ignored. A null activity throws at the next line.
            if (view !is EventView) return

            val modelProvider = ViewModelProvider(activity!!)
            val eventViewModel = modelProvider[EventViewModel::class.java]
            // This must be stored before the fragment is created, because its onCreateView reads
            // details from this activity-scoped model.
            eventViewModel.details = view.event
            val fragment = EventDetailsFragment()
            navigator.changeView(null, ScreenSupplier(fragment))

        }
    }
}
