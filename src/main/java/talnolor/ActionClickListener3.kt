/*
 * Handles many different button and row clicks through one listener, choosing the action by the
 * integer kind it was built with. The captured target and payload are cast to the types that kind
 * expects, so each kind works only with its own pair of target and payload types. A wrong pair
 * fails with a ClassCastException when the click happens. Each branch passes the click on to other
 * components: it opens detail or tariff screens, restores request options, selects floors, resumes
 * a suspended caller, toggles a connection group, saves history, shares, or changes the sort mode.
 * Kind, target and payload are fixed at construction, and the clicked view is never read.
 */
package talnolor

import talnolor.EmergencyContactsFragment as EmergencyContactsScreen
import android.os.Bundle
import android.view.View

import de.talnolor.android.R
import talnolor.AppSettings
import de.talnolor.app.AppPreferences
import de.talnolor.app.menu.navigationactions.Home
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.data.request.connection.groups.ConnectionSortMode
import de.talnolor.emergencycontact.storage.room.EmergencyContact
import de.talnolor.home.view.HomeModulePlannedConnectionsView
import de.talnolor.maps.floorchooser.FloorChooserView
import de.talnolor.maps.floorchooser.FloorChooserAdapter
import de.talnolor.tariff.TariffEntryView
import de.talnolor.tracking.Webbug
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ConnectionSortButtonsLayout
import de.talnolor.ui.view.ConnectionView

import kotlin.jvm.internal.Ref
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Click listener that runs one of several click actions, selected by [kind],
 * on the captured [target] and [payload].
 */
