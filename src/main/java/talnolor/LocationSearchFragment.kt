/*
 * Runs a location search screen: text typed into the input field is pushed into a
 * LocationSearchViewModel and into the adapter's query, the model's live data feeds a RecyclerView
 * adapter, and a chosen location is sent back as a Bundle through FragmentResultManager under the
 * callback's result key. onAttach reads the configuration and callback from the arguments and
 * creates the adapter. onCreateView dereferences searchConfig and resultAdapter with !!, so
 * onAttach must run first. The input row sits either in the screen layout or, in action-bar mode,
 * in inputContainer, which onStart swaps into the toolbar and onStop swaps out. Location services
 * serve two purposes: a one-shot request feeds the model's position, and an optional direction
 * request passes new points, together with the adapter, to a UI-thread task.
 */
package talnolor

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.AppPreferences
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.data.Location
import de.talnolor.data.request.CancelableTask
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.ILocationServiceListener
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.request.LocationServiceRequest
import de.talnolor.tracking.Webbug
import de.talnolor.utils.ContactPermissionUtils
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.async
import de.talnolor.utils.material.SnackbarUtils
import de.talnolor.utils.putLocation
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import androidx.appcompat.app.ActionBar as ToolbarController
import androidx.activity.result.ActivityResultLauncher
import de.talnolor.utils.hideKeyboard
import de.talnolor.utils.runOnUiThread
import de.talnolor.utils.showKeyboard

open class LocationSearchFragment : BaseFragment() {
    /**
     * Set in onAttach from the arguments, falling back to a default configuration when they carry
     * none; most methods below dereference it with !!.
     */
    var searchConfig: LocationSearchConfiguration? = null
    /**
     * Supplies resultKey and resultId to returnResult; onAttach throws if the arguments hold no
     * callback of this type.
     */
    var resultCallback: LocationSearchCallback? = null
    /**
     * Created only when it is still null, so it survives view recreation along with its notice
     * items and current-location listener.
     */
    var resultAdapter: LocationResultAdapter? = null
    var model: LocationSearchViewModel? = null
    var rootView: ViewGroup? = null
    var inputEditText: EditText? = null
    var clearButton: ImageButton? = null
    var voiceButton: ImageButton? = null
    var progressView: View? = null
    /**
     * Read from the ENABLE_INPUT_IN_ACTIONBAR setting, default true; decides whether the input
     * layout is inflated detached into inputContainer or into the screen's own stub.
     */
    var inputInActionBar = false
    /**
     * Assigned only in action-bar mode; setToolbarMode dereferences it with !!.
     */
    var inputContainer: ViewGroup? = null
    /**
     * Handle returned by bind in onStart, later passed to release along with the cancel of
     * locationServiceRequest.
     */
    var locationServiceBindId = 0
    /**
     * Once non-null, both onStart and onStop cancel this request and release the binding.
     */
    var locationServiceRequest: LocationServiceRequest? = null
    /**
     * Task from getLastLocation, cancelled once a live direction fix arrives.
     */
    var lastLocationTask: CancelableTask? = null
    var hasPendingLocation = false
    var permissionChecker: LocationPermissionChecker? = null
    /**
     * At most one resolver is kept: a new current-location click cancels the previous one, and
     * onPause cancels it too.
     */
    var currentPositionResolver: CurrentPositionResolver? = null
    /**
     * Set by onLocationSelected for the station-finder path and cancelled with interruption in
     * onDetach.
     */
    var asyncLocationTask: AsyncTask<Unit, Unit, Location?>? = null
    /**
     * Registered in onAttach, which is before the fragment is created, as
     * registerForActivityResult requires.
     */
    lateinit var activityResultLauncher: ActivityResultLauncher<Void?>

    /**
     * Requests the current location once all permissions are granted and forwards the result
     * to a running position resolver.
     */
    final override fun onPermissionsResult(results: Map<String, Boolean>) {
        // A single denial skips the location request, while an empty map counts as all granted.
        // The resolver receives the full map either way.
        var allGranted = true
        for (granted in results.values) {
            if (!granted) {
                allGranted = false
                break
            }
        }
        if (allGranted) {
            requestCurrentLocation()
        }
        currentPositionResolver?.onPermissionStateChange(results)
    }

