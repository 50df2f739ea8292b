/*
 * A single class implements many callback and listener interfaces. Each method forwards the event
 * to the object held in target, cast to the type that method expects. onActivityResult,
 * onTimeChanged and set share one instance type across several uses, so they branch on kind. An
 * instance must only be registered for the callback that matches its target, or the cast throws
 * ClassCastException. Only kind and target are kept; the actual work is handed to fragments, view
 * models, launchers, coroutine scopes and background threads.
 */
package talnolor

import androidx.lifecycle.lifecycleScope
import androidx.activity.result.ActivityResultLauncher as PermissionLauncher
import android.app.ProgressDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar

import com.canhub.cropper.CropImageActivity
import com.canhub.cropper.CropImageActivityAccess
import com.google.android.material.snackbar.Snackbar

import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.menu.actions.ShowEmergencyMenuAction
import de.talnolor.app.menu.actions.ShowStackMenuAction
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.Stop
import de.talnolor.data.request.options.ui.OptionUiGroup
import de.talnolor.home.view.HomeModuleView
import de.talnolor.maps.floorchooser.FloorChooserView
import de.talnolor.maps.floorchooser.LimitedFloorAdapter
import androidx.activity.result.ActivityResultCallback
import de.talnolor.platform.FusedGoogleLocationService
import de.talnolor.positioning.AndroidGeoPositioning
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationService
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.utils.ConcurrencyUtils
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.PermissionUtils
import de.talnolor.utils.PositionResolveRunnable
import de.talnolor.utils.UiUtils
import de.talnolor.utils.material.SnackbarUtils
import de.talnolor.utils.setVisible
import talnolor.BaseFragment as ActionFragment
import androidx.core.view.OnApplyWindowInsetsListener as WindowInsetsListener
import androidx.core.view.WindowInsetsCompat as SystemInsets
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.launch

/**
 * Only onActivityResult, onTimeChanged and set read kind; every other method ignores it.
 */
