/*
 * Adapts one object to many callback interfaces by casting the held target to whatever type each
 * callback expects and calling into it. This lets a single class be registered as a map,
 * permission, location, time-picker or navigation listener. Callbacks that several targets share
 * (activity results, location selection, time ranges, the Boolean run) branch on the integer kind.
 * In each of those, an else branch catches every kind value that is not listed, and the other
 * callbacks ignore kind. If kind and target do not match, the cast throws a ClassCastException.
 */
package talnolor

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.RemoteException
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import de.talnolor.android.R
import de.talnolor.app.menu.actions.ShowEmergencyMenuAction
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.Location
import de.talnolor.data.history.SmartLocation
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.googlemap.component.GoogleMapComponent
import de.talnolor.googlemap.component.GoogleMapCustomLocationMarkerHelper
import de.talnolor.map.screen.MapScreen
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.ui.takemethere.view.TakeMeThereView
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.PermissionUtils
import de.talnolor.utils.TrackingUtils
import de.talnolor.utils.ViewUtils
import kotlinx.coroutines.launch
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdate as MapCameraUpdate
import com.google.android.gms.maps.LocationSource
import com.google.android.gms.maps.model.RuntimeRemoteException as RemoteCallException

/**
 * Forwards the callbacks of many listener interfaces to [target]. Where one callback serves several
 * kinds of targets, [kind] selects how [target] is handled.
 */