    fun setToolbarMode(enabled: Boolean) {
        // The host must be an AppCompatActivity, or the cast throws; without a support action bar
        // the method does nothing.
        val toolbarController: ToolbarController =
            (requireActivity() as ActivityHost).supportActionBar
                ?: return
        // The container is attached only once. A view can have just one parent, so it is detached
        // from any earlier parent before it becomes the custom view.
        if (toolbarController.customView !== inputContainer) {
            if (inputContainer!!.parent != null) {
                (inputContainer!!.parent as ViewGroup).removeView(inputContainer)
            }
            val lp: ToolbarController.LayoutParams =
                ToolbarController.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            toolbarController.setCustomView(inputContainer, lp)
        }
        // The input (custom view) and the title are toggled opposite to each other: in toolbar mode
        // the input is shown instead of the title.
        toolbarController.setDisplayShowCustomEnabled(enabled)
        toolbarController.setDisplayShowTitleEnabled(!enabled)
    }

    fun requestCurrentLocation() {
        // The setting defaults to true, so the lookup runs unless it is switched off; the fix
        // arrives in LocationServiceListener, and the timeout is 10000 ms, that is 10 s.
        if (!AppSettings.instance.getBoolean("LOCATION_SEARCH_WITH_POSITION", true)) {
            return
        }
        LocationServiceFactory.getLocationService(requireContext())
            .requestLocation(LocationServiceRequest(LocationServiceListener()).setTimeout(10000L))
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration has to happen before the fragment reaches the created state, which onAttach
        // guarantees.
        activityResultLauncher = registerForActivityResult(ResultContract(1), ActivityResultHandler(this))
        if (arguments != null) {
            // A missing or wrongly typed configuration falls back to a default instance, but a
            // missing or wrongly typed callback is fatal.
            val argSearchConfig =
                arguments!!.getSerializable("LocationSearchScreen.LocationSearchConfiguration")
            if (argSearchConfig is LocationSearchConfiguration) {
                searchConfig = argSearchConfig
            }
            if (searchConfig == null) {
                searchConfig = LocationSearchConfiguration()
            }
            val callback = arguments!!.getSerializable("LocationSearch.LocationResult")
            if (callback !is LocationSearchCallback) {
                throw IllegalArgumentException("locationsearch did not receive a callback")
            }
            resultCallback = callback
        }
        if (resultAdapter == null) {
            resultAdapter = LocationResultAdapter(context, searchConfig)
            resultAdapter!!.listener = CurrentLocationListener()
        }
        inputInActionBar = AppSettings.instance.getBoolean("ENABLE_INPUT_IN_ACTIONBAR", true)
        runConditional(FragmentCallback(21, this))
        // The refine list opened in onLocationSelected reports back under "locSearchInternal", the
        // key it is given in its callback.
        FragmentResultManager.registerListener("locSearchInternal", this, BundleResultListener(2, this))
        FragmentResultManager.registerListener(
            "LocationSearchScreen.locationCameraInput",
            this,
            DispatchingResultListener(3, this)
        )
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The checker and the model are rebuilt on every view creation, and the new model's live
        // data is observed with the view lifecycle, so old observers go away with the old view.
        permissionChecker = LocationPermissionChecker(requireContext())
        val context: Context? = getContext()
        val showOnlineResults: Boolean = !AppPreferences.getInstance().isOfflineMode()
        AppSettings.prepare()
        val config = searchConfig!!
        val scopeKey = config.searchScope
        val searchMode = config.searchMode
        val showFavorites = config.showFavorites
        model = LocationSearchViewModel(context, showOnlineResults, scopeKey, searchMode, showFavorites)
        resultAdapter!!.requestEntries = model!!.entries
        model!!.locationResults.observe(viewLifecycleOwner, ResultsObserver(27, resultAdapter!!))
        model!!.historyItems.observe(viewLifecycleOwner, HistoryObserver(1, resultAdapter!!))
        model!!.navigationEvents.observe(viewLifecycleOwner, NavigationObserver(23, this))
        // On recreation an edited query is restored into the new model, while untouched initial
        // text starts empty. For example, with initialText "Berlin", input "Berlin" gives "" and
        // input "Berl" gives "Berl".
        var textInput = ""
        if (inputEditText != null) {
            textInput = inputEditText!!.text.toString()
        }
        if (textInput != searchConfig!!.initialText) {
            model!!.setSearchText(textInput)
        } else {
            model!!.setSearchText("")
        }

        // The view tree is built once and reused; a reused root is first removed from its old
        // parent.
        if (rootView == null) {
            rootView = inflater.inflate(
                de.talnolor.android.R.layout.haf_screen_location_search,
                container,
                false
            ) as ViewGroup
            val resultsView: RecyclerView = rootView!!.findViewById(de.talnolor.spf.R.id.list_location_results)
            resultsView.setHasFixedSize(true)
            resultsView.adapter = resultAdapter
            resultsView.setOnTouchListener(KeyboardHideTouchListener())
            progressView = rootView!!.findViewById(de.talnolor.spf.R.id.progress_location_loading)
            // If the screen layout has no progress view, it is searched for in the input
            // container.
            if (progressView == null) {
                progressView = inputContainer!!.findViewById(de.talnolor.spf.R.id.progress_location_loading)
            }
            val inputRoot: ViewGroup
            // On-screen mode inflates the input layout into the screen's stub, so the input views
            // are found under rootView; action-bar mode inflates it detached and keeps it as
            // inputContainer for setToolbarMode.
            if (!inputInActionBar) {
                val inputStub: View = rootView!!.findViewById(de.talnolor.spf.R.id.stub_location_input)
                // Inflation only happens if the view found under that id is still a ViewStub.
                if (inputStub is ViewStub) {
                    inputStub.layoutResource = de.talnolor.android.R.layout.haf_screen_location_search_input
                    inputStub.inflate()
                }
                inputRoot = rootView!!
            } else {
                inputRoot = inflater.inflate(
                    de.talnolor.android.R.layout.haf_screen_location_search_input,
                    null
                ) as ViewGroup
                inputContainer = inputRoot
            }
            val editTextStub: ViewStub = inputRoot.findViewById(de.talnolor.spf.R.id.stub_location_edittext)
            // The edit text layout differs between toolbar placement and on-screen placement.
            editTextStub.layoutResource = if (inputInActionBar) de.talnolor.android.R.layout.haf_screen_location_search_edittext_appbar else de.talnolor.android.R.layout.haf_screen_location_search_edittext_onscreen
            editTextStub.inflate()
            inputEditText = inputRoot.findViewById(de.talnolor.spf.R.id.input_location_name)
            val initialText = searchConfig!!.initialText
            if (initialText != null) {
                inputEditText!!.setText(initialText)
                // Selecting the whole initial text lets the first keystroke replace it.
                inputEditText!!.setSelection(0, initialText.length)
            }
            val hint = searchConfig!!.hint
            if (hint != null) {
                inputEditText!!.hint = hint
            }
            // Both watchers fire on every change: the first updates the model and the adapter
            // query, the second posts a UI task.
            inputEditText!!.addTextChangedListener(SearchTextWatcher())
            inputEditText!!.addTextChangedListener(ResultsRefreshWatcher())
            inputEditText!!.setOnEditorActionListener(EditorActionListener())
            // EditorActionListener acts only when imeGo is set, so the Search action only hides
            // the keyboard.
            inputEditText?.imeOptions =
                if (searchConfig!!.imeGo) EditorInfo.IME_ACTION_GO else EditorInfo.IME_ACTION_SEARCH
            clearButton = inputRoot.findViewById(de.talnolor.spf.R.id.button_location_clear)
            clearButton?.setOnClickListener(ClearClickListener())
            voiceButton = inputRoot.findViewById(de.talnolor.spf.R.id.button_location_voice)
            voiceButton?.setOnClickListener(ScreenButtonClickListener(28, this))
        } else if (rootView!!.parent != null) {
            (rootView!!.parent as ViewGroup).removeView(rootView)
        }
        if (searchConfig!!.showCurrentPosition) {
            val item: LocationSearchNotice
            // Target mode adds a notice with an action button, while start mode adds a notice and
            // also a fixed current-position entry to the model's entries.
            if (searchConfig!!.targetMode) {
                item = ServiceLocator.getNoticeForType(LocationItemType.LOCATION_TARGET_SET)
                item.onActionButtonClickListener = SearchActionListener(this, 0)
            } else {
                item = ServiceLocator.getNoticeForType(LocationItemType.LOCATION_START_SET)
                // The start search offers the current position as a fixed entry of the list.
                model!!.entries[LocationRequestItem.Type.CURRENT_POSITION] = LocationRequestItem.Entry(LocationRequestItem.Type.CURRENT_POSITION)
            }
            val adapter = resultAdapter!!
            // The adapter outlives the view, so the check keeps repeated onCreateView calls from
            // adding the same notice twice.
            if (!adapter.noticeItems.contains(item)) {
                adapter.noticeItems.add(item)
            }
            adapter.markFirstNotice()
            adapter.notifyDataSetChanged()
        }
        return rootView
    }

