package talnolor

import androidx.lifecycle.lifecycleScope
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.data.Location
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.request.NoOpLocationServiceRequest
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AccessibilityUtils
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.ResetTimeUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.getLocation
import de.talnolor.utils.material.SnackbarUtils
import androidx.fragment.app.FragmentActivity as BaseActivity
import de.talnolor.utils.isGPSEnabled

/**
 * Controls the connection request input: selection of start and target location, the request options and starting
 * the search.
 */
class ConnectionRequestFragment(
    val viewModel: ConnectionRequestViewModel,
    private val screen: BaseFragment,
    var searchTrigger: MainConfig.StartInputMode,
    activity: BaseActivity,
    viewNavigation: FragmentPagerState,
    val requestHolder: Mapper<ConnectionRequest>
) : ChangeTimeScreen(activity, viewNavigation), MapLocationHandler, LocationSelectionHandler {

    constructor(
        viewModel: ConnectionRequestViewModel,
        screen: BaseFragment,
        searchTrigger: MainConfig.StartInputMode,
        activity: BaseActivity,
        viewNavigation: FragmentPagerState
    ) : this(viewModel, screen, searchTrigger, activity, viewNavigation, ConnectionRequestHolder)

    var snackbar : Snackbar? = null

    private val locationPermissionChecker: LocationPermissionChecker by lazy {
        LocationPermissionChecker(appContext)
    }

    val actionCallback: ActionCallback by lazy {
        ActionCallback()
    }

    /**
     * Changes of the request options outside the options screen (swipe to reset, undo).
     */
    val options = OptionsChange()

    private val requestHandler: RequestLocationHandler
    var callback: ChangeTimeScreen.Callback

    private val requestKey: String
    val resultNavigator: RequestTimeController

    init {
        val compactStyle = AppSettings.instance.getBoolean("REQUEST_COMPACT_STYLE", false)

        // Built before the result listeners are registered, since their callbacks call into it.
        requestHandler = RequestLocationHandler(requestHolder)

        val requestScreenResultListener = RequestCallback()

        // The key includes the screen id so options results from different screens don't reach
        // each other's listener.
        requestKey = "de.talnolor.fragmentrequest.options." + ViewModelScopes.scopeNameOf(screen)

        val optionsResultListener = OptionsResultListener(1, this)

        val builder = RequestTimeController.Builder(activity)
        builder.screen = screen
        builder.viewModel = viewModel
        builder.timeViewModel = viewModel
        builder.optionsDialogProvider = actionCallback
        builder.isCompactStyle = compactStyle
        resultNavigator = RequestTimeController(builder)

        callback = CallbackImpl()

        FragmentResultManager.registerListener("connectionStartLocationSelection", screen, requestScreenResultListener)
        FragmentResultManager.registerListener("connectionTargetLocationSelection", screen, requestScreenResultListener)
        FragmentResultManager.registerListener(requestKey, screen, optionsResultListener)
    }

    private val showBusy = Runnable { setBusy(true) }

    override fun setBusy(loading: Boolean) {
        // Drops the pending delayed loading indicator posted by startRequest before publishing the
        // new state.
        handler.removeCallbacks(showBusy)
        viewModel.isLoading.postValue(loading)
    }

    /**
     * Uses the value provided by the location provider as new start location.
     */
    fun useCurrentPositionAsStart() {
        val request = requestHolder.get()
        request.start = LocationUtils.createCurrentPosition(appContext)
        // A new start clears the target so the user picks a destination for it.
        request.target = null
        requestHolder.set(request)
    }

    override fun onLocationSelected(location: Location, type: Int) {
        requestHandler.setLocation(location, type)
        updateUiState()
    }

    /** A location picked on the map or found for an input is taken like a selected one. */
    override fun onLocationResult(location: Location?, requestCode: Int) {
        requestHandler.setLocation(location, requestCode)
        updateUiState()
    }


    fun showSnackbar(text: String, actionText: String, action: () -> Unit) : Snackbar?{
        // Returns null when the screen has no view, no content root, or no snackbar could be
        // created; otherwise the shown snackbar.
        screen.view?.let { holder ->
            holder.rootView?.let { root ->
                root.findViewById<View>(android.R.id.content)?.let { view ->
                    SnackbarUtils.createSnackbar(view, text, Snackbar.LENGTH_SHORT)?.let { snack ->
                        snack.setAction(actionText) { action() }
                        snack.show()
                        return snack
                    }
                }
            }
        }
        return null
    }

    fun handleCurrentPositionRequest() {
        // decided by the position of the search trigger in its enum; the first one triggers nothing
        when (searchTrigger.ordinal) {
            // Ordinal 2: a missing target opens target selection first; a start of type 98 without
            // permission or enabled location service reopens start selection instead of searching.
            2 -> {
                if (requestHolder.get().target == null) {
                    openTargetSelection(requestHolder.get().start != null)
                    return
                }
                val start = requestHolder.get().start
                // Type 98 marks a current-position location that can't be resolved yet.
                val insLoc = start != null && start.type == 98
                        && (!LocationPermissionChecker(appContext).areAllPermissionsGranted()
                        || !LocationServiceFactory.getLocationService(appContext).isLocationServiceEnabled)
                if (start != null && !insLoc) {
                    startRequest(false)
                } else {
                    openStartSelection(true)
                }
            }
            0 -> {}
            else -> {
                val request = requestHolder.get()
                val start = request.start
                val target = request.target
                if (start != null) {
                    if (target == null) {
                        return
                    }
                    // A current-position start waits for resolution when
                    // REQUEST_RESOLVE_CURRENT_POS_INSTANTLY is on (default); otherwise the search
                    // starts right away.
                    if (start.type != 98
                            || !AppSettings.instance.getBoolean("REQUEST_RESOLVE_CURRENT_POS_INSTANTLY", true)) {
                        startRequest(false)
                    }
                }
            }
        }
    }

    /**
     * Shows the advanced options dialog.
     */
    fun onOptionsPressed() {
        Webbug.trackEvent("tripplanner-options-pressed")

        // An open snackbar is dismissed before leaving for the options screen.
        snackbar?.dismiss()

        snackbar = null

        val profileKey = "${ViewModelScopes.scopeNameOf(screen)}.requestparams"
        viewNavigation.showViewAt(ProfilesFragment.newInstance(ConnectionRequestParamsViewModel.Scope.Local(profileKey, requestHolder.get()), null, requestKey),
                7)
    }

    /**
     * Shows the location selection dialog for the start location.
     */
    fun openStartSelection(startCurrentPosition: Boolean) {
        Webbug.trackEvent("tripplanner-origin-pressed")

        val request: RequestParams? = requestHolder.get()

        val locationSearchFragment = LocationSearchFragment()
        val config = LocationSearchConfiguration()
        val hint = appContext.getString(de.talnolor.spf.R.string.haf_hint_start)

        config.showCurrentPosition = AppSettings.instance.getBoolean("REQUEST_START_CURRENT_POS", true)
        config.showCurrentTrip = AppSettings.instance.getBoolean("REQUEST_START_CURRENT_TRIP", false)

        // A current-position start isn't prefilled as text; its name would be edited as if typed.
        if (request?.start?.type != 98) {
            config.initialText = request?.start?.name
        }
        config.hint = hint
        config.requestCurrentPosition = startCurrentPosition
        config.targetMode = false
        config.allowUnresolvedInput = AppSettings.instance.getBoolean("REQUEST_ALLOW_UNRESOLVED_INPUT", false)

        LocationSearchArguments.prepare(locationSearchFragment, config, "connectionStartLocationSelection", 100)
        locationSearchFragment.title = hint
        viewNavigation.showViewAt(locationSearchFragment, 7)
    }

    /**
     * Shows the location selection dialog for the target location.
     */
    fun openTargetSelection(startCurrentPosition: Boolean) {
        Webbug.trackEvent("tripplanner-destination-pressed")

        val request: ConnectionRequest? = requestHolder.get()

        val locationSearchFragment = LocationSearchFragment()
        val config = LocationSearchConfiguration()
        val hint = appContext.getString(de.talnolor.spf.R.string.haf_hint_target)

        if (request?.target?.type != 98) {
            config.initialText = request?.target?.name
        }
        config.hint = hint
        config.requestCurrentPosition = startCurrentPosition
        config.targetMode = true
        config.allowUnresolvedInput = AppSettings.instance.getBoolean("REQUEST_ALLOW_UNRESOLVED_INPUT", false)

        LocationSearchArguments.prepare(locationSearchFragment, config, "connectionTargetLocationSelection", 200)

        locationSearchFragment.title = hint
        viewNavigation.showViewAt(locationSearchFragment, 7)
    }

    fun applyRequestParams(requestParams: ConnectionRequest) {
        // 100 and 200 are the start and target result ids used throughout this class.
        requestHandler.setLocation(requestParams.start, 100)
        requestHandler.setLocation(requestParams.target, 200)
        // Focus returns to the start field, which enables search and hides swap in updateUiState.
        requestHandler.focusedField = 100
        updateUiState()

        resultNavigator.reset()
        resultNavigator.setTime(requestParams.requestTime)
        // The holder is set last, after the UI and time controller reflect the new params.
        requestHolder.set(requestParams)
    }

    fun resetRequestParams() {
        if (MainConfig.instance.getBoolean("CONN_OPTIONS_PROFILES", false)) {
            AppFeatures.getProfileProvider().setActiveProfile(null)
        }
        val oldRequest = requestHolder.get()
        // Keeps start, target, time and time mode; every other option goes back to its default.
        requestHolder.set(ConnectionRequest(oldRequest.start, oldRequest.target, oldRequest.requestTime, oldRequest.isDeparture))
    }

    /** Selects the location field (100 start, 200 target) whose input the buttons refer to; see [updateUiState]. */
    fun setFocusedField(field: Int) {
        requestHandler.focusedField = field
    }

    /**
     * Updates button states depending on which location field is selected.
     */
    fun updateUiState() {
        // Focus on the start field (100) enables searching; any other focus enables swapping
        // instead.
        val requestEnabled = requestHandler.focusedField == 100
        viewModel.startSelected.postValue(requestEnabled)
        viewModel.startEnabled.postValue(requestEnabled)
        viewModel.targetSelected.postValue(!requestEnabled)
        viewModel.targetEnabled.postValue(!requestEnabled)
    }

    /**
     * Requests the current position as location and sets it to destination or start.
     *
     * @param resultId 100 for start, 200 for target position.
     */
    fun requestCurrentPosition(resultId: Int) {
        requestHandler.setLocation(LocationUtils.createCurrentPosition(appContext), resultId)
        updateRequest()
        // Focus moves only for the start with a screen reader, so spoken focus follows the filled
        // field.
        if (resultId == 100 && AccessibilityUtils.isScreenReaderEnabled(activity)) {
            requestHandler.focusedField = resultId
        }
        updateUiState()
        resultNavigator.setTime(ResetTimeUtils.newResetTime(resultNavigator.timeConfig.getResetTime()))

        // A no-op request still prompts the location service to fetch a fix for the
        // current-position placeholder.
        LocationServiceFactory.getLocationService(appContext).requestLocation(NoOpLocationServiceRequest.getInstance())
    }

    fun requestInitialCurrentPosition() {
        if (locationPermissionChecker.areAllPermissionsGranted()) {
            if (appContext.isGPSEnabled()) {
                val currentRequest = requestHolder.get()

                val mode = try {
                    // An unknown config value falls back to OFF via the catch instead of crashing.
                    MainConfig.RequestInitCurrentPosMode.valueOf(MainConfig.instance.getString("REQUEST_INIT_CURRENT_POS_AS_START", "OFF"))

                } catch (e: Exception) {
                    Log.e("Config", "Illegal value for REQUEST_INIT_CURRENT_POS_AS_START", e)
                    MainConfig.RequestInitCurrentPosMode.OFF
                }

                // ON_DEMAND fills the start only when both fields are empty; an existing
                // current-position start is refreshed in every mode.
                if (mode == MainConfig.RequestInitCurrentPosMode.ON_DEMAND
                        && currentRequest.start == null && currentRequest.target == null) {
                    requestCurrentPosition(100)
                } else if (currentRequest.start?.type == 98) {
                    requestCurrentPosition(100)
                }

                if (currentRequest.target?.type == 98) {
                    requestCurrentPosition(200)
                }
            }
        }
    }


    fun startRequest(animate: Boolean) {
        Webbug.trackEvent("tripplanner-request-triggered", Webbug.KeyValue("type", "initial"))
        val request = requestHolder.get()
        val requestCallback = callback
        // Any running request is cancelled first so only one task is ever stored in task.
        cancelRequest()
        val requestTask = CurrentLocationResolver(activity, screen, viewNavigation, screen.getPermissionsRequest(), request, RequestValidatorCallback(appContext, animate, requestCallback), null)
        pendingRequest = requestTask
        // Loading shows only after the debounce delay, so fast responses never flash it; setBusy cancels
        // this post.
        handler.postDelayed(showBusy, debounceMillis)
        // The task runs off the main thread; results come back through the ResultHandler.
        Thread(requestTask).start()
    }

    /** Closes what the request shows over its screen (the snackbar), e.g. when another flyout opens. */
    fun close() {
        snackbar?.dismiss()
    }

    /**
     * A location from outside (e.g. picked on the map) becomes the origin; the search then goes on
     * as the search trigger says (asks for a missing target or starts).
     */
    fun handleRrcLocationRequest(item: Location) {
        onLocationSelected(item, 100)
        handleCurrentPositionRequest()
    }

    /**
     * An event opened in the trip search: its location, given as JSON, becomes the target; the search then goes on
     * as the search trigger says.
     */
    fun handleEventRequest(eventJson: String) {
        onLocationSelected(Location.fromJsonString(eventJson), 200)
        handleCurrentPositionRequest()
    }

    /** Shows the request as it is now in the input fields and the options. */
    fun updateRequest() {
        viewModel.refresh()
    }

    /** The request input as the switch-direction action changes it. */
    val requestModel: ConnectionRequestModel by lazy { ConnectionRequestModel(requestHolder, viewModel) }

    /** When [requestAccessibilityFocus] applies the focus of the input fields again. */
    val focusRequest = FocusRequest()

    class FocusRequest {
        /** Milliseconds to wait before the focus is applied. */
        var delay: Long = 0
    }

    /**
     * Applies the focus of the input fields again after [FocusRequest.delay], so the focus of a
     * screen reader follows a change of the fields.
     */
    fun requestAccessibilityFocus() {
        handler.postDelayed({ updateUiState() }, focusRequest.delay)
    }

    /** Told when the request was changed; it runs the search as the search trigger says. */
    fun interface RequestChangeListener {
        fun onChanged()
    }

    /** The listener of request changes: the search runs as [handleCurrentPositionRequest] decides. */
    fun getChangeListener(): RequestChangeListener = RequestChangeListener { handleCurrentPositionRequest() }

    /** A request to fill a field with the current position; see [handleLocationRequest]. */
    val locationRequest = LocationRequest()

    /** Fills the field [locationRequest] names (100 start, 200 target) with the current position. */
    fun handleLocationRequest() {
        requestCurrentPosition(locationRequest.requestCode)
    }

    class LocationRequest {
        /** 100 for the start, 200 for the target. */
        var requestCode: Int = 100
    }

    inner class OptionsChange {
        /**
         * Options were put back: the search runs again with them once start and target are set.
         */
        fun commit() {
            handleCurrentPositionRequest()
        }

        /**
         * Options were reset: a search still running with the old options is dropped.
         */
        fun dismiss() {
            cancelRequest()
        }
    }

    inner class ActionCallback : RequestActionCallback {
        override fun onUseCurrentTrip() {
            handleCurrentPositionRequest()
        }
    }

    inner class CallbackImpl : ChangeTimeScreen.Callback {
        override fun onSuccess(requestParams: ConnectionRequest, loadHistoryIncompleteData: Boolean) {
            requestHolder.set(requestParams)
            val current = viewNavigation.currentView

            // If connections are already shown they update in place; otherwise display waits until
            // the screen is started.
            if (current is ConnectionsScreen) {
                val navigation: NavigationContext = current.navigation.value
                ConnectionNavigator.create(navigation).showConnections(requestParams, loadHistoryIncompleteData)
            } else {
                screen.lifecycleScope.launchWhenStarted(DeferredConnectionRequest(requestParams, loadHistoryIncompleteData, this@ConnectionRequestFragment))
            }
        }

        override fun onError(requestParams: ConnectionRequest, msg: String?) {
            requestHolder.set(requestParams)

            if (msg != null) {
                UiUtils.showToast(appContext, msg, Toast.LENGTH_LONG)
            }
        }
    }

    private inner class RequestCallback : ResultListener {
        override fun onResult(result: Bundle, requestKey: String) {
            // Without a result id the result counts as start (100).
            val resultId = result.getInt("LocationSearch.ResultId", 100)
            // A cancelled search leaves the location as is but still updates focus and button
            // state.
            if (!result.getBoolean("LocationSearch.Canceled", false)) {
                requestHandler.setLocation(result.getLocation("LocationSearch.ResultLocation"), resultId)
            }
            if (AccessibilityUtils.isScreenReaderEnabled(activity)) {
                requestHandler.focusedField = resultId
            }
            updateUiState()
        }
    }
}