class DispatchingListener(val kind: Int, val target: Any) : MapEventListener,
    ShowEmergencyMenuAction.ContextProvider, ActivityResultCallback<Any?>, LocationPicker.Callback,
    LocationSource.OnLocationChangedListener, ShortcutKey, IconChangeListener, TimeRangeListener,
    OnlineOfflineSearchButton.OnSearchListener, NavigationManagerCallback, PermissionResultBackHandler, CameraUpdateCallback,
    LabelProvider, TakeMeThereView.ItemListener, ItemFactory, BaseFragment.BackAction {

    override fun onMapEvent(event: MapEvent?) {
        // Delegates to a static handler on GoogleMapComponent, passing the target as its instance;
        // a null event is passed through as it is.
        GoogleMapComponent.onMapEvent(target as GoogleMapComponent, event)
    }

    override fun getContext(): Context = target as Context

    /**
     * Applies the update to the task's map if there is one, then signals completion, so a null
     * update still completes the task. A rethrown remote failure skips the completion callback.
     */
    override fun onResult(result: MapCameraUpdate?) {
        val task = target as GoogleMapComponent.CameraMoveTask
        if (result != null) {
            val map = task.googleMap
            try {
                map.moveCamera(result)
            } catch (e: RemoteException) {
                throw RemoteCallException(e)
            }
        }
        task.completedCallback.run()
    }

    override fun onItemClick(view: View?, candidate: SmartLocationCandidate) {
        // The screen's listener must be a LocationSelectionHandler; the candidate's location is
        // selected with false as the second argument.
        val listener = (target as LocationSuggestionsScreen).listener
        (listener as LocationSelectionHandler).selectLocation(candidate.location, false)
    }

    /**
     * Kinds 20, 22, 24 and the else branch cast o to a permission map, kind 25 casts it to a Uri,
     * and kind 2 ignores it.
     */
    override fun onActivityResult(o: Any?) {
        when (kind) {
            2 -> (target as PermissionCheckTask).listener.onPermissionsChecked()
            20 -> {
                val fragment = target as SubscriptionFragment
                if (PermissionUtils.hasNotificationPermission(o as Map<String, Boolean>)) {
                    // The id is read now, before the coroutine starts, and the subscription runs
                    // in the fragment's lifecycle scope.
                    val subscriptionId = fragment.subscriptionId
                    fragment.lifecycleScope.launch { fragment.subscribe(subscriptionId) }
                } else {
                    PushAboViews.showPermissionSnackbar(fragment.view)
                }
            }
            22 -> {
                val fragment = target as PushSubscribeFragment
                if (PermissionUtils.hasNotificationPermission(o as Map<String, Boolean>)) {
                    val abo = fragment.viewModel.buildAbo()
                    if (abo != null) {
                        // The subscriber is created on first use and kept on the fragment, so
                        // later grants reuse it.
                        if (fragment.pushHelper == null) {
                            fragment.pushHelper = PushAboSubscriber(fragment.requireContext(), fragment.lifecycleScope)
                        }
                        fragment.pushHelper!!.subscribeAbo(abo, SaveResultListener(fragment))
                        val viewModel = fragment.viewModel
                        // The tracking code is 1 in edit mode and 2 otherwise, sent with the
                        // current abo.
                        TrackingUtils.trackPushEvent(if (!viewModel.isEditMode) 2 else 1, viewModel.abo.value as PushAbo?)
                    }
                } else {
                    PushAboViews.showPermissionSnackbar(fragment.view)
                }
            }
            24 -> {
                val fragment = target as ReminderSettingsFragment
                if (PermissionUtils.hasNotificationPermission(o as Map<String, Boolean>)) {
                    val viewModel = fragment.viewModel
                    val type = Reminder.Type.CONNECTION_REMINDER
                    var isNew: Any? = null
                    // Saving happens only while the view model awaits this permission and holds a
                    // reminder. Otherwise isNew stays null, no success snackbar is shown, and
                    // navigation still goes back.
                    if (viewModel.awaitingPermission.value == true) {
                        val reminder = viewModel.reminder.value
                        if (reminder != null) {
                            // An active connection alert is turned into a connection reminder
                            // before it is saved.
                            if (reminder.type == Reminder.Type.ACTIVE_CONNECTION_ALERT) {
                                reminder.type = type
                            }
                            val store = ReminderStore.getInstance(viewModel.getApplication<Application>())
                            val application = viewModel.getApplication<Application>()
                            ValueLiveData(ArrayList<Any>())
                            // The registration store is refreshed and its token awaited before the
                            // registration state for the user id is looked up.
                            PushManager.instance.registrationStore.refresh()
                            TaskUtils.await(PushManager.instance.registrationStore.getToken())
                            val state = RegistrationStates.fromUserId(
                                PushRegistrationHandler.instance.getUserId(application)
                            )
                            // The third argument is true only when a non-empty registration state
                            // exists for the user.
                            store.save(reminder, true, state != null && !state.isEmpty())
                            TrackingUtils.trackReminderEvent(if (viewModel.isNewReminder.value != true) 2 else 1, type)
                            // isNew is read before the flag is cleared, so it records whether this
                            // save created the reminder, and it is passed to the success snackbar.
                            isNew = viewModel.isNewReminder.value
                            viewModel.isNewReminder.postValue(false)
                        }
                    }
                    val saved = isNew as Boolean?
                    if (saved != null) {
                        PushAboViews.showSaveSuccessSnackbar(fragment.requireActivity().findViewById(R.id.content_frame), saved)
                    }
                    NavigationUtils.getNavigation(fragment).goBack()
                } else {
                    PushAboViews.showPermissionSnackbar(fragment.view)
                }
            }
            25 -> {
                // A null Uri is ignored; otherwise the target is invoked as a function taking the
                // Uri.
                val uri = o as Uri?
                if (uri != null) {
                    (target as (Uri) -> Unit)(uri)
                }
            }
            else -> (target as FavoriteLocationDialog).getPermissionHandler()?.onPermissionsResult(o as Map<String, Boolean>)
        }
    }

    /**
     * Forwards the flag to runSearch with null as the second argument.
     */
    override fun onSearch(z: Boolean) {
        (target as ConnectionFragment).runSearch(z, null)
    }

    /**
     * Kind 10 hands the location, even a null one, to a ConnectionSelectHandler. For other kinds,
     * metadataType -1 sets the editor's main location and any other value is a preferred-station
     * slot index; onChanged runs in every case, including a null location.
     */
    override fun onLocationSelected(location: Location?, metadataType: Int) {
        when (kind) {
            10 -> (target as ConnectionSelectHandler).onLocation(location)
            else -> {
                val editor = target as SmartLocationEditor
                if (location != null) {
                    if (metadataType == -1) {
                        editor.viewModel.setMainLocation(location)
                        // 98 marks the current position, which is resolved in the background
                        if (location.type == 98) {
                            // Resolving needs a hosting activity, so without an attached view the
                            // position is not resolved.
                            val activity = editor.view?.let { ViewUtils.findActivity(it) }
                            if (activity != null) {
                                val callback = DispatchingCallback(1, editor)
                                // The editor must have a permissionRequester set here, or the !!
                                // throws. The result arrives through the kind 1 callback, and the
                                // resolver is kept on the editor while it runs on its own thread.
                                val resolver = CurrentPositionResolver(activity, editor.permissionRequester!!, null, callback, 0)
                                editor.positionResolver = resolver
                                resolver.startOnNewThread()
                            }
                        }
                    } else {
                        val viewModel = editor.viewModel
                        // Indices at or beyond maxPreferredStations are dropped silently.
                        if (metadataType < viewModel.maxPreferredStations) {
                            val value = viewModel.candidateSource.value
                            if (value != null) {
                                val preferredStations = value.preferredStations
                                if (preferredStations != null) {
                                    val list = preferredStations.toMutableList()
                                    // An index inside the list replaces that slot and any larger
                                    // index appends, so with two stations, index 5 becomes the
                                    // third entry.
                                    if (metadataType < list.size) {
                                        list[metadataType] = location
                                    } else {
                                        list.add(location)
                                    }
                                    val current = viewModel.candidateSource.value
                                    // The updated list is written back as a copy of the current
                                    // value; if the current value is null, it stays null.
                                    viewModel.candidateSource.value = current?.copy(preferredStations = list)
                                }
                            }
                        }
                    }
                }
                editor.onChanged?.invoke()
            }
        }
    }

    /**
     * The key is the history key of the target's location.
     */
    override fun getKey(): String? = (target as SmartLocation).location.historyKey

    override fun onIconChanged(drawable: Drawable?) {
        val screen = target as IconDisplayFragment
        if (drawable != null) {
            // Null drawables are ignored; postValue lets this run from any thread.
            screen.viewModel.icon.postValue(drawable)
        }
    }

    /**
     * The label is the start name of the target request.
     */
    override fun getLabel(): String? = (target as ConnectionRequest).getStartName()

    /**
     * Wraps each object as a reminder list item bound to the fragment's context; a non-Reminder
     * object throws at the cast.
     */
    override fun createItem(`object`: Any?): SelectableItem<*> =
        ReminderListItem((target as NotificationFragment).requireContext(), `object` as Reminder?)

    /**
     * Kinds 12, 15 and 17 forward the chosen time to a station search, a tariff search or a
     * timetable. Any other kind sets the end of a push interval.
     */
    override fun onTimeRangeSelected(cx: TalnolorDateTime, z: Boolean) {
        when (kind) {
            12 -> {
                val viewModel = (target as BasicStationFragment).viewModel()
                val value = RequestTime(cx, z)
                // The update runs in the view model's coroutine scope, wrapped with the flag as a
                // RequestTime.
                viewModel.viewModelScope.launch { viewModel.updateRequestTime(value) }
            }
            // Kind 15 keeps only the time and drops the flag.
            15 -> (target as TariffSearchScreen).viewModel.requestTime.postValue(cx)
            17 -> {
                val screen = (target as TimetableScreen.TimePickerListener).screen
                // The time is set before reloading so that the reload uses it.
                screen.dateTimeHolder.setDateTime(cx, false)
                screen.reload()
            }
            else -> {
                val viewModel = (target as PushIntervalFragment).viewModel
                if (viewModel.abo.value is IntervalPushAbo) {
                    // The interval limits come from app config, with defaults of 5 and 120
                    // minutes.
                    val minInterval = AppConfig.instance.getInt("PUSH_MIN_INTERVALL_MINUTES", 5)
                    val maxInterval = AppConfig.instance.getInt("PUSH_MAX_INTERVALL_MINUTES", 120)
                    // The start is a copy of the begin value, or of cx if no begin is set, so
                    // shifting it leaves the stored begin untouched.
                    val start = TalnolorDateTime(viewModel.intervalBeginData.value as TalnolorDateTime? ?: cx)
                    // an end before the start refers to the next day
                    if (cx.isBefore(start, false)) {
                        start.addHours(-24)
                    }
                    // A span over the maximum or under the minimum moves the begin to exactly that
                    // many minutes before the end. With the defaults, a begin three hours before
                    // the end becomes two hours before it, and an unset begin (span 0) becomes
                    // five minutes before it.
                    if (cx.minutesBetween(start) > maxInterval) {
                        val newStart = TalnolorDateTime(cx)
                        newStart.addMinutes(-maxInterval)
                        viewModel.intervalBeginData.postValue(newStart)
                    } else if (cx.minutesBetween(start) < minInterval) {
                        val newStart = TalnolorDateTime(cx)
                        newStart.addMinutes(-minInterval)
                        viewModel.intervalBeginData.postValue(newStart)
                    }
                }
                // The end is posted in every case, even when the abo is not an interval abo.
                viewModel.intervalEndData.postValue(cx)
            }
        }
    }

    override fun onBackPressed2(result: PermissionCheckResultMap) {
        val fragment = target as HistoryInputScreenFragment
        // If every permission is granted, the fragment continues through its granted handler; any
        // denial runs its back action.
        if (result.allGranted()) {
            HistoryInputScreenFragment.onPermissionsGranted(fragment)
        } else {
            fragment.handleBackAction()
        }
    }

    /**
     * Wires the screen to a newly attached navigation manager, taking progress, map controls and
     * the route from it. It then observes the connection status for the lifetime of the view.
     */
    override fun onManagerAttached(manager: ProgressSource) {
        val screen = target as NavigationMapScreen
        screen.progressSource = manager
        manager.addListener(screen.progressListener)
        screen.updateProgress()
        val controls = screen.mapContent
        controls.navigation = manager
        controls.resumeButton.setOnClickListener(controls.ResumeButtonListener(manager))
        val listener = controls.NavigationListener(manager)
        controls.navigationListener = listener
        manager.addListener(listener)
        controls.setupPager()
        // Only while the controls are not paused do they take the manager's route and sync the
        // card pager.
        if (!controls.paused) {
            manager.addListener(controls.navigationListener)
            controls.route = manager.connection
            controls.syncCardPager()
        }
        controls.updateResumeButton()
        val route = manager.connection
        // The old connection is removed from the map before the new route is stored and added, so
        // only the new route remains drawn.
        if (route != null) {
            screen.setConnection(route)
            screen.viewModel.removeFromMap(screen.connection)
            screen.connection = route
            screen.viewModel.addToMapAsync(route)
        }
        val data = screen.viewModel.getConnectionStatus()
        val viewLifecycleOwner = screen.viewLifecycleOwner
        // Status changes reach a ConnectionSelectHandler for the screen through an observer of
        // kind 18, tied to the view lifecycle.
        data.observe(viewLifecycleOwner, DispatchingObserver(18, ConnectionSelectHandler(screen)))
    }

    /**
     * Moves the custom marker to the fix, rotated to its bearing, and centres the accuracy circle
     * on it. Each of the two is skipped while it is not yet created, and each is made visible once
     * updated.
     */
    override fun onLocationChanged(location: android.location.Location) {
        val helper = target as GoogleMapCustomLocationMarkerHelper
        val position = LatLng(location.latitude, location.longitude)
        val marker = helper.locationMarker
        if (marker != null) {
            marker.setPosition(position)
            marker.setRotation(location.bearing)
            marker.setVisible(true)
        }
        val circle = helper.accuracyCircle
        if (circle != null) {
            try {
                circle.setCenter(position)
            } catch (e: RemoteException) {
                throw RemoteCallException(e)
            }
            // The fix's accuracy in meters becomes the circle radius.
            val radius = location.accuracy.toDouble()
            try {
                circle.setRadius(radius)
            } catch (e: RemoteException) {
                throw RemoteCallException(e)
            }
            try {
                circle.setVisible(true)
            } catch (e: RemoteException) {
                throw RemoteCallException(e)
            }
        }
    }

    /**
     * Kind 7 collapses a card list with false, and every other kind closes another flyout on a
     * MapScreen. The returned Boolean comes from that call.
     */
    override fun run(): Boolean = when (kind) {
        7 -> (target as CardListFragment).collapse(false)
        else -> (target as MapScreen).closeOtherFlyout()
    }
}
