/*
 * Routes a view click to one handler picked by the integer kind, casting target and argument to
 * the types that handler expects and then calling into adapters, screens, view models, dialogs or
 * tracking. Kinds 0 to 18 each have their own branch, and any other value, negative ones included,
 * opens the saved-location editor. The listener keeps no state beyond its three constructor
 * values. Whoever creates it must pair each kind with matching target and argument types, because
 * a mismatch fails with ClassCastException only when the click happens, not at construction.
 */
package talnolor

import talnolor.ExternalLink as TariffAction
import talnolor.PushChannel as PushChannelModel
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import de.talnolor.data.history.SmartLocation
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration
import de.talnolor.data.rss.RssItem
import de.talnolor.home.view.RssItemAdapter
import de.talnolor.spf.R
import de.talnolor.tariff.SimpleTariffEntryView
import de.talnolor.tariff.TariffEntryView
import de.talnolor.tooltip.TooltipManager
import de.talnolor.tooltip.TooltipTarget
import de.talnolor.tracking.Webbug
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.launch

/**
 * Click listener that runs one of several handlers, chosen by [kind], on [target] and [argument].
 */
class DispatchingClickListener2(
    val kind: Int,
    val target: Any,
    val argument: Any
) : View.OnClickListener {
    /**
     * Only kind 9 uses the clicked view, which it marks selected; every other branch works from
     * target and argument alone.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val outerThis = target as TreeAdapter<*>
                val holder: RecyclerView.ViewHolder = argument as TreeAdapter.TreeNodeViewHolder
                // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not
                // bound at click time, and the value is passed on as is.
                val position = holder.bindingAdapterPosition
                // Marks rows from the clicked position onward as changed, with a count of the
                // flattened item total plus one.
                outerThis.notifyItemRangeChanged(position, outerThis.flatItems.size + 1)
            }
            1 -> {
                val outerThis = target as ConnectionDetailsScreen
                val action = argument as TariffAction
                outerThis.openTariffContent(action)
            }
            2 -> {
                val outerThis = target as SelectableListAdapter.ItemViewHolder
                // Hands the listener the holder's bound item rather than its position.
                val listener = argument as SelectableListAdapter.OnItemClickListener
                listener.onItemClick(outerThis.item)
            }
            3 -> {
                // Here the target is the callback itself. It is called with the holder's bound map
                // mode content, and the !! throws NullPointerException if that content is null.
                val outerThis = target as (MapModeSelectModel) -> Unit
                val holder = argument as MapModeAdapter.MapModeViewHolder
                // currentContent is lateinit and throws when it was never bound
                outerThis.invoke(holder.content!!)
            }
            4 -> {
                val outerThis = target as KidsNavigatePagerAdapter
                val page = argument as KidsNavigatePage
                // With no listener on the pager adapter, the click does nothing.
                outerThis.listener?.onPageSelected(page)
            }
            5 -> {
                val outerThis = target as SimpleTariffEntryView
                val listener = argument as TariffEntryView.TariffClickListener
                // This kind reads the definition without a null check and always passes the
                // literal tariff-selected as the second argument.
                listener.onTariffClicked(outerThis.tariffDefinition.externalLink, "tariff-selected")
            }
            6 -> {
                val outerThis = target as TariffEntryView
                val listener = argument as TariffEntryView.TariffClickListener
                val entry = outerThis.tariffDefinition
                // Unlike kind 5, a missing tariff definition here means nothing is reported.
                if (entry != null) {
                    listener.onTariffClicked(entry.externalLink, "tariff-selected")
                }
            }
            7 -> {
                val outerThis = target as TooltipManager
                val tooltip = argument as TooltipTarget
                outerThis.recordShown(tooltip)
            }
            8 -> {
                val outerThis = target as LabelListAdapter
                val label = argument as String
                // The adapter's click callback receives the label text itself.
                outerThis.onLabelClicked.invoke(label)
            }
            9 -> {
                val outerThis = target as ConnectionGroupController.BaseGroupAdapter
                val group = argument as ConnectionGroupConfiguration
                // The view is marked selected before the listener check, so it shows as selected
                // even when no listener is attached.
                view.setSelected(true)
                val listener = outerThis.listener
                if (listener != null) {
                    val selector = listener.owner
                    // The selector is notified first and its view model second, both with the same
                    // group id.
                    selector.onSelectedGroupChanged(group.id)
                    selector.viewModel.selectGroup(group.id)
                    // The tracked type value is the group id lowercased with the default locale
                    // and with underscores turned into hyphens, so an id such as EARLY_TRIPS is
                    // sent as early-trips.
                    Webbug.trackEvent(
                        "tripplanner-overview-cluster-pressed",
                        Webbug.KeyValue("type", group.id.lowercase(Locale.getDefault()).replace("_", "-"))
                    )
                }
            }
            10 -> {
                val outerThis = target as DialogHolder
                val cont = argument as Continuation<InsertMode>
                // The dialog is dismissed first, and then the caller suspended on this
                // continuation resumes with INSERT_AS_START. A null dialog skips only the dismiss.
                outerThis.dialog?.dismiss()
                cont.resume(InsertMode.INSERT_AS_START)
            }
            11 -> {
                val outerThis = target as RssItemAdapter.RssItemViewHolder
                // If the holder is no longer bound, or the adapter has no item click listener, the
                // next line does nothing.
                val item = argument as RssItem
                (outerThis.bindingAdapter as RssItemAdapter?)?.itemClickListener?.onItemClick(item)
            }
            12 -> {
                val outerThis = target as PushChannelAdapter.ChannelViewHolder
                val channel = argument as PushChannelModel
                val adapter = outerThis.adapter
                // The channel is not deleted here. The dialog asks for confirmation, and only its
                // positive button runs the kind 2 dialog listener with the adapter and the
                // channel. The negative button has no handler, so it only closes the dialog.
                AlertDialog.Builder(adapter.context).apply {
                    this.setMessage(adapter.context.getString(R.string.haf_push_confirm_channel_delete))
                    this.setPositiveButton(R.string.haf_yes, DispatchingDialogClickListener(2, adapter, channel))
                    this.setNegativeButton(R.string.haf_no, null)
                }.show()
            }
            13 -> {
                val outerThis = target as ConnectionOverviewAdapter.ConnectionViewHolder
                val connectionClickListener = argument as ConnectionClickListener
                val node = outerThis.node
                // Only connection nodes open details, and a click on any other node type is
                // ignored.
                if (node is ConnectionOverviewAdapter.ConnectionNode) {
                    val connection = node.connection
                    val groupId = node.groupId
                    val presenter = connectionClickListener.screen as ConnectionOverviewFragment
                    // The chosen connection and its group are stored in the sort view model before
                    // the details screen is created.
                    presenter.sortViewModel.selectConnection(connection, groupId)
                    val arguments = presenter.requireArguments()
                    // The details screen gets the same view-model scope string and groups flag as
                    // this overview. Keys missing from the overview's arguments arrive as null and
                    // false.
                    val bundle = Bundle().apply {
                        this.putString(
                            "de.talnolor.planner.overview.viewmodel_scope",
                            arguments.getString("de.talnolor.planner.overview.viewmodel_scope")
                        )
                        this.putBoolean(
                            "de.talnolor.planner.overview.enable_groups",
                            arguments.getBoolean("de.talnolor.planner.overview.enable_groups")
                        )
                    }
                    val fragment = ConnectionDetailsScreen().apply { this.arguments = bundle }
                    val navController = NavigationUtils.getNavigation(presenter)
                    navController.showViewAt(fragment, 7)
                }
            }
            14 -> {
                val outerThis = target as ConnectionOverviewAdapter.ScrollButtonsViewHolder
                val viewModel = argument as ConnectionOverviewViewModel
                val node = outerThis.node
                // A later search needs a group node with a non-null group id; otherwise no search
                // starts.
                if (node is ConnectionOverviewAdapter.GroupNode) {
                    val groupId = node.groupId
                    if (groupId != null) {
                        viewModel.searchLater(groupId)
                    }
                }
                // The tracking event is sent on every click, even when no search was started.
                Webbug.trackEvent("tripplanner-overview-later-pressed")
            }
            15 -> {
                val outerThis = target as ConnectionDetailsScreen
                val action = argument as TariffAction
                // Same handling as kind 1.
                outerThis.openTariffContent(action)
            }
            16 -> {
                val outerThis = target as ConnectionOverviewFragment
                val switchView = argument as SwitchMaterial
                // The coroutine runs in the fragment's lifecycleScope, so it is cancelled when the
                // fragment's lifecycle is destroyed.
                outerThis.lifecycleScope.launch(block = SwitchCheckedCoroutine(outerThis, switchView))
            }
            17 -> {
                val outerThis = target as SelectionDialog.ItemAdapter
                val holder = argument as SelectionDialog.ItemAdapter.ItemViewHolder
                // The position goes to the callback as is, which is RecyclerView.NO_POSITION (-1)
                // if the holder is unbound. With no callback set, nothing happens.
                outerThis.onItemClick?.invoke(holder.bindingAdapterPosition)
            }
            18 -> {
                val outerThis = target as ShareDialog
                val isConnectionExport = argument as AtomicReference<Boolean?>
                // A null or unset reference counts as false. Both share actions do nothing here.
                outerThis.shareAndDismiss(isConnectionExport.get() == true, { _, _ -> }, { _, _, _ -> })
            }
            else -> {
                val outerThis = target as MyAddressesScreen.LocationAdapter.LocationViewHolder
                val item = argument as SmartLocation
                SmartLocationUi.showEditor(item, outerThis.root.context)
            }
        }
    }
}
