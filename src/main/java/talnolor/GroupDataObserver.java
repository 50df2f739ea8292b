package talnolor;

import androidx.lifecycle.Observer;

import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;

/**
 * Keeps the latest metrics of one connection group in the adapter's cache and rebinds the group's
 * item; {@link ConnectionGroupController.BaseGroupAdapter#observeGroup(String)} attaches it.
 */
public final class GroupDataObserver implements Observer<GroupStateSnapshot> {
    public final ConnectionGroupController.BaseGroupAdapter adapter;
    public final ConnectionGroupConfiguration group;
    public final int selectionIndex;

    public GroupDataObserver(ConnectionGroupController.BaseGroupAdapter adapter, ConnectionGroupConfiguration group, int selectionIndex) {
        this.adapter = adapter;
        this.group = group;
        this.selectionIndex = selectionIndex;
    }

    @Override
    public void onChanged(GroupStateSnapshot snapshot) {
        adapter.metricsCache.put(group.getId(), snapshot);
        adapter.notifyItemChanged(selectionIndex - adapter.offset);
    }
}
