/*
 * Rebuilds the overview adapter's node tree whenever a different group is selected and keeps its
 * live data observers in step. On a new group id, every observer recorded in sectionsByGroup and
 * the previous selection observer are first unregistered. Then a fresh tree is built, and one
 * DispatchingTwoValueObserver per group is registered and recorded for the next switch. The
 * adapter's overviewHeaderNode records the group currently shown, so it must be set before the
 * next call compares against it. Every non-null call, even one repeating the same group, reapplies
 * member expansion and pushes the group id into the TRM temp params.
 */
package talnolor

import android.widget.TextView
import androidx.lifecycle.Observer
import talnolor.ConnectionOverviewAdapter.ConnectionGroupNode
import talnolor.ConnectionOverviewAdapter.FooterNode
import talnolor.ConnectionOverviewAdapter.HeaderNode
import de.talnolor.utils.setTextAndVisibility

class GroupSelectionObserver(val adapter: ConnectionOverviewAdapter, val view: TextView, val fragment: ConnectionOverviewFragment) : (ConnectionGroupIdHolder?) -> Unit {
    override fun invoke(ids: ConnectionGroupIdHolder?) {
        // A null holder changes nothing, not even the temp params.
        ids ?: return
        with(adapter) {
            // Also true on the first call, while overviewHeaderNode is still null, so the tree is
            // built then too.
            if (overviewHeaderNode?.groupId != ids.groupId) {
                // a different main group was selected
                // remove section group observers of the previous group
                for ((id, observer) in sectionsByGroup) {
                    viewModel.getGroupLiveData(id).removeObserver(observer)
                }
                sectionsByGroup.clear()

                // remove group selection observer
                overviewHeaderNode?.groupId?.let { id -> oldSelectionObserver?.let { observer -> viewModel.getGroupLiveData(id).removeObserver(observer) } }

                // clear item list
                items.clear()

                // add root items
                val rootNode = HeaderNode(ids.groupId).also { it.setExpanded(true) }
                val overviewNode = HeaderNode(ids.groupId)
                rootNode.addChild(overviewNode)
                // Item order is overview node, root node, then one node per member; the footer
                // only becomes a child of the root and is never added to items.
                items.add(overviewNode)
                groupHeaderNode = overviewNode
                items.add(rootNode)

                // add group data node for each group member
                for (group in ids.members) {
                    val node = ConnectionGroupNode(group)
                    items.add(node)
                    rootNode.addChild(node)
                }

                // add footer
                val footerNode = FooterNode(ids.groupId)
                rootNode.addChild(footerNode)
                overviewFooterNode = footerNode

                // let adapter know changes
                setRoot(rootNode)

                // Only true on the first build, so these two observers are registered once and
                // never stacked up by later group switches.
                if (overviewHeaderNode == null) {
                    // observe the selected group
                    viewModel.selectedGroup.observe(lifecycleOwner, { onSelected(it) })

                    // observe messages
                    viewModel.messages.observe(lifecycleOwner, { showToast(it) } )
                }

                // set main properties
                overviewHeaderNode = rootNode

                // observe group data of the main group and its members
                val groupId = ids.groupId
                @Suppress("UNCHECKED_CAST")
                val groupObserver = DispatchingTwoValueObserver(5, adapter, groupId) as Observer<ConnectionGroupState>
                // Recorded so the next group switch can unregister it.
                sectionsByGroup[groupId] = groupObserver
                viewModel.getGroupLiveData(groupId).observe(lifecycleOwner, groupObserver)
                for (group in ids.members) {
                    val childGroupId = group.id
                    @Suppress("UNCHECKED_CAST")
                    val childObserver = DispatchingTwoValueObserver(5, adapter, childGroupId) as Observer<ConnectionGroupState>
                    sectionsByGroup[childGroupId] = childObserver
                    viewModel.getGroupLiveData(childGroupId).observe(lifecycleOwner, childObserver)
                }

                // observe the state of the selected group
                val selectionObserver = Observer<ConnectionGroupState> { onSelected(it, 0) }
                // Kept so the next switch can unregister it from the previous group's live data.
                oldSelectionObserver = selectionObserver
                viewModel.getGroupLiveData(ids.groupId).observe(lifecycleOwner, selectionObserver)
            }

            // apply the expansion state of the members
            ids.members.forEach { member ->
                items.firstOrNull { item -> item.groupId == member.id }?.also { group ->
                    group.setExpanded(member.autoSend)
                }
            }
        }

        if (AppSettings.instance.getBoolean("OVERVIEW_SHOW_SELECTED_GROUP_NAME", false)) {
            view.setTextAndVisibility(ids.title)
        }
        TrmServiceHolder.service.setTempParam("haf_con_cluster", ids.groupId)
        TrmServiceHolder.tempParamsChanged = true
        fragment.showTrmIfEnabled()
    }
}