    final override fun onDetach() {
        super.onDetach()
        // cancel(true) interrupts the background work so that a detached fragment receives no
        // result.
        asyncLocationTask?.cancel(true)
    }

    final override fun onPause() {
        super.onPause()
        requireContext().hideKeyboard(rootView)
        // Stops a current-position lookup left running when the screen pauses.
        currentPositionResolver?.cancel()
    }

    final override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "locationsearch-main")
        // Trimming drops every char up to ' ', so input made only of spaces or control chars
        // resets both the model and the adapter query to "".
        if (inputEditText!!.text.toString().trim { it <= ' ' }.length == 0) {
            model!!.setSearchText("")
            resultAdapter!!.searchQuery = ""
        }
        requestCurrentLocation()
        val store: KeyValueStore = LocationConverter.openPrefsStorage("locationsearchscreenstore")
        // The marker is written before the permission check, so the dialog is offered at most once
        // for this store, whatever the user answers.
        if (!store.contains("shownpermissiondialog") && AppSettings.instance.getBoolean("LOCATION_SEARCH_WITH_POSITION", true)) {
            store.putString("shownpermissiondialog", "1")
            if (!permissionChecker!!.areAllPermissionsGranted()) {
                PermissionRequest(
                    getPermissionsRequest()!!,
                    permissionChecker!!,
                    PermissionDialogFactory(getContext()),
                    PermissionResultListener { onPermissionsResult(it) }
                ).requestWithLifecycle(viewLifecycleOwner)
            }
        }
        if (ContactPermissionUtils.needsContactPermission(requireContext())) {
            searchConfig!!
        }
        // Remove any item of type contact permission
        val adapter = resultAdapter!!
        // The loop walks backwards so that removeAt does not shift items that are still to be
        // checked.
        var index = adapter.noticeItems.size
        while (--index >= 0) {
            if ((adapter.noticeItems[index] as LocationSearchNotice).noticeType == LocationItemType.CONTACT_PERMISSION) {
                adapter.noticeItems.removeAt(index)
            }
        }
        adapter.markFirstNotice()
        adapter.notifyDataSetChanged()
    }

    final override fun onStart() {
        super.onStart()
        // Puts the input into the toolbar; onStop reverses this.
        if (inputInActionBar) {
            setToolbarMode(true)
        }
        runOnUiThread(LocationSearchUiTask(this, 0))
        if (inputEditText!!.isEnabled) {
            showKeyboard(inputEditText)
        }
        // Direction updates need the LOCATION_DIRECTION_SHOW setting, which defaults to false, and
        // full permissions.
        if (AppSettings.instance.getBoolean("LOCATION_DIRECTION_SHOW", false) && permissionChecker!!.areAllPermissionsGranted()) {
            // A request left over from an earlier start is cancelled and its binding released
            // before a new bind, so bindings do not pile up.
            if (locationServiceRequest != null) {
                val locationService = LocationServiceFactory.getLocationService(requireContext())
                locationService.cancelRequest(locationServiceRequest)
                locationService.release(locationServiceBindId)
            }
            val locationService = LocationServiceFactory.getLocationService(requireContext())
            locationServiceBindId = locationService.bind()
            locationServiceRequest = LocationServiceRequest(DirectionLocationListener())
                .setInterval(30 * 1000) // update only every 30s
            // The last known location is fetched right away, so a point is available before any
            // live fix.
            lastLocationTask = locationService.getLastLocation(LocationCallbackAdapter(3, this, locationService))
        }
    }

    final override fun onStop() {
        super.onStop()
        if (inputInActionBar) {
            setToolbarMode(false)
        }
        if (locationServiceRequest != null) {
            val locationService = LocationServiceFactory.getLocationService(requireContext())
            locationService.cancelRequest(locationServiceRequest)
            locationService.release(locationServiceBindId)
        }
    }

    /**
     * A concrete, non-current location with the station-finder key (and the history update setting
     * on) goes to the async task and returns early. A location to refine opens a station list.
     * Every other case returns the location, unless the current position is picked without
     * permissions, which shows a snackbar instead.
     */
    fun onLocationSelected(location: Location) {
        // Type 98 is the current position
        if (!location.isToRefine && location.type != 98) {
            if ("stationFinderLocation" == resultCallback!!.resultKey && AppSettings.instance.getBoolean(
                    "HISTORY_EOS_UPDATE_LOCATION", true
                )
            ) {
                asyncLocationTask = async(AsyncLocationTask(this, location), AsyncErrorHandler(this, 3))
                return
            }
        } else if (location.isToRefine) {
            // show a list of stations to select them directly
            LocationListFragment.show2(
                NavigationUtils.getNavigation(this),
                location,
                LocationSearchCallback("locSearchInternal", null),
                0
            )
            return
        }
        if (!permissionChecker!!.areAllPermissionsGranted() && location.type == 98) {
            val snackbar = SnackbarUtils.createSnackbar(
                rootView,
                de.talnolor.spf.R.string.haf_permission_location_snackbar,
                0
            )
            snackbar.setAction(
                de.talnolor.spf.R.string.haf_permission_location_snackbar_action,
                SearchActionListener(this, 1)
            )
            snackbar.show()
            return
        }
        // Here navigation goes back before the result is dispatched, whereas EditorActionListener
        // dispatches first.
        NavigationUtils.getNavigation(this).goBack()
        returnResult(location, false)
    }

    fun returnResult(location: Location?, canceled: Boolean) {
        // The bundle always carries the id and the canceled flag, and a null location simply
        // leaves out the location key.
        val resultData = Bundle()
        resultData.putSerializable("LocationSearch.ResultId", resultCallback!!.resultId)
        resultData.putBoolean("LocationSearch.Canceled", canceled)
        if (location != null) {
            resultData.putLocation("LocationSearch.ResultLocation", location)
        }
        FragmentResultManager.dispatchResult(resultData, resultCallback!!.resultKey)
    }

    /**
     * Handles the adapter's current-position entry. Without permissions it offers a snackbar;
     * otherwise it replaces any running resolver with a new one on its own thread, which reports
     * back with the click origin.
     */
    inner class CurrentLocationListener : LocationResultAdapter.LocationRequestListener {
        val outer: LocationSearchFragment get() = this@LocationSearchFragment

        override fun onCurrentLocationClicked(origin: Int) {
            if (!permissionChecker!!.areAllPermissionsGranted()) {
                val snackbar = SnackbarUtils.createSnackbar(
                    rootView,
                    de.talnolor.spf.R.string.haf_permission_location_snackbar,
                    0
                )
                snackbar.setAction(
                    de.talnolor.spf.R.string.haf_permission_location_snackbar_action,
                    SearchActionListener(this@LocationSearchFragment, 1)
                )
                snackbar.show()
                return
            }
            currentPositionResolver?.cancel()
            currentPositionResolver = CurrentPositionResolver(
                requireActivity(),
                getPermissionsRequest()!!,
                null,
                CurrentPositionCallback(this@LocationSearchFragment, origin),
                0
            )
                .setShowErrorDialog(true).setShowWaitDialog(false)
            currentPositionResolver!!.startOnNewThread()
        }
    }

    inner class KeyboardHideTouchListener : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // Hide keyboard when touching on results
            requireContext().hideKeyboard(rootView)
            // Returning false leaves the event to the RecyclerView, so scrolling and item clicks
            // still work.
            return false
        }
    }

    inner class SearchTextWatcher : TextWatcher {
        override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
            // Keeps the model and the adapter query equal to the field on every change, including
            // programmatic ones such as setText.
            model!!.setSearchText(sequence.toString())
            resultAdapter!!.searchQuery = sequence.toString()
        }

        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    }

    inner class ResultsRefreshWatcher : TextWatcher {
        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            runOnUiThread(LocationSearchUiTask(this@LocationSearchFragment, 0))
        }

        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    }

    inner class EditorActionListener : TextView.OnEditorActionListener {
        /**
         * Only acts in imeGo mode, for IME actions without a key event or Enter key events.
         * Non-empty text becomes a type-0 location flagged for refinement, and empty text
         * dispatches a non-canceled result with no location.
         */
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            requireContext().hideKeyboard(rootView)
            if (searchConfig!!.imeGo && (event == null || event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                var returnLocation: Location? = null
                val currentText: String = inputEditText!!.text.toString()
                if (currentText.length != 0) {
                    var firstLocation = Location(currentText, 0)
                    // Same location, but marked to be refined
                    firstLocation = Location(
                        firstLocation.name,
                        firstLocation.type,
                        firstLocation.geoPoint,
                        firstLocation.altitude,
                        firstLocation.stationNumber,
                        firstLocation.provider,
                        firstLocation.distance,
                        firstLocation.remoteId,
                        true,
                        firstLocation.icon,
                        firstLocation.iconResource,
                        firstLocation.productMask,
                        firstLocation.wasCurrentPosition,
                        firstLocation.accuracyInMeters,
                        firstLocation.infotexts,
                        firstLocation.interAppUrl,
                        firstLocation.websiteURL,
                        firstLocation.dataGrids,
                        firstLocation.messages,
                        firstLocation.mainMast,
                        firstLocation.isMapSelectable,
                        firstLocation.tariff,
                        firstLocation.extCont,
                        firstLocation.description,
                        firstLocation.contentStyle,
                        firstLocation.mapDisplayMode,
                        firstLocation.mapMarkerContentStyleTemplateId,
                        firstLocation.isFavorable,
                        firstLocation.isUpToDate,
                        firstLocation.products,
                        firstLocation.childLocations,
                        firstLocation.floorInfo,
                        null
                    )
                    returnLocation = firstLocation
                }
                returnResult(returnLocation, false)
                NavigationUtils.getNavigation(this@LocationSearchFragment).goBack()
            }
            // Consuming every action stops the default IME handling from running as well.
            return true
        }
    }

    inner class ClearClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // setText("") fires both text watchers, so clearing also resets the model and the
            // adapter query.
            inputEditText!!.setText("")
        }
    }

    inner class DirectionLocationListener : ILocationServiceListener {
        override fun onLocationFound(positioning: GeoPositioning) {
            // A live fix makes the pending last-location lookup obsolete.
            lastLocationTask?.cancel()
            val adapter = resultAdapter
            val point = positioning.point
            // The adapter update is posted to the UI thread, where adapter changes have to run.
            runOnUiThread(LocationUpdateTask(adapter!!, point))
        }

        override fun onError(type: ILocationServiceListener.ErrorType?) {}
        override fun onTimeout() {}
    }

    inner class LocationServiceListener : ILocationServiceListener {
        override fun onLocationFound(positioning: GeoPositioning) {
            // Errors and timeouts are ignored, so the model keeps whatever position it had.
            model!!.updatePosition(positioning)
        }

        override fun onError(type: ILocationServiceListener.ErrorType?) {}
        override fun onTimeout() {}
    }

    companion object {
        const val DUMMY_INDEX = 0
    }
}
