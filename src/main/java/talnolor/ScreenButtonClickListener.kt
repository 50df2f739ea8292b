/*
 * Dispatches clicks for many unrelated screens through one View.OnClickListener, choosing the
 * branch by the integer type given at construction. Each branch casts target to the class it
 * expects, so a type paired with the wrong target throws ClassCastException when the click
 * happens, not when the listener is built. Most branches forward to a view model, adapter,
 * navigation or dialog of that target. Types 12 and 18 also check state first and build UI
 * themselves.
 */
package talnolor

import talnolor.EmergencyContactsEditFragment as EmergencyContactEditView
import android.app.ProgressDialog
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import de.talnolor.app.menu.TalnolorBottomSheetMenu
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.home.view.RssItemAdapter
import de.talnolor.maps.view.DefaultMapContent
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.utils.DateTimeUtils
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.material.SnackbarUtils
import de.talnolor.utils.hideKeyboard
import de.talnolor.utils.openSystemPermissionSettingsForApp

/**
 * Neither type nor target can change after construction, so one instance always runs the same
 * branch on the same object.
 */
class ScreenButtonClickListener(private val type: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val fragment = target as EventDetailsFragment
                Webbug.trackEvent("events-plantrip-pressed")
                // Plans a trip from the current position to the event's location at the event's
                // time. isDeparture is cleared, so that time is not taken as a departure time.
                // autoStartSearch makes the planner search right away once it is shown.
                val requestParams = ConnectionRequest(
                    LocationUtils.createCurrentPosition(fragment.requireContext()),
                    fragment.eventDetails.location,
                    fragment.eventDetails.time
                )
                requestParams.isDeparture = false
                val configuration = PlannerConfiguration()
                configuration.autoStartSearch = true
                val viewNavigation = NavigationUtils.getNavigation(fragment)
                val builder = PlannerHost.Builder(configuration)
                builder.request = requestParams
                builder.showReplacing(viewNavigation, false)
            }
            1 -> {
                val fragment = target as EventsListFragment
                Webbug.trackEvent("events-categorypicker-pressed")
                // Flips the filters based on the fragment's current filterVisible value, so
                // repeated clicks alternate between shown and hidden.
                fragment.setFiltersVisible(!fragment.filterVisible)
            }
            2 -> {
                val holder = target as RssItemAdapter.RssItemViewHolder
                // A null binding adapter or a missing itemClickListener makes the click do
                // nothing.
                val listener = (holder.bindingAdapter as RssItemAdapter?)?.itemClickListener
                listener?.onItemClick(holder.item)
            }
            3 -> {
                val fragment = target as StationTableFragment
                if (fragment.locationPermissionChecker!!.areAllPermissionsGranted()) {
                    val location = LocationUtils.createCurrentPosition(view.context)
                    val resolver = fragment.locationSearchHelper!!
                    // The proxy listener is set before onLocationResult is called, so the resolved
                    // position reaches the new LocationResultListener.
                    resolver.proxyListener = StationTableFragment.LocationResultListener(resolver, fragment.currentPositionButton)
                    fragment.locationSearchHelper!!.onLocationResult(location, 600)
                    fragment.viewModel.isResolving.postValue(true)
                    // The button stays disabled only while REQUEST_RESOLVE_CURRENT_POS_INSTANTLY
                    // is true, which is also the default when the setting is absent.
                    fragment.currentPositionButton!!.isEnabled =
                        !AppSettings.instance.getBoolean("REQUEST_RESOLVE_CURRENT_POS_INSTANTLY", true)
                } else {
                    // Without location permission nothing is resolved. A snackbar is shown
                    // instead, and its action is handled by SnackbarClickHandler with code 2.
                    val snackbar = SnackbarUtils.createSnackbar(fragment.rootView, R.string.haf_permission_location_snackbar, Snackbar.LENGTH_LONG)
                    snackbar.setAction(R.string.haf_permission_location_snackbar_action, SnackbarClickHandler(fragment, 2))
                    snackbar.show()
                }
            }
            4 -> {
                val screen = target as StationTableResultScreen
                // No search is started when the screen has no facade.
                screen.facade?.startSearch(TalnolorDataTypes.SearchMode.OFFLINE_ONLY)
            }
            5 -> (target as DefaultMapContent).viewNavigation.showView(MapOptionsScreen(), null, 0)
            6 -> {
                val fragment = target as KidsAvatarEditFragment
                fragment.avatarMenu.show(fragment.childFragmentManager, fragment)
            }
            7 -> (target as OnboardingFavoriteView).viewModel.selectLocation()
            8 -> {
                val contactView = target as EmergencyContactEditView
                val imageEditor = contactView.imageEditor
                val parentFragmentManager = contactView.fragment.parentFragmentManager
                TalnolorBottomSheetMenu(
                    de.talnolor.android.R.menu.haf_emergency_contacts_edit_contact_image_menu,
                    imageEditor
                ).show(parentFragmentManager, "editContactIconMenu")
            }
            9 -> (target as KidsNavigatePagerAdapter).listener?.onPreviousClicked()
            10 -> (target as Function0<*>).invoke()
            11 -> (target as KidsAppOverviewScreen).obtainViewModel().refresh()
            12 -> {
                val fragment = target as EmobilEndRideFragment
                val context = fragment.context
                if (context != null) {
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle(R.string.haf_xbook_emobil_end_ride_dialog_title)
                    builder.setMessage(fragment.dialogTextResId)
                    builder.setPositiveButton(R.string.haf_xbook_emobil_end_ride_dialog_positive, DialogClickHandler(1, fragment))
                    builder.create().show()
                }
            }
            13 -> (target as DetourDetailsFragment).getViewModel().onDetailsClicked()
            14 -> {
                val settingsView = target as NotificationSettingsView
                // muted is the inverse of the toggle: a checked toggle means notifications are not
                // muted. updateViews then redraws from the changed options.
                settingsView.options.muted = !settingsView.toggle.isChecked
                settingsView.updateViews()
            }
            15 -> {
                val holder = target as CheckableOptionViewHolder
                val checkBox = holder.checkBox
                // Only clicks on the checkbox or its label copy the checkbox state into the
                // holder; clicks on any other view are ignored.
                if (view == checkBox || view == holder.label) {
                    holder.checked = checkBox.isChecked
                }
            }
            16 -> {
                val selector = target as DateTimeSelector
                // Replaces the selection with a newly constructed TalnolorDateTime. notifyChanged
                // must follow, or observers keep showing the old value.
                selector.selectedDateTime = TalnolorDateTime()
                selector.notifyChanged()
            }
            17 -> {
                val adapter = target as ConnectionGroupController.ToggleAdapter
                // After the flip only the last item is redrawn, for example position 4 when
                // itemCount is 5. Tracking fires only on opening, not on closing.
                adapter.expanded = !adapter.expanded
                adapter.notifyItemChanged(adapter.itemCount - 1)
                adapter.listener2?.setVisibleState(adapter.expanded)
                if (adapter.expanded) {
                    Webbug.trackEvent("tripplanner-overview-cluster-more-opened")
                }
            }
            18 -> {
                val fragment = target as LoginFragment
                // nullToEmpty turns a missing text into an empty string, so the emptiness checks
                // below never see null.
                val username = TalnolorTextUtils.nullToEmpty(fragment.usernameInput.text).toString()
                val password = TalnolorTextUtils.nullToEmpty(fragment.passwordInput.text).toString()
                val currentFocus = fragment.requireActivity().currentFocus
                if (currentFocus != null) {
                    fragment.requireContext().hideKeyboard(currentFocus)
                }
                var inputValid = false
                // The username is checked first: when both fields are empty, only the username
                // error is shown. The password error appears only once a username is present.
                if (TextUtils.isEmpty(username)) {
                    fragment.usernameLayout?.error = fragment.getString(R.string.haf_error_username_empty)
                } else if (TextUtils.isEmpty(password)) {
                    fragment.passwordLayout?.error = fragment.getString(R.string.haf_error_password_empty)
                } else {
                    inputValid = true
                }
                if (inputValid) {
                    // The progress dialog is created on the first valid submit and then reused on
                    // later ones.
                    val dialog = fragment.progressDialog
                    if (dialog == null) {
                        fragment.progressDialog = ProgressDialog.show(
                            fragment.context, "",
                            fragment.getString(R.string.haf_process_authenticate), true
                        )
                    } else {
                        dialog.show()
                    }
                    // Authentication runs on a new plain thread, so the click handler returns
                    // while the progress dialog stays up.
                    Thread(LoginTask(fragment, username, password, 1)).start()
                }
            }
            19 -> ((target as DragAndDropFragment).requireContext()).openSystemPermissionSettingsForApp()
            20 -> {
                val holder = target as PushMessageAdapter.PushMessageViewHolder
                val adapter = holder.bindingAdapter as PushMessageAdapter
                val position = holder.bindingAdapterPosition
                // NO_POSITION is reported while the holder is not bound to a position; the click
                // is dropped in that case.
                if (position != RecyclerView.NO_POSITION) {
                    adapter.listener.onItemClick((adapter.currentList[position] as TimedItem<*>).value)
                }
            }
            21 -> {
                val holder = target as WagonAdapter.WagonViewHolder
                // Clicks on holders whose item is not a WagonItem do nothing.
                if (holder.getItem() is WagonItem) {
                    val item = holder.getItem() as WagonItem
                    val listener = item.listener
                    listener?.onRemoveClicked(item.data)
                }
            }
            22 -> {
                val fragment = target as SubscriptionFragment
                SubscriptionDialogs.show(fragment.requireContext(), fragment.getViewLifecycleOwner(), fragment.subscription)
            }
            23 -> (target as ConnectionOverviewFragment).overviewViewModel.toggleAll()
            24 -> DateUtils.triggerEvent((target as DebugInfoBuilder).licensesEvent)
            25 -> {
                val fragment = target as AppSettingsHintFragment
                fragment.requireContext().openSystemPermissionSettingsForApp()
            }
            26 -> {
                val fragment = target as TariffFragment
                val viewModel = fragment.viewModel
                // Without a view model nothing happens, not even tracking. decorView is null when
                // the fragment has no dialog or window.
                if (viewModel != null) {
                    val decorView = fragment.dialog?.window?.decorView
                    Webbug.trackEvent("takemethere-contact-pressed")
                    val contactAction = viewModel.contactAction
                    contactAction.anchorView = decorView
                    // The anchor view and timestamp are stored before the event is posted, so
                    // whoever handles the event finds them already set.
                    contactAction.timestamp = DateTimeUtils.currentTimeMillis
                    contactAction.events.postValue(Unit)
                }
            }
            27 -> (target as JourneyDetailsScreen).showFirstStopOnMap()
            // The launcher is started with a null input.
            28 -> (target as LocationSearchFragment).activityResultLauncher.launch(null)
            else -> (target as TakeMeThereFragment).getViewModel().onItemClicked(view)
        }
    }
}
