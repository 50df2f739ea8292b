/*
 * Splits the connection groups between a grid of toggle buttons and an overflow list, and keeps
 * both in step with the selected group. The constructor sizes the grid from resource limits, sets
 * the selection shared through the AppPreferences singleton and observes the view model's selected
 * group. onSelectedGroupChanged stores the new id, persists it when enabled, and redraws the old
 * and new group in whichever adapter shows them. A group's place comes from its selection index:
 * indexes below visibleCount are toggles and the rest are list rows. Both adapters are created
 * lazily, and the list adapter only when groups overflow.
 */
package talnolor;

import androidx.lifecycle.LifecycleOwner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.app.AppPreferences;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.connection.groups.SelectionGroupConfiguration;
import de.talnolor.ui.view.ConnectionGroupItemView;

import java.util.HashMap;
import java.util.List;

public final class ConnectionGroupController {

    public final Context context;

    public final AppPreferences app;

    /**
     * Grid width: the number of groups, capped at the maximum column count from resources.
     */
    public final int columns;

    /**
     * Number of toggle slots that hold groups; it is also the offset where the overflow list
     * starts.
     */
    public final int visibleCount;

    /**
     * Number of groups shown in the overflow list. Zero means there is no expand button and no
     * list adapter.
     */
    public final int overflowCount;

    public final ConnectionOverviewViewModel viewModel;

    public final LifecycleOwner lifecycleOwner;


    /**
     * These stay null until their getters first run, so read them through the getters.
     */
    public ToggleAdapter toggleAdapter;
    public GroupListAdapter expandAdapter;

    
    /** Set on the group adapters; a click on a group reaches the controller that owns the adapter through it. */
    public interface GroupClickListener {
        ConnectionGroupController getOwner();
    }

    /**
     * hide and updateSelection pass false to it when they collapse the overflow list.
     */
    public interface OnExpandListener {
        void setVisibleState(boolean visible);
    }

    public ConnectionGroupController(Context context, ConnectionOverviewViewModel viewModel, LifecycleOwner lifecycleOwner) {
        this.context = context;
        app = AppPreferences.getInstance();
        // Every adapter reads this selection on the AppPreferences singleton while binding.
        // Without persistence, each new controller clears it.
        if (app.connectionGroupsPersistSelectedGroup) {
            app.selectedGroup = app.appSettings.getString("selectedGroupId");
        } else {
            app.selectedGroup = null;
        }
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;

        var groupCount = viewModel.getGroupIds().size();
        int maxColumnCount = context.getResources().getInteger(R.integer.haf_connection_toggle_max_column_count);
        int maxRowCount = context.getResources().getInteger(R.integer.haf_connection_toggle_max_row_count);
        // Example: 4 columns and 2 rows give 8 slots. With 10 groups the grid has 4 columns, 7
        // toggles and an expand button in the eighth slot, and 3 groups go to the list. With 5
        // groups, all 5 are toggles and nothing overflows. A row limit of 0 or less removes the
        // cap.
        int maxGroupCount = maxRowCount * maxColumnCount;

        int columns = Math.min(groupCount, maxColumnCount);
        int visibleCount = groupCount;
        int overflowCount = 0;

        // Too many groups: the last toggle slot becomes the expand button.
        if (maxRowCount > 0 && visibleCount > maxGroupCount) {
            visibleCount = maxGroupCount - 1;
            overflowCount = groupCount - visibleCount;
        }

        this.visibleCount = visibleCount;
        this.overflowCount = overflowCount;
        this.columns = columns;

        // Registered only after every field is assigned, because the observer receives this
        // controller.
        viewModel.getSelectedGroup().observe(lifecycleOwner, new DispatchingObserver(16, this));
    }


    public final ToggleAdapter getToggleAdapter() {
        if (this.toggleAdapter == null) {
            this.toggleAdapter = new ToggleAdapter(context, visibleCount, overflowCount > 0, viewModel, lifecycleOwner);
            this.toggleAdapter.listener = () -> this;
        }
        return this.toggleAdapter;
    }

    /**
     * Returns null when nothing overflows, which is why callers null-check it.
     */
    public final GroupListAdapter getExpandAdapter() {
        if (this.expandAdapter == null && overflowCount > 0) {
            this.expandAdapter = new GroupListAdapter(context, visibleCount, overflowCount, viewModel, lifecycleOwner);
            this.expandAdapter.listener = () -> this;
        }
        return this.expandAdapter;
    }

    /**
     * Observes the metrics of a group in the adapter that shows it.
     */
    public final void observeGroup(String groupId) {
        // An adapter ignores groups outside its selection range, so passing the id to both
        // registers it in at most one.
        getToggleAdapter().observeGroup(groupId);
        if (getExpandAdapter() != null) {
            getExpandAdapter().observeGroup(groupId);
        }
    }

