/*
 * Sends a view click to one of many unrelated actions, chosen by the index given at construction.
 * The instance argument is cast to the type that index expects, so pairing an index with the wrong
 * object fails with a ClassCastException only when the view is clicked. Most branches read state
 * from a fragment, view model or view, then navigate, open a dialog, track an event or toggle UI.
 * Several branches pass follow-up work to IndexedAction, MultiCallback or IndexedDialogListener
 * with their own index and owner, so the same index-plus-instance scheme carries on in those
 * callbacks. Any index without a branch, 27 included, runs the instance as a Runnable.
 */
package talnolor

import talnolor.ContactClickHandler as EmergencyContactListener
import talnolor.EmergencyContactItem as ContactHolder
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import de.talnolor.app.menu.navigationactions.TrainSearch
import de.talnolor.data.Journey
import de.talnolor.data.Location
import de.talnolor.data.Stop
import de.talnolor.home.view.HomeModuleCustomerLinkView
import de.talnolor.home.view.HomeModuleOneFieldSearchView
import de.talnolor.home.view.HomeModuleView
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.floorchooser.FloorChooserBottomSheetContent
import de.talnolor.maps.floorchooser.FloorChooserView
import de.talnolor.maps.floorchooser.LimitedFloorAdapter
import de.talnolor.maps.flyout.Flyout
import de.talnolor.positioning.LocationService
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import talnolor.TalnolorDateTime as CalendarTime
import de.talnolor.spf.R
import de.talnolor.tariff.TariffListAdapter
import de.talnolor.tracking.Webbug
import de.talnolor.ui.bottomnavigation.BottomNavigationBar
import de.talnolor.ui.bottomnavigation.BottomNavigationTab
import de.talnolor.utils.AccessibilityUtils
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.ResetTimeUtils
import de.talnolor.utils.logger.RequestLogger
import de.talnolor.utils.openSystemPermissionSettingsForApp
import de.talnolor.utils.sendSMS
import talnolor.LogRequestFragment as RequestLogFragment

