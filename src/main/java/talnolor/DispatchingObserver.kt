/*
 * A lifecycle Observer whose integer kind picks one of many handlers. Each handler casts target to
 * a fixed type and the value to the type that kind expects, so a mismatched pair fails with
 * ClassCastException on the first change. Kinds 0 to 21 have their own branches. Any other kind
 * casts target to the contact edit fragment and navigates back. Several branches use the change
 * only as a trigger and ignore the value.
 */
package talnolor

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import de.talnolor.app.menu.TalnolorBottomNavigationProvider
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.data.Journey
import de.talnolor.data.history.HistoryRepository
import de.talnolor.emergencycontact.storage.room.EmergencyContact
import de.talnolor.home.view.HomeModuleMapView
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.floorchooser.FloorChooserView
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import java.io.IOException
import de.talnolor.utils.runOnUiThread
import talnolor.AppSettings as Preferences
import de.talnolor.app.menu.navigationactions.StackNavigationAction as MenuNavigationAction
import talnolor.EmergencyContactsEditFragment as ContactFragment
import talnolor.EmobilEndRideFragment as EmobilBookingConfirmFragment

/**
 * Both fields are fixed at construction, and target is held strongly while the observer stays
 * registered.
 */
class DispatchingObserver(val kind: Int, val target: Any) : Observer<Any?> {