    /**
     * Collapses the list of the groups that do not fit into the toggles.
     */
    public final void hide() {
        // Only the last item, the expand button, is redrawn to swap its icon. The visibility
        // listener gets false even when the list was already collapsed.
        ToggleAdapter adapter = getToggleAdapter();
        if (adapter.showExpandButton && adapter.expanded) {
            adapter.expanded = false;
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
        if (adapter.listener2 != null) {
            adapter.listener2.setVisibleState(false);
        }
    }

    public final void onSelectedGroupChanged(String groupId) {
        String oldGroup = app.selectedGroup;

        // Reselecting the current group skips persisting and all redraws.
        if (groupId.equals(oldGroup)) {
            return;
        }

        app.selectedGroup = groupId;
        if (app.connectionGroupsPersistSelectedGroup) {
            app.appSettings.putString("selectedGroupId", groupId);
        }

        // Each adapter ignores ids outside its own range, including a null old id, so both
        // adapters can be handed both ids.
        getToggleAdapter().updateSelection(groupId, oldGroup);
        if (getExpandAdapter() != null) {
            var adapter = getExpandAdapter();
            adapter.refreshGroup(oldGroup);
            adapter.refreshGroup(groupId);
        }
    }

    /**
     * Returns the position of the first selection whose bit is set in the group's mask, or -1 if
     * none matches. Example: mask 0b0110 with selection bit indexes 0, 2, 1 fails at i=0 (bit
     * 0b0001) and matches at i=1 (bit 0b0100), returning 1.
     */
    public static int getSelectionIndex(ConnectionGroupConfiguration group) {
        int groupMask = group.getSelectionMask();
        List<SelectionGroupConfiguration> selections = OnlineAppConfiguration.INSTANCE.getConnectionGroupConfigurations().getSelections();
        for (int i = 0; i < selections.size(); i++) {
            int bitmask = 1 << selections.get(i).getBitIndex();

            if ((groupMask & bitmask) == bitmask) {
                return i;
            }
        }
        return -1;
    }

    
    /**
     * Shows one item for each selection from offset to offset + count - 1. The toggle adapter
     * starts at 0 and the list adapter at visibleCount.
     */
    public static abstract class BaseGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final Context context;
        public AppPreferences app;
        public GroupClickListener listener;
        public final int count;
        public final int offset;
        public ConnectionOverviewViewModel viewModel;
        public LifecycleOwner lifecycleOwner;

        /**
         * Per-group state read when an item binds. An id without an entry gives setMetrics null.
         */
        public final HashMap<String, GroupStateSnapshot> metricsCache = new HashMap<>();

        public BaseGroupAdapter(Context context, int offset, int count, ConnectionOverviewViewModel viewModel, LifecycleOwner lifecycleOwner) {
            this.context = context;
            this.count = count;
            this.offset = offset;

            this.app = AppPreferences.getInstance();
            this.viewModel = viewModel;
            this.lifecycleOwner = lifecycleOwner;
        }

        public final void observeGroup(String groupId) {
            ConnectionGroupConfiguration group = ConnectionOverviewViewModel.findGroupConfiguration(groupId);

            if (group == null) {
                return;
            }

            int selectionIndex = getSelectionIndex(group);
            // Only groups whose selection falls in this adapter's range get an observer, and each
            // call registers a new one.
            if (!(selectionIndex >= offset && selectionIndex < offset + count)) {
                return;
            }

            viewModel.getGroupRepositories(groupId).observe(lifecycleOwner, new GroupDataObserver(this, group, selectionIndex));
        }

        public final void refreshGroup(String groupId) {
            ConnectionGroupConfiguration group;
            if (groupId != null) {
                group = ConnectionOverviewViewModel.findGroupConfiguration(groupId);
            } else {
                group = null;
            }
            // A null id, or one with no configuration, yields -1, which lies outside every range,
            // so nothing is redrawn. Otherwise the position is the selection index minus offset;
            // for example, index 9 in a list adapter at offset 7 redraws position 2.
            int groupIndex = group != null ? getSelectionIndex(group) : -1;
            if (groupIndex >= offset && groupIndex < offset + count) {
                notifyItemChanged(groupIndex - offset);
            }
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public synchronized void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only group items of type 1 bind here; the toggle adapter binds its expand button
            // itself.
            if (holder.getItemViewType() != 1) {
                return;
            }

            // Maps the item to a selection, then takes the first group whose mask contains that
            // selection's bit, the reverse of getSelectionIndex. An item with no matching group
            // stays unbound.
            int index = position + offset;
            ConnectionGroupConfigurations groups = OnlineAppConfiguration.INSTANCE.getConnectionGroupConfigurations();
            ConnectionGroupConfiguration group = null;
            if (index >= 0 && index < groups.getSelections().size()) {
                SelectionGroupConfiguration selectionGroup = groups.getSelections().get(index);
                int bitmask = 1 << selectionGroup.getBitIndex();
                for (ConnectionGroupConfiguration g : groups.getGroups()) {
                    if ((g.getSelectionMask() & bitmask) == bitmask) {
                        group = g;
                        break;
                    }
                }
            }

            if (group == null) {
                return;
            }

            var groupViewHolder = (GroupViewHolder) holder;
            groupViewHolder.itemView.setOnClickListener(new DispatchingClickListener2(9, this, group));
            groupViewHolder.itemView.setSelectionGroup(OnlineAppConfiguration.INSTANCE.getConnectionGroupConfigurations().getSelections().get(index));
            groupViewHolder.itemView.setMetrics(metricsCache.get(group.getId()));
            // Highlighted when this group is the one held in AppPreferences.
            groupViewHolder.itemView.setSelected(group.getId().equals(app.selectedGroup));
            groupViewHolder.itemView.invalidate();
        }

        public static final class GroupViewHolder extends RecyclerView.ViewHolder {
            public ConnectionGroupItemView itemView;

            public GroupViewHolder(ConnectionGroupItemView itemView) {
                super(itemView);
                this.itemView = itemView;
            }
        }
    }

    
    /**
     * Toggle grid adapter covering selections 0 to count - 1, plus a trailing expand button when
     * groups overflow.
     */
    public static final class ToggleAdapter extends BaseGroupAdapter {
        public OnExpandListener listener2;