// Click listener shared by several screens; the index selects the action run on the instance.
class IndexedClickListener(@JvmField val index: Int, @JvmField val instance: Any?) : View.OnClickListener {
    /**
     * Only index 20 uses the clicked view; every other branch acts on the instance alone.
     */
    override fun onClick(v: View) {
        when (index) {
            0 -> {
                val fragment = instance as RequestLogFragment
                val viewModel = fragment.viewModel
                val activity = fragment.requireActivity()
                val entry = viewModel.requestLog
                // With no request log entry in the view model, the click does nothing.
                if (entry != null) {
                    RequestLogger.getInstance().open(activity, entry)
                }
            }
            1 -> {
                val holder = instance as ContactHolder
                val listener = holder.listener
                // Nothing happens unless both the holder's listener and the contact list's SMS
                // request listener are set; each is cast to the concrete type that holds the next
                // link.
                if (listener != null) {
                    val phoneNumber = holder.contact.phoneNumber
                    val smsListener = (listener as EmergencyContactListener).contactList.smsRequestListener
                    if (smsListener != null) {
                        val activity = (smsListener as EmergencySmsSender).activity
                        // An unset message text falls back to an empty string, so the SMS is still
                        // attempted.
                        val text = if (activity.messageModel.messageText.value != null)
                            (activity.messageModel.messageText.value as CharSequence).toString()
                        else
                            ""
                        // When sendSMS reports that it could not send, an alert is shown whose
                        // only button closes it.
                        if (!activity.sendSMS(text, phoneNumber)) {
                            val builder = AlertDialog.Builder(activity)
                            builder.setTitle(R.string.haf_emergency_not_possible)
                            builder.setMessage(R.string.haf_emergency_no_sms_app)
                            builder.setPositiveButton(R.string.haf_ok, null)
                            builder.show()
                        }
                    }
                }
            }
            2 -> (instance as EmergencyContactsFragment).editContact(null)
            3 -> {
                val fragment = instance as EventsListFragment
                Webbug.trackEvent("datepicker-opened")
                // The dialog opens at the currently selected date and reports the picked date
                // through IndexedAction index 2 on the same fragment.
                TimeDialog(fragment.requireContext(), IndexedAction(2, fragment), fragment.getEventsViewModel().selectedDate.value).show()
            }
            4 -> NavigationUtils.getNavigation(instance as HomeFragment).showViewAt(HomeDetailScreen(), 7)
            5 -> {
                val moduleView: HomeModuleView = instance as HomeModuleCustomerLinkView
                moduleView.trackModuleClick()
            }
            6 -> {
                val moduleView = instance as HomeModuleOneFieldSearchView
                moduleView.trackModuleClick()
                // The click is tracked first, then the location search launcher starts with null
                // as its input.
                moduleView.locationSearch.launcher.launch(null)
            }
            7 -> {
                // The nullable listener is also expected to be a ViewModelHolder whose target is
                // the FloorChooserView; a null listener makes the click do nothing.
                val listener = instance as LimitedFloorAdapter.MoreClickListener?
                if (listener != null) {
                    val floorChooser = (listener as ViewModelHolder).target as FloorChooserView
                    val viewModel = floorChooser.viewModel
                    // The sheet is built only after the floors have loaded; each click stores a
                    // new BottomSheetDialog on the chooser in place of any earlier one.
                    if (viewModel != null && viewModel.floors.value != null) {
                        floorChooser.bottomSheet = BottomSheetDialog(floorChooser.context)
                        val content = FloorChooserBottomSheetContent(floorChooser.context)
                        // A floor picked in the sheet comes back through IndexedAction index 5 on
                        // the chooser.
                        content.setup(floorChooser.viewModel, floorChooser.lifecycleOwner, IndexedAction(5, floorChooser))
                        floorChooser.bottomSheet.setContentView(content)
                        floorChooser.bottomSheet.show()
                    }
                }
            }
            8 -> {
                val flyout = instance as Flyout
                val panel = flyout.slidingPanel
                // Taps are ignored while touch is disabled on the panel.
                if (panel.isTouchEnabled) {
                    val state = panel.panelState
                    // A panel that is neither expanded nor anchored opens; an expanded or anchored
                    // panel falls through to collapse.
                    if (state != SlidingUpPanelLayout.PanelState.EXPANDED && state != SlidingUpPanelLayout.PanelState.ANCHORED) {
                        // An anchor point below 1.0 leaves room for a partial stop, so the panel
                        // anchors there. At 1.0 or more it expands fully, unless a state change is
                        // already pending, in which case EXPANDED is queued in pendingState
                        // instead.
                        if (panel.anchorPoint < 1.0f) {
                            panel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED)
                        } else if (flyout.pendingState == null) {
                            panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED)
                        } else {
                            flyout.pendingState = Flyout.State.EXPANDED
                        }
                        // Returning here keeps the collapse below from undoing the open.
                        return
                    }
                    flyout.collapse()
                }
            }
            9 -> {
                val mapScreen: MapScreen = instance as MapScreen
                // A tap on this control sets the view model's user-following flag to false.
                mapScreen.viewModel.isFollowingUser.updateValue(false)
            }
            10 -> {
                val listener = (instance as KidsNavigatePagerAdapter).listener
                if (listener != null) {
                    listener.onFinishClicked()
                }
            }
            11 -> {
                val screen = instance as KidsAppOverviewScreen
                val requestModel = screen.obtainViewModel()
                // With no quick access request loaded, the picker falls back to CalendarTime(0)
                // with departure false; the value is read twice, once for each field.
                val value = requestModel.quickAccessItems.value as ConnectionRequest?
                val time = value?.requestTime ?: CalendarTime(0)
                val value1 = requestModel.quickAccessItems.value as ConnectionRequest?
                val departure = value1 != null && value1.isDeparture
                // The chosen time comes back through IndexedAction index 12 on the screen.
                DateTimePickerDialog(screen.requireActivity(), IndexedAction(12, screen), time, departure).show()
            }
            12 -> {
                val listener = (instance as ToggleContainer).listener
                if (listener != null) {
                    listener.onToggled()
                }
            }
            13 -> {
                val listener = (instance as ToggleHolder).listener
                if (listener != null) {
                    listener.onToggled()
                }
            }
            14 -> {
                val holder = instance as TariffListAdapter.CaptionViewHolder
                val group = holder.getNode()
                // A holder with no node ignores the tap. Otherwise each tap flips the node's
                // expanded flag, tracks the new state as expanded or collapsed, and updates the
                // indicator to match.
                if (group != null) {
                    val expanded = !group.expanded
                    group.setExpanded(expanded)
                    Webbug.trackEvent("tariffgroup-expand-pressed", Webbug.KeyValue("state", if (expanded) "expanded" else "collapsed"))
                    TariffListAdapter.CaptionViewHolder.updateExpandIndicator(holder.expandIndicator, expanded)
                }
            }
            15 -> {
                val fragment = instance as BookingMapFragment
                // With permission, the last location is requested and delivered to MultiCallback
                // index 0 on the fragment; without it, the fragment navigates back.
                if (fragment.hasLocationPermission()) {
                    (fragment.locationServiceDelegate.value as LocationService).getLastLocation(MultiCallback(0, fragment))
                } else {
                    NavigationUtils.getNavigation(fragment).goBack()
                }
            }
            16 -> {
                val fragment = instance as EmobilBookingDetailsFragment
                val value = fragment.viewModel.usageStatusLive.value
                // Only a COMMITTED usage status sends a START_USAGE operation; any other status,
                // null included, opens the end-ride screen.
                if (value == UsageStatus.COMMITTED) {
                    fragment.viewModel.executeOperation(GenericOperationDto("START_USAGE", null))
                } else {
                    NavigationUtils.getNavigation(fragment).showView(EmobilEndRideFragment(), null, 7)
                }
            }
            17 -> NavigationUtils.getNavigation(instance as NextbikeInfoFragment).showViewAt(NextbikeDetailScreen(), 7)
            18 -> {
                val fragment = instance as TierBookingDetailsFragment
                // Both flags are set before the resolver starts on its own thread, so they already
                // hold true when it runs.
                fragment.getTierViewModel().locating.value = true
                fragment.locationRequested = true
                (fragment.positionResolverDelegate.value as CurrentPositionResolver).startOnNewThread()
            }
            19 -> {
                val fragment = instance as DateTimePickerFragment
                // A fresh CalendarTime moved forward by one day becomes the selection and is
                // applied immediately.
                val time = CalendarTime()
                time.addDays(1)
                fragment.selectedTime = time
                fragment.applySelection()
            }
            20 -> {
                val bar = instance as BottomNavigationBar
                // The clicked view must be a BottomNavigationTab; the tag of its entry picks the
                // tab to select.
                bar.selectTab((v as BottomNavigationTab).entry.tag, true, false)
            }
            21 -> {
                val fragment = instance as AboBoardingFragment
                val builder = AlertDialog.Builder(fragment.requireContext())
                val string = fragment.requireContext().resources.getString(R.string.haf_push_start)
                builder.setTitle(string)
                val journey: Journey? = fragment.viewModel.journeyData.value
                // Only stops with a non-negative departure time are offered, each paired with its
                // position in the journey. For example, with four stops where stop 3 has departure
                // -1, the entries get indices 0, 1 and 2. A missing journey gives an empty list,
                // so the dialog opens with no rows.
                val list: List<KeyValue<Location, Int>>
                if (journey != null) {
                    val entries = ArrayList<KeyValue<Location, Int>>()
                    list = entries
                    val allStops = journey.allStops
                    val count = allStops.getStopCount()
                    for (i in 0 until count) {
                        val stop: Stop = allStops.getStop(i)
                        if (stop.departureTime >= 0) {
                            entries.add(KeyValue(stop.location, i))
                        }
                    }
                } else {
                    list = emptyList()
                }
                val adapter = fragment.createStopAdapter(list)
                // The row tap goes to IndexedDialogListener index 0, which also receives the
                // adapter that built the rows.
                builder.setAdapter(adapter, IndexedDialogListener(0, fragment, adapter))
                builder.show()
            }
            22 -> {
                val fragment = instance as PushAboFragment
                // The result of the permission request comes back through MultiCallback index 21
                // on this fragment.
                fragment.permissionRequester.request(fragment.requireContext(), MultiCallback(21, fragment))
            }
            23 -> {
                val fragment = instance as ReminderSettingsFragment
                // The reminder is deleted before leaving the screen (case 23 is the delete button).
                fragment.viewModel.delete()
                NavigationUtils.getNavigation(fragment).goBack()
            }
            24 -> {
                val actions = instance as ConnectionRequestFragment
                Webbug.trackEvent("tripplanner-switchdirections-pressed")
                val requestModel = actions.requestModel
                // The change event is posted first, then start and target and the vias are swapped
                // and the request is refreshed, all on the same model.
                requestModel.changeEvent.post(RequestChange.SWITCH_DIRECTIONS)
                requestModel.swapStartAndTarget()
                requestModel.swapVias()
                requestModel.refresh()
                val timeSelection = actions.resultNavigator
                // After the swap, the time is reset to a new value built from the time config's
                // reset setting.
                timeSelection.setTime(ResetTimeUtils.newResetTime(timeSelection.timeConfig.getResetTime()))
                if (AccessibilityUtils.isScreenReaderEnabled(actions.appContext)) {
                    // The delay is set on the focus request before focus is asked for, so that
                    // request uses it.
                    actions.focusRequest.delay = 100
                    actions.requestAccessibilityFocus()
                }
                // The change listener is notified last, after every model update above.
                actions.getChangeListener().onChanged()
            }
            25 -> {
                val dialog = instance as ContactPermissionInfoDialog
                dialog.dismiss()
            }
            26 -> {
                val fragment = instance as PermissionSettingsFragment
                val contentView = fragment.contentView
                // Nothing opens if the content view or its context is missing.
                if (contentView != null) {
                    val context: Context? = contentView.context
                    if (context != null) {
                        context.openSystemPermissionSettingsForApp()
                    }
                }
            }
            28 -> NavigationUtils.getNavigation(instance as MyTrainFragment).pushPage(TrainSearch)
            else -> (instance as Runnable).run()
        }
    }
}