    // Each kind belongs to one observed target type and handles its value.
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val activity = target as TalnolorBaseActivity
                val active = value as Boolean?
                val provider = activity.bottomMenuProvider
                if (provider is TalnolorBottomNavigationProvider) {
                    provider.modifyEntry(
                        activity, "ticket_shop",
                        activity.getString(if (active == true) R.string.haf_nav_title_active_tickets else R.string.haf_nav_title_tickets)
                    )
                }
                // This runs even when the provider is not the bottom navigation type, and then it
                // only flushes pending changes. The !! throws if there is no menu provider.
                activity.bottomMenuProvider!!.applyPendingChanges()
            }
            1 -> {
                val fragment = target as SwitchFragment
                val checked = value as Boolean?
                fragment.switchHolder.setChecked(checked == true)
            }
            2 -> {
                val binding = target as DrawableConsumer.Binding
                val name = value as String?
                binding.nameValid = DrawableConsumer.isNameValid(name)
                val contact = binding.owner.contact
                // Example: contact name "A" and new value "A" give false. A missing contact or a
                // different name gives true.
                binding.nameChanged = !(contact != null && contact.name == name)
                binding.updateState()
            }
            3 -> {
                val view = target as HomeModuleMapView
                // The click is tracked before either path runs.
                view.trackModuleClick()
                // The map planner path opens a planner without its flyout, centred on the module's
                // position when one exists. The other path opens a map screen.
                if (view.usesMapPlanner) {
                    val options = PlannerConfiguration()
                    val location = view.position
                    if (location != null) {
                        options.zoomPosition = HomeModuleMapView.createZoomPosition(location)
                    }
                    options.openFlyout = false
                    PlannerHost.Builder(options).show(view.viewNavigator!!)
                } else {
                    var mapTag: String? = null
                    // The mobilitymap action is preferred, with livemap as the fallback. When
                    // neither exists, the click is only tracked.
                    var action = NavigationActionProvider.getAction("mobilitymap")
                    if (action != null) {
                        mapTag = "mobilitymap"
                    } else {
                        action = NavigationActionProvider.getAction("livemap")
                        if (action != null) {
                            mapTag = "livemap"
                        }
                    }
                    if (mapTag != null) {
                        val screen = MapScreen.newInstance(mapTag)
                        val model = MapViewModel.forScreen(view.activity!!, screen)
                        model.resetView()
                        val location = view.position
                        if (location != null) {
                            model.zoomToBuilder(HomeModuleMapView.createZoomPosition(location))
                        } else {
                            // Without a module position, the map zooms to the device's current
                            // position.
                            model.zoomToCurrentPosition()
                        }
                        view.viewNavigator!!.showView(screen, action as MenuNavigationAction, 12)
                    }
                }
            }
            4 -> {
                val fragment = target as StationTableFragment
                val extended = (value as Boolean?) == true
                fragment.optionsIconButton!!.isActivated = extended
                fragment.optionsIconButton!!.contentDescription = if (extended)
                    fragment.getString(R.string.haf_descr_options_extended_search_options_checked)
                else
                    fragment.getString(R.string.haf_descr_options_extended_search_options)
                // Swipe is enabled only while extended options are on and the
                // REQUEST_OPTION_SWIPE_TO_DELETE setting is true. A null optionDescription is
                // skipped.
                fragment.optionDescription?.setSwipeEnabled(
                    extended && Preferences.instance.getBoolean("REQUEST_OPTION_SWIPE_TO_DELETE", false)
                )
            }
            5 -> (target as StationListFragment).updateSorting()
            6 -> UiUtils.showToast((target as StationTableResultScreen).context, value as String?)
            7 -> (target as HistoryRepository<*>).reload()
            8 -> {
                val view = target as FloorChooserView
                val list = value as List<DataView>?
                val adapter = view.adapter
                // A null list clears the adapter with a new empty list.
                adapter.floors = list ?: ArrayList()
                adapter.updateVisibleFloors()
                val floors = view.viewModel.floors.value
                // Visibility follows the view model's floor list, not the delivered value. Fewer
                // than two floors, or none, hides the chooser.
                ViewUtils.setVisible(view, !(floors == null || floors.size < 2))
            }
            9 -> {
                val holder = target as ListHolder
                // Items pass through prepareItems before they are set.
                holder.setItems(holder.prepareItems(value as List<Any?>?))
            }
            10 -> {
                val screen = target as HomeMenuScreen
                // The observed value is ignored. The screen's back menu item is handed to the
                // activity as if it were selected, so its value must be a HomeMenuItem.
                screen.requireActivity().onOptionsItemSelected(screen.backMenuItem.value as HomeMenuItem)
            }
            11 -> (target as EmergencyContactsFragment).editAdapter.setContacts(value as List<EmergencyContact?>?)
            12 -> {
                val fragment = target as EmobilBookingDetailsFragment
                // The value is ignored, and any change shows the same error toast. Kind 13 does
                // the same for the confirm fragment.
                UiUtils.showToast(fragment.context, fragment.resources.getString(R.string.haf_xbook_error_operation), 1)
            }
            13 -> {
                val fragment = target as EmobilBookingConfirmFragment
                UiUtils.showToast(fragment.context, fragment.resources.getString(R.string.haf_xbook_error_operation), 1)
            }
            14 -> {
                val fragment = target as TaxiBookingFragment
                val builder = AlertDialog.Builder(fragment.requireContext())
                // The value is a string resource id, resolved against the fragment's context.
                val message = fragment.requireContext().getString(value as Int)
                builder.setMessage(message)
                builder.setPositiveButton(R.string.haf_ok, DialogButtonListener(3))
                builder.create().show()
            }
            15 -> {
                val fragment = target as TicketListFragment
                val error = value as Throwable?
                UiUtils.showToast(
                    fragment.requireContext(),
                    if (error is IOException) fragment.getString(R.string.haf_ticket_list_offline)
                    else ErrorMessageFormatter.formatErrorForOutput(fragment.requireContext(), error)
                )
            }
            16 -> {
                val screen = target as ConnectionGroupController
                val holder = value as ConnectionGroupIdHolder?
                if (holder != null) {
                    screen.onSelectedGroupChanged(holder.groupId)
                }
            }
            17 -> (target as OptionDescriptionView).setDescriptionText(value as String?)
            18 -> {
                val fragment = target as ProfilesFragment
                val error = value as ErrorCode?
                if (error != null) {
                    UiUtils.showToast(fragment.context, ErrorMessageFormatter.formatErrorForOutput(fragment.context, error))
                }
            }
            // The task reads the active journey itself, so the value is not needed.
            19 -> runOnUiThread(ConnectionRequestTask(target as ConnectionRequestScreen, 2))
            20 -> {
                val fragment = target as RefreshFragment
                // The journey is stored before any adapter is rebuilt.
                fragment.journey = value as Journey?
                val config = MessageMappingRegistry.getInstance(fragment.requireContext())
                // The header and footer adapters are assigned before setupAdapter runs. The info
                // adapter is built before refreshContent and is then passed to the direction view.
                fragment.routeStops = MessageAdapter(fragment.requireContext(), config.getContainer("JourneyDetailsHeader"), fragment.stopSequence)
                fragment.stopsSource = MessageAdapter(fragment.requireContext(), config.getContainer("JourneyDetailsFooter"), fragment.stopSequence)
                fragment.setupAdapter()
                fragment.messageAdapter = MessageAdapter(fragment.requireContext(), config.getContainer("JourneyDetailsHeaderInfo"), fragment.stopSequence)
                fragment.refreshContent()
                fragment.journeyDirectionView?.setMessageAdapter(fragment.messageAdapter)
                fragment.updateContent()
            }
            // The whole update is delegated to the screen's static helper, which gets both the
            // screen and the journey.
            21 -> JourneyDetailsScreen.updateJourney(target as JourneyDetailsScreen, value as Journey?)
            else -> NavigationUtils.getNavigation(target as ContactFragment).goBack()
        }
    }
}