class MultiCallback(@JvmField val kind: Int, @JvmField val target: Any) :
    LocationService.LastLocationCallback, ActivityResultCallback<Any?>, DataObserver,
    ShowStackMenuAction.ViewNavigationProvider, ScreenCallbacks.Callback, DrawableLoader.Callback,
    OptionUiBuilder.GroupListener, LimitedFloorAdapter.SelectionListener, PendingAction.Callback, DateTimePicker.Listener,
    ShowEmergencyMenuAction.ContextProvider, LabelProvider, CompletionListener, WindowInsetsListener,
    OnlineOfflineSearchButton.OnSearchListener, PushAccountHandler.Listener,
    SearchTrigger.Listener, ProfileSelector.Listener, ActionFragment.BackAction, LocationPicker.Listener,
    OnCompleteListener<Location>, NetworkListAdapter.NetworkListCallback, ConnectionPagerAdapter.Listener,
    SmartReviewManager.SmartReviewHook {

    /**
     * target is the toolbar, and view is the content whose margins follow the insets.
     */
    override fun onApplyWindowInsets(view: View, insets: SystemInsets): SystemInsets {
        val toolbar = target as Toolbar
        // 7: system bars, 8: IME
        val barInsets = insets.getInsets(7)
        val imeInsets = insets.getInsets(8)
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // The bottom margin is the larger of the bar and keyboard insets. For example, a bar
        // bottom of 48 with an IME bottom of 300 gives 300 while the keyboard is open; with it
        // closed (IME 0) it gives 48.
        layoutParams.setMargins(barInsets.left, 0, barInsets.right, Math.max(barInsets.bottom, imeInsets.bottom))
        view.layoutParams = layoutParams
        toolbar.setPadding(toolbar.paddingLeft, barInsets.top, toolbar.paddingRight, toolbar.paddingBottom)
        // Returning CONSUMED keeps these insets from being passed on to the view's children.
        return SystemInsets.CONSUMED
    }

    override fun onComplete(task: Task<Location>) {
        val callback: LocationService.CancellableLastLocationCallback =
            target as LocationService.CancellableLastLocationCallback
        // A failed task and a successful task with a null result both pass null, so the receiver
        // sees a single "no location" case.
        callback.set(
            if (task.isSuccessful() && task.getResult() != null)
                AndroidGeoPositioning(task.getResult() as Location)
            else
                null
        )
    }

    override fun onFloorSelected(floor: DataView) {
        // Kind 9: the floor picked in the compact list of a FloorChooserView becomes the selected
        // map.
        (target as FloorChooserView).viewModel?.selectFloor(floor)
    }

    override fun navigateToConnectionOverview() {
        // Kind 8: a favourite connection of the home module is opened; the module counts the click.
        (target as HomeModuleView).trackModuleClick()
    }

    override fun onLocationChosen(location: de.talnolor.data.Location) {
        val listener = (target as NearbyAdapter).listener
        // If the adapter has no listener, the chosen location is dropped.
        listener?.onLocationClick(location)
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                // Kind 0: target is a CropImageActivity, and the result is a Boolean from a
                // take-picture contract.
                val activity = target as CropImageActivity
                val success = result as Boolean
                // On success the photo file the activity asked for is passed on; on failure null is
                // passed instead.
                CropImageActivityAccess.takePictureResult(activity, success)
                return
            }

            6 -> {
                val chooser = target as PushSubscriptionRepository
                val permissions = result as Map<String, Boolean>
                // With != false, a missing CAMERA entry (null) counts as granted. Only an explicit
                // false takes the denial path.
                if (permissions["android.permission.CAMERA"] != false) {
                    (chooser.filePathActivityResultLauncher as PermissionLauncher<WebChromeClient.FileChooserParams>).launch(chooser.fileChooserParams as WebChromeClient.FileChooserParams)
                } else {
                    // Passing null to the pending file-path callback ends the WebView's file
                    // request with no file. Then, if the WebView is present, a snackbar offers the
                    // settings action.
                    val filePathCallback = chooser.filePathCallback as ValueCallback<Any?>?
                    filePathCallback?.onReceiveValue(null)
                    val webView = chooser.webView as WebView?
                    if (webView != null) {
                        SnackbarUtils.createSnackbar(
                            webView, de.talnolor.common.R.string.haf_permission_external_storage_images, Snackbar.LENGTH_SHORT
                        )?.apply {
                            setAction(de.talnolor.common.R.string.haf_permission_external_storage_snackbar_action, PermissionSettingsClickListener2())
                            show()
                        }
                    }
                }
                return
            }

            9 -> {
                val controller = target as MapSearchController
                val query = result as String?
                if (query != null) {
                    controller.lifecycleOwner.lifecycleScope.launch(
                        block = MapSearchTask(controller, query, null)
                    )
                }
                return
            }

            21 -> {
                val fragment = target as PushAboFragment
                val permissions = result as Map<String, Boolean>
                if (PermissionUtils.hasNotificationPermission(permissions)) {
                    // Subscribing needs a current abo; with none, nothing happens even when
                    // permission is granted.
                    fragment.currentAbo.get()?.let {
                        try {
                            val subscriber = PushAboSubscriber(fragment.requireContext(), fragment.lifecycleScope)
                            val dialog = ProgressDialog(fragment.context)
                            // Cancelling the progress dialog goes to a CancelListener that holds
                            // this subscriber.
                            dialog.setOnCancelListener(CancelListener(1, subscriber))
                            subscriber.subscribeAbo(it, PushAboCallbackImpl(fragment, dialog))
                        } catch (e: Exception) {
                            UiUtils.showToast(fragment.requireContext(), de.talnolor.spf.R.string.haf_error_push)
                        }
                    }
                } else {
                    PushAboViews.showPermissionSnackbar(fragment.view)
                }
                return
            }

            23 -> {
                val dialog = target as ReadContactsDialog
                val permissions = result as Map<String, Boolean>
                // Here a missing entry counts as denied (== true), unlike kind 6. A grant closes
                // the dialog; a denial swaps the request group for the denied group.
                if (permissions["android.permission.READ_CONTACTS"] == true) {
                    dialog.dismiss()
                } else {
                    dialog.requestGroup?.setVisible(false)
                    dialog.deniedGroup?.setVisible(true)
                }
                return
            }

            else -> {
                // Every kind not listed above lands here, so target must be a FavoriteLocationDialog.
                val fragment = target as FavoriteLocationDialog
                val permissions = result as Map<String, Boolean>
                // If the dialog has no permission handler, the result is dropped.
                fragment.getPermissionHandler()?.onPermissionsResult(permissions)
                return
            }
        }
    }

    override fun onDone() {
        val fragment = target as PushSettingsFragment
        val accountHandler = fragment.accountHandler
        val activity = fragment.requireActivity()
        val navigation = NavigationUtils.getNavigation(fragment)
        // launchWhenResumed holds the account work until the activity is resumed; it gets the
        // handler and the navigation captured now.
        activity.lifecycleScope
            .launchWhenResumed(PushAccountLambda(accountHandler, activity, null, navigation, null))
    }

    override fun onTimeChanged(dateTime: TalnolorDateTime, nowSelected: Boolean) {
        when (kind) {
            15 -> {
                val listener = target as DateTimeController.PickerListener
                // The controller has no "now" toggle: a null time stands for now.
                listener.controller.setDateTime(if (nowSelected) null else dateTime)
                listener.controller.refresh()
                // The change listener runs last, after the date and time and the refresh have
                // been applied.
                listener.controller.changeListener?.onChanged()
                return
            }

            else -> {
                // Any kind other than 15 lands here: target is a PushIntervalFragment, and the
                // picked time becomes the interval begin.
                val viewModel = (target as PushIntervalFragment).viewModel
                // Only interval abos adjust the end so it stays between minInterval and
                // maxInterval minutes after the begin. The defaults are 5 and 120 unless
                // AppSettings holds other values.
                if (viewModel.abo.value is IntervalPushAbo) {
                    val minInterval = AppSettings.instance.getInt("PUSH_MIN_INTERVALL_MINUTES", 5)
                    val maxInterval = AppSettings.instance.getInt("PUSH_MAX_INTERVALL_MINUTES", 120)
                    // With no end set, the begin itself is used. That gives 0 minutes, which is
                    // below the minimum, so the end becomes begin plus 5 with the default.
                    val end = TalnolorDateTime(viewModel.intervalEnd.value ?: dateTime)
                    // An end earlier than the begin is treated as the same clock time on the next
                    // day.
                    if (end.isBefore(dateTime, false)) {
                        end.addHours(24)
                    }
                    if (end.minutesBetween(dateTime) > maxInterval) {
                        // For example, begin 08:00 with an end of 11:00 is 180 minutes apart,
                        // above 120, so the end is set to 10:00. postValue delivers the value on
                        // the main thread later.
                        viewModel.intervalEndData.postValue(TalnolorDateTime(dateTime).apply { addMinutes(maxInterval) })
                    } else if (end.minutesBetween(dateTime) < minInterval) {
                        viewModel.intervalEndData.postValue(TalnolorDateTime(dateTime).apply { addMinutes(minInterval) })
                    }
                }
                // The begin is posted after any end correction, for every abo type.
                viewModel.intervalBeginData.postValue(dateTime)
                return
            }
        }
    }

    override fun onSearch(online: Boolean) {
        val fragment = target as TrainSearchRequestFragment
        // requestParams must be non-null here; it is read with !! twice. An empty train name only
        // shows a toast and starts no search.
        if (TextUtils.isEmpty(fragment.requestParams!!.getTrainName())) {
            UiUtils.showToast(
                fragment.requireContext(),
                fragment.getString(de.talnolor.spf.R.string.haf_incomplete_input),
                Toast.LENGTH_LONG
            )
        } else {
            // The previous resolver, if any, has its cancelled flag set before a new one replaces
            // it in searchController.
            fragment.searchController?.cancelled = true
            fragment.searchController = CurrentLocationResolver(
                fragment.requireActivity(),
                fragment,
                NavigationUtils.getNavigation(fragment),
                fragment.getPermissionsRequest(),
                fragment.requestParams!!,
                TrainSearchRequestFragment.SearchResultListener(fragment.requireContext(), NavigationUtils.getNavigation(fragment), online),
                null
            )
            // The search runs on a new plain thread, so CurrentLocationResolver must not touch views
            // directly.
            Thread(fragment.searchController).start()
        }
    }

    override fun getContext(): Context {
        val fragment = target as DialRequestFragment
        // requireContext throws if the fragment is not attached.
        return fragment.requireContext()
    }

    override fun getViewNavigation(): Navigation? {
        return (target as TalnolorBaseActivity).navigation
    }

    override fun onImageLoaded(drawable: Drawable?) {
        val fragment = target as EmergencyContactsEditFragment
        if (drawable != null) {
            fragment.contactEditor.contactImage.postValue(drawable)
        }
    }

    override fun showContextMenu(view: View, stop: Stop) {
        val fragment = target as MyTrainActivity
        val context = fragment.requireContext()
        val popup = PopupMenu(context, view)
        popup.menuInflater.inflate(de.talnolor.android.R.menu.haf_mytrain_actions, popup.menu)
        val settings = AppSettings.instance
        // If the station-table setting is on, departure and arrival entries are removed; if it is
        // off, info is removed. Menu.removeItem ignores ids that are already gone, so the
        // overlapping removals below do no harm.
        if (settings.getBoolean("PREVENT_STATIONTABLE_CALL", false)) {
            popup.menu.removeItem(de.talnolor.spf.R.id.menu_show_departure)
            popup.menu.removeItem(de.talnolor.spf.R.id.menu_show_arrival)
        } else {
            popup.menu.removeItem(de.talnolor.spf.R.id.menu_show_info)
        }
        if (AppSettings.instance.isPreventTripSearchCall) {
            popup.menu.removeItem(de.talnolor.spf.R.id.menu_take_location_as_start)
        }
        // With this flag on, a stop whose departureTime is -1 loses the feeder entry; otherwise it
        // loses arrival. Likewise, an arrivalTime of -1 removes fetcher, and any other value
        // removes departure. With the flag off, both feeder and fetcher are removed.
        if (MainConfig.instance.getBoolean("LOCATIONINFO_SHOW_FEEDER_AND_FETCHER", false)) {
            if (stop.departureTime == -1) {
                popup.menu.removeItem(de.talnolor.spf.R.id.menu_show_feeder)
            } else {
                popup.menu.removeItem(de.talnolor.spf.R.id.menu_show_arrival)
            }
            if (stop.arrivalTime == -1) {
                popup.menu.removeItem(de.talnolor.spf.R.id.menu_show_fetcher)
            } else {
                popup.menu.removeItem(de.talnolor.spf.R.id.menu_show_departure)
            }
        } else {
            popup.menu.removeItem(de.talnolor.spf.R.id.menu_show_feeder)
            popup.menu.removeItem(de.talnolor.spf.R.id.menu_show_fetcher)
        }
        // Item clicks go to a StopMenuListener that holds the fragment and this stop.
        popup.setOnMenuItemClickListener(StopMenuListener(4, fragment, stop))
        // Shows the popup; PopupMenu fails with an IllegalStateException if there is no anchor
        // view.
        popup.show()
    }

    override fun getLabel(): String {
        // A null title gives an empty label.
        return (target as ActionFragment).title.orEmpty()
    }

    override fun onGroupClicked(group: OptionUiGroup) {
        val fragment = target as ProfilesFragment
        // Opens a new ProfilesFragment for the clicked group, keeping the current scope argument.
        val profilesFragment = ProfilesFragment.newInstance(fragment.scopeArgument.value, group)
        NavigationUtils.getNavigation(fragment).showViewAt(profilesFragment, 7)
    }

    /**
     * Asks the options model for a new location through NewLocationLambda and always returns
     * false.
     */
    override fun run(): Boolean {
        val fragment = target as MyAddressesScreenFragment
        (fragment.model.value as OptionsModel).request(NewLocationLambda(fragment))
        return false
    }

    override fun set(geoPositioning: GeoPositioning?) {
        when (kind) {
            0 -> {
                // Kind 0: the coordinates are published only when a position exists, but
                // navigation goes back in both cases.
                val fragment = target as BookingMapFragment
                if (geoPositioning != null) {
                    val bundle = Bundle()
                    val coordinates = GeoCoordinates(geoPositioning.latitudeDouble, geoPositioning.longitudeDouble)
                    val serializer = GeoCoordinates.serializer()
                    // The coordinates are wrapped in a JsonParcel using the GeoCoordinates
                    // serializer. The bundle is dispatched before the screen is left.
                    bundle.putParcelable(
                        "BookingMapScreen.result_coordinates",
                        JsonParcel(JsonParcel.Payload.FromSerializableX(coordinates, serializer))
                    )
                    FragmentResultManager.dispatchResult(bundle, "BookingMapScreen.fragment_result")
                }
                NavigationUtils.getNavigation(fragment)
                    .goBack()
                return
            }

            else -> {
                val resolver = target as CurrentPositionResolver
                // Any other kind passes the position, which may be null, to the resolver on a
                // background thread.
                ConcurrencyUtils.runOnBackgroundThread(PositionResolveRunnable(resolver, geoPositioning, 1))
                return
            }
        }
    }
}
