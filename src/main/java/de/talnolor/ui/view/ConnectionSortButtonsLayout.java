/*
 * Shows the sort modes listed in a ConnectionOverviewViewModel's config as toggle buttons in a
 * grid. setViewModel creates the SortModeAdapter, observes the view model's combined repository
 * state to learn the selected sort type, and sets the span count to the number of modes. A tap on
 * a button calls setSortType on the view model; the new selection comes back through the observer,
 * which rebinds every item so only the button with the matching type is marked selected.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.connection.groups.ConnectionSortMode;
import de.talnolor.spf.R;
import de.talnolor.utils.WebContentUtils;

import talnolor.ConnectionOverviewViewModel;
import androidx.lifecycle.LifecycleOwner;

public class ConnectionSortButtonsLayout extends RecyclerView {

    public static final int DEFAULT_SORT_INDEX = 0;

    public GridLayoutManager gridLayoutManager;

    public ConnectionSortButtonsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridLayoutManager = new GridLayoutManager(getContext(), 1, HORIZONTAL, false); // Items arranged horizontal
        setLayoutManager(gridLayoutManager);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Setup adapter and observers for the view
     */
    public void setViewModel(ConnectionOverviewViewModel vm, LifecycleOwner owner) {
        // Each call creates a fresh adapter and registers another observer with the given owner.
        SortModeAdapter adapter = new SortModeAdapter(getContext(), vm);

        vm.combineRepositoryStates().observe(owner, sortType -> {
            adapter.selectedType = sortType;
            // Every item is rebound because the previously selected button must be cleared as
            // well; changing selectedType alone redraws nothing.
            adapter.notifyDataSetChanged();
        });

        setAdapter(adapter);
        // The span count is taken from the sort mode count at this moment, e.g. three modes give
        // three spans; a later change to the config list does not update it here.
        gridLayoutManager.setSpanCount(adapter.getItemCount());
    }

    public static final class SortModeAdapter extends RecyclerView.Adapter {

        public Context context;
        public final ConnectionOverviewViewModel viewModel;

        public TalnolorDataTypes.ConnectionSortType selectedType;

        public SortModeAdapter(Context context, ConnectionOverviewViewModel vm) {
            this.context = context;
            this.viewModel = vm;
        }

        @Override
        public int getItemCount() {
            // Read live from the config, so binding and span sizing both rely on the list staying
            // the same between calls.
            return viewModel.config.sortModes.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            TextView textView = (TextView) inflater.inflate(de.talnolor.android.R.layout.haf_view_togglebutton_sort_option, parent, false);
            return new SortModeViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            SortModeViewHolder holder = (SortModeViewHolder) viewHolder;
            final ConnectionSortMode item = viewModel.config.sortModes.get(position);
            WebContentUtils.setHtmlText(holder.textView, item.getName());
            // The accessibility text wraps the link-processed name in a string resource, while the
            // visible text is the HTML name itself.
            holder.textView.setContentDescription(context.getString(R.string.haf_conn_sortmode_accessibility, WebContentUtils.linkifyHtml(context, item.getName(), true)));
            // is currently active?
            holder.textView.setSelected(selectedType == item.getType());
            // The click only requests the change; the selected state is updated when the observer
            // in setViewModel delivers the new type. Until the observer first fires, selectedType
            // is null.
            holder.textView.setOnClickListener(v -> viewModel.setSortType(item.getType()));
        }

        /**
         * Contains the views for the options of sort mode
         */
        public final class SortModeViewHolder extends RecyclerView.ViewHolder {

            public TextView textView;

            public SortModeViewHolder(TextView itemView) {
                super(itemView);
                this.textView = itemView;
            }
        }
    }

}