        /**
         * Whether the overflow list is open; it decides the expand button's icon and highlight.
         */
        public boolean expanded = false;
        public final boolean showExpandButton;
        public final boolean iconOverText;

        public ToggleAdapter(Context context, int count, boolean showExpandButton, ConnectionOverviewViewModel viewModel, LifecycleOwner lifecycleOwner) {
            super(context, 0, count, viewModel, lifecycleOwner);
            this.showExpandButton = showExpandButton;
            this.iconOverText = context.getResources().getBoolean(R.bool.haf_connection_group_icon_over_text);
        }

        public final void updateSelection(String selectedGroup, String oldSelectedGroup) {
            refreshGroup(oldSelectedGroup);
            refreshGroup(selectedGroup);

            // Any new selection collapses the list and redraws the expand button, whether or not
            // the list was open.
            if (showExpandButton) {
                expanded = false;
                notifyItemChanged(getItemCount() - 1);
                if (listener2 != null) {
                    listener2.setVisibleState(expanded);
                }
            }
        }

        
        public static final class ExpandButtonHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public ImageView moreButton;

            public ExpandButtonHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                moreButton = itemView.findViewById(de.talnolor.spf.R.id.image_connection_group_more_button);
            }
        }

        @Override
        public int getItemCount() {
            // The expand button takes the extra last position, count, and getItemViewType marks it
            // as type 2.
            if (showExpandButton) {
                return count + 1;
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            if (showExpandButton && position >= count) {
                return 2;
            }
            return 1;
        }

        @Override
        public synchronized void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = holder.getItemViewType();
            if (viewType == 1) {
                super.onBindViewHolder(holder, position);
            } else if (viewType == 2) {
                var expandButton = (ExpandButtonHolder) holder;
                
                expandButton.moreButton.setImageResource(
                        expanded ? R.drawable.haf_cl_collapse_selector : R.drawable.haf_cl_expand_selector);
                ConnectionGroupConfiguration configuration =
                        viewModel.findGroupConfiguration(app.selectedGroup);
                // Example with 7 toggles: selection index 3 with the list collapsed leaves the
                // button plain. Index 9, or -1 when no configuration is found, highlights it, and
                // so does an open list.
                int selectionGroupIndex = configuration != null ?
                        getSelectionIndex(configuration) : -1;
                // Highlighted when the selected group lies outside the toggles or the list is expanded.
                expandButton.itemView.setSelected(
                        !(selectionGroupIndex >= offset &&
                                selectionGroupIndex < offset + count &&
                                !expanded));
                expandButton.itemView.setOnClickListener(new ScreenButtonClickListener(17, this));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 gets a group toggle, laid out vertically or horizontally by a resource flag.
            // Any other type gets the expand button.
            if (viewType == 1) {
                ConnectionGroupItemView view = (ConnectionGroupItemView) LayoutInflater.from(context)
                        .inflate(R.layout.haf_connection_group_toggle_view, parent, false);
                
                view.setOrientation(iconOverText ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                return new GroupViewHolder(view);
            }

            View view = LayoutInflater.from(context).inflate(R.layout.haf_connection_group_expand_button, parent, false);
            return new ExpandButtonHolder(view);
        }
    }

    
    /**
     * Overflow list adapter covering selections from visibleCount onward; every row is a group
     * item.
     */
    public static final class GroupListAdapter extends BaseGroupAdapter {

        public GroupListAdapter(Context context, int offset, int count, ConnectionOverviewViewModel viewModel, LifecycleOwner lifecycleOwner) {
            super(context, offset, count, viewModel, lifecycleOwner);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ConnectionGroupItemView view = (ConnectionGroupItemView) LayoutInflater.from(context)
                    .inflate(R.layout.haf_connection_group_list_item_view, parent, false);
            return new GroupViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }
    }
}