class ActionClickListener3(val kind: Int, val target: Any?, val payload: Any?) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(kind){
            0 -> {
                val listener = target as EmergencyContactAdapter
                val contact = payload as EmergencyContact
                // A null clickHandler makes the click a no-op. Its owner must be the emergency
                // contacts screen, or the cast fails.
                listener.clickHandler?.let {
                    (it.owner as EmergencyContactsScreen).onContactClicked(contact)
                }
            }
            1 -> {
                val listener = target as HomeModulePlannedConnectionsView.HistoryItemContainer
                val connection = payload as Connection?
                listener.parentView.trackModuleClick()
                val activity = listener.parentView.activity
                val args = Bundle()
                // The details screen is told through its arguments that it shows an offline
                // connection.
                args.putBoolean("de.talnolor.arguments.details.forOfflineconnection", true)
                val screen = ConnectionDetailsScreen().apply {
                    arguments = args
                }
                // The view model is created and the connection selected only when both an activity
                // and a connection exist. The screen is shown on the next step in every case.
                activity?.let {
                    if (connection == null) return@let
                    ConnectionOverviewViewModel.create(it, screen).selectConnection(connection, null)
                }
                listener.parentView.historyProvider.showView(screen, Home, 7)
            }
            2 -> {
                val listener = target as ConnectionDetailsScreen
                val content = payload as ExternalLink
                // The link gets the connection and request params shown right now before the
                // tariff action opens it.
                content.connection = listener.currentConnection()
                content.requestParams = listener.requestParams
                TariffActionHandler.openTariffAction(listener.requireActivity(), content, NavigationUtils.getNavigation(listener), "tariffcontent-bar-pressed")
            }
            3 -> {
                // Undo of a deleted request option: the request as it was before goes back in.
                val listener = target as StationTableFragment
                val item = payload as RequestOptions
                listener.requestOptions.setRequestParams(item)
            }
            4 -> {
                val listener = target as FloorChooserAdapter.FloorClickListener?
                val item = payload as DataView
                // A null floor listener makes the whole click a no-op.
                if (listener != null) {
                    // The listener is expected to be an IndexedAction whose target is the
                    // FloorChooserView.
                    val chooser = (listener as IndexedAction).target as FloorChooserView
                    // The bottom sheet is dismissed and then cleared, so a later click does not
                    // dismiss it again.
                    chooser.bottomSheet?.let {
                        it.dismiss()
                        chooser.bottomSheet = null
                    }
                    val floorViewModel = chooser.viewModel
                    if (floorViewModel != null) {
                        // The selection is posted to the main thread and delivered later, while
                        // the floor listeners below are called at once.
                        floorViewModel.selectFloor(item)
                    }
                    // Each registered listener gets the same DataView, in list order.
                    for (floorListener in chooser.floorChangeListeners) {
                        floorListener.onFloorSelected(item)
                    }
                }
            }
            5 -> {
                val listener = target as TariffEntryView
                val callback = payload as TariffEntryView.TariffClickListener
                // Without a tariff definition or a fare-info link, the callback is not called.
                listener.tariffDefinition?.externalLinkFareInfo?.let {
                    callback.onTariffClicked(it, "tariffinfo-selected")
                }
            }
            6 -> {
                val holder = target as LocationListAdapter.LocationViewHolder
                val location = payload as SmartLocation
                // The inner location is passed on, not the SmartLocation wrapper.
                holder.locationListener.onLocationClicked(location.location)
            }
            7 -> {
                val listener = target as DialogHolder
                @Suppress("UNCHECKED_CAST")
                val continuation = payload as Continuation<InsertMode>
                // The dialog closes before the continuation resumes, so the suspended caller goes
                // on with INSERT_AS_DESTINATION after the dialog is gone.
                listener.dialog?.dismiss()
                continuation.resume(InsertMode.INSERT_AS_DESTINATION)
            }
            8 -> {
                val viewModel = target as StepViewModel
                val screen = payload as IntroStepScreen

                // The step is confirmed before navigating back, so the confirmation is recorded
                // before the screen leaves.
                viewModel.confirm()

                NavigationUtils.getNavigation(screen).goBack()
            }
            9 -> {
                val viewModel = target as StepViewModel
                val screen = payload as FinalStepScreen

                // Same order as kind 8, for the final step screen.
                viewModel.confirm()

                NavigationUtils.getNavigation(screen).goBack()
            }
            10 -> {
                val holder = target as ConnectionOverviewAdapter.ConnectionGroupViewHolder
                val viewModel = payload as ConnectionOverviewViewModel
                // Nodes that are not group nodes leave the click with no effect.
                val item = holder.node as? ConnectionOverviewAdapter.ConnectionGroupNode ?: return
                // Flips the shown state. With expanded false, updatedExpanded is true and the
                // collapse icon is set.
                val updatedExpanded = !item.expanded
                holder.expandButton.setImageResource(
                    if (updatedExpanded) {
                        R.drawable.haf_connection_collapse
                    }  else R.drawable.haf_connection_expand)
                val section = item.childGroup.id
                val groupState = viewModel.config
                // Goes on only if a member has the section id and its autoSend differs from the
                // new state. Otherwise the method returns after the icon has already changed, with
                // nothing saved or sent. For a match, the member is rebuilt with the new state,
                // wrapped in a new holder with the same groupId and title, and that holder
                // replaces both groupSelection and the entry in groups with the same groupId.
                val updatedPart = groupState.groupSelection.members.firstOrNull { it.id == section }?.takeIf { it.autoSend != updatedExpanded }?.let {
                    val parts = groupState.groupSelection.members.map { option ->
                        if (option.id == section) {
                            ItemDescriptor(section, option.iconName, option.displayName, updatedExpanded)
                        } else option
                    }
                    val newPart = ConnectionGroupIdHolder(groupState.groupSelection.groupId, groupState.groupSelection.title, parts)
                    groupState.groupSelection = newPart
                    groupState.groups = groupState.groups.map { c ->
                        if (c.groupId == newPart.groupId) newPart else c
                    }
                    return@let groupState.groupSelection
                } ?: return
                // The new state is stored under the section id.
                AppPreferences.getInstance().setSubGroupVisible(section, updatedExpanded)
                // A request goes out only when expanding, and only if request params exist and a
                // repository is registered for that section.
                if (updatedExpanded) {
                    viewModel.requestParams.value?.let {
                        viewModel.config.groupRepositories[section]?.sendRequest(it)
                    }
                }
                // The rebuilt selection is published last, after config and preferences already
                // hold it.
                viewModel.mutableSelectedGroup.value = updatedPart
            }
            11 -> {
                val listener = target as ConnectionDetailsScreen.SaveClickListener
                val connection = payload as Connection
                // The connection is saved with the screen's storeTime. Then the save button shows
                // its saved state, unless quickactions is null.
                History.add(connection, listener.screen.storeTime)
                listener.screen.quickactions?.setSaveButtonState(true)
            }
            12 -> {
                val listener = target as ShareDialog
                val ref = payload as Ref.BooleanRef
                // The same SmsSender::forSMS reference is passed for both function parameters, and
                // the flag comes from the shared ref.
                listener.shareAndDismiss(ref.element, SmsSender::forSMS, SmsSender::forSMS)
            }
            13 -> {
                val listener = target as ExportOptionsDialog
                val view = payload as View
                // The export dialog is dismissed first. Then a share dialog is built from its
                // location and request params, using the clicked view's context. A null dialog
                // shows nothing.
                listener.dismiss()
                ShareDialog(view.context, null, listener.location, listener.requestParams).dialog?.show()
            }
            14 -> {
                val listener = target as ConnectionSortButtonsLayout.SortModeAdapter.SortModeViewHolder
                val sortMode = payload as ConnectionSortMode
                (listener.bindingAdapter as ConnectionSortButtonsLayout.SortModeAdapter).viewModel.setSortType(sortMode.type)
                // The type name is sent in lowercase with underscores turned into hyphens, so A_B
                // is sent as "a-b".
                Webbug.trackEvent("tripplanner-overview-sortmode-used", Webbug.KeyValue("type", sortMode.type.name.lowercase().replace("_", "-")))
            }
            15 -> {
                val view = target as ConnectionView
                val listener = payload as DelegatingCallback?
                if (listener != null) {
                    view.tariffInfo?.let {
                        // The tariff listener must be a DelegatingCallback whose target is a
                        // ConnectionOverviewFragment.
                        val screen = listener.target as ConnectionOverviewFragment
                        TariffActionHandler.openTariffAction(
                            screen.requireActivity(),
                            it,
                            NavigationUtils.getNavigation(screen),
                            "tripplanner-overview-tariffcontent-pressed"
                        )
                    }
                }
            }
            else -> {
                // Any kind outside 0 to 15 lands here.
                val listener = target as ButtonGroupView
                val item = payload as ButtonModel
                listener.onButtonClick?.invoke(item)
            }
        }
    }

}
