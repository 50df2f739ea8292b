/*
 * Shows a list of history view models in a RecyclerView, one row per model, and each model's type
 * chooses the kind of row. New lists arrive through updateItems. It diffs them against the current
 * items with DiffCallback, swaps the contents and feeds the changes to UpdateCallback. Before
 * diffing it records the first fully visible row and its pixel offset. UpdateCallback scrolls back
 * to that row whenever a move is dispatched, so reordering does not make the list jump. The layout
 * manager used for this is captured in onAttachedToRecyclerView, and the public listener fields
 * are read by the view holders.
 */
package talnolor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.viewmodels.EmptyListTextHistoryViewModel;
import de.talnolor.data.history.viewmodels.HeaderHistoryViewModel;
import de.talnolor.data.history.viewmodels.HistoryItemHistoryViewModel;
import de.talnolor.data.history.viewmodels.HistoryViewModel;
import de.talnolor.ui.history.view.ConnectionHistoryItemView;
import de.talnolor.ui.history.view.ConnectionRequestHistoryItemView;
import de.talnolor.ui.history.view.HistoryItemView;
import de.talnolor.ui.history.view.LocationHistoryItemView;
import de.talnolor.ui.history.view.NearbyFavoriteItemView;
import de.talnolor.ui.history.view.StationTableRequestHistoryItemView;
import de.talnolor.ui.takemethere.view.TakeMeThereItemView;
import de.talnolor.ui.takemethere.view.TakeMeThereView;

import java.util.ArrayList;
import java.util.List;
import androidx.recyclerview.widget.ListUpdateCallback;

public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Current rows in display order. getItemCount, getItemId, getItemViewType and onBindViewHolder
     * all index into this list, and updateItems replaces its contents in place rather than the
     * list object itself.
     */
    public final ArrayList<HistoryViewModel> items = new ArrayList<>();
    /**
     * HistoryItemViewHolder reads this at click time, so it may be set or changed after holders
     * exist. Null turns off item clicks.
     */
    public OnItemClickListener itemClickListener;
    public View.OnClickListener emptyListButtonListener;
    /**
     * Unlike itemClickListener, this field and editItemClickListener are read once, when a
     * TakeMeThereViewHolder is created, so later changes do not reach holders that already exist.
     */
    public TakeMeThereView.ItemListener takeMeThereListener;
    public TakeMeThereItemView.EditItemClickListener editItemClickListener;
    /**
     * Set only when the attached RecyclerView uses a LinearLayoutManager. Null turns off
     * scroll-position restoring in updateItems and UpdateCallback.
     */
    public LinearLayoutManager layoutManager = null;

    public interface OnItemClickListener<T> {
        void onItemClick(HistoryItemView view, HistoryItem historyItem);
    }

    public final class HistoryItemViewHolder<T> extends RecyclerView.ViewHolder {
        public HistoryItemView<T> historyItemView;

        public HistoryItemViewHolder(HistoryItemView<T> historyItemView) {
            super(historyItemView);
            this.historyItemView = historyItemView;
            // The listener is attached once per holder, and the view's current historyItem is
            // looked up on each click, so a recycled holder reports the item it shows now. Clicks
            // are ignored when no listener is set or the view has no item.
            historyItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    HistoryItemViewHolder<T> historyItemViewHolder = HistoryItemViewHolder.this;
                    OnItemClickListener onItemClickListener = HistoryAdapter.this.itemClickListener;
                    if (onItemClickListener != null) {
                        HistoryItemView<T> historyItemView2 = historyItemViewHolder.historyItemView;
                        HistoryItem historyItem = historyItemView2.historyItem;
                        if (historyItem != null) {
                            onItemClickListener.onItemClick(historyItemView2, historyItem);
                        }
                    }
                }
            });
        }
    }

    public final class TakeMeThereViewHolder extends RecyclerView.ViewHolder {
        public TakeMeThereViewHolder(View view) {
            super(view);
            ((TakeMeThereView) view.findViewById(de.talnolor.spf.R.id.takemethere_bar)).setListener(HistoryAdapter.this.takeMeThereListener, HistoryAdapter.this.editItemClickListener, "tripplanner");
        }
    }

    public final class EmptyListViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public Button addButton;

        public EmptyListViewHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(de.talnolor.spf.R.id.text_history_empty_list);
            this.addButton = (Button) view.findViewById(de.talnolor.spf.R.id.button_history_empty_list_add);
        }
    }

    /**
     * Static because it reads no adapter fields, unlike the other holders.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public HeaderViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(de.talnolor.R.id.text);
        }
    }

    /**
     * Compares the adapter's current list with a new one for DiffUtil. Rows count as the same item
     * when their getItemId values match, and as unchanged when the model's areContentsTheSame says
     * so.
     */
    public static final class DiffCallback extends DiffUtil.Callback {
        public final List<HistoryViewModel> oldList;
        public final List<HistoryViewModel> newList;

        public DiffCallback(ArrayList oldList, List newList) {
            // Keeps a reference to the list passed in, not a copy. When the adapter's own items
            // list is passed, it must not be modified until the diff has been calculated.
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return this.oldList.get(oldItemPosition).areContentsTheSame(this.newList.get(newItemPosition));
        }

        @Override
        public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return this.oldList.get(oldItemPosition).getItemId() == this.newList.get(newItemPosition).getItemId();
        }

        @Override
        public final int getNewListSize() {
            return this.newList.size();
        }

        @Override
        public final int getOldListSize() {
            return this.oldList.size();
        }
    }

    public HistoryAdapter() {
        // Row ids come from each model's getItemId. RecyclerView only allows this switch before
        // observers are registered, so it is made in the constructor.
        setHasStableIds(true);
    }

    public static View inflateView(ViewGroup viewGroup, int layoutId) {
        return StringFormatter.inflate(viewGroup, layoutId, viewGroup, false);
    }

    /**
     * Accepts null as an empty list. The whole list is replaced, and fine-grained change
     * notifications are produced from the diff instead of a full refresh.
     */
    public final void updateItems(List<HistoryViewModel> list) {
        int anchorPosition;
        int anchorOffset;
        View firstVisible;
        // Remember the first visible item and its offset to restore the scroll position after moves
        LinearLayoutManager linearLayoutManager = this.layoutManager;
        // Picks the first fully visible row as the anchor. With no layout manager, or no such row
        // on screen, anchorPosition becomes -1 and no scroll is restored later.
        if (linearLayoutManager != null && (firstVisible = linearLayoutManager.findViewByPosition(linearLayoutManager.findFirstCompletelyVisibleItemPosition())) != null) {
            anchorPosition = linearLayoutManager.getPosition(firstVisible);
        } else {
            anchorPosition = -1;
        }
        if (anchorPosition != -1) {
            LinearLayoutManager linearLayoutManager2 = this.layoutManager;
            if (linearLayoutManager2 != null) {
                View anchorView = linearLayoutManager2.findViewByPosition(anchorPosition);
                if (anchorView != null) {
                    int top = anchorView.getTop();
                    // The offset is the row's top minus its top decoration height. For example, a
                    // row whose top is at 120 with a 20-pixel top decoration gives an offset of
                    // 100.
                    anchorOffset = top - linearLayoutManager2.getTopDecorationHeight(anchorView);
                } else {
                    anchorOffset = 0;
                }
            } else {
                anchorOffset = 0;
            }
        } else {
            anchorOffset = 0;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        // The diff must run before items is cleared. DiffCallback holds this same list object as
        // its old list, so clearing first would make every old row vanish from the comparison.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(this.items, list));
        this.items.clear();
        if (list != null) {
            this.items.addAll(list);
        }
        // Updates are dispatched only after items holds the new list, so the notify calls in
        // UpdateCallback see the contents they describe. The anchor captured above travels with
        // the callback.
        diffResult.dispatchUpdatesTo(new UpdateCallback(anchorPosition, anchorOffset));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Must be unique per row and stay fixed for the same item, since stable ids are on and
        // DiffCallback uses the same id for identity.
        return this.items.get(position).getItemId();
    }

    @Override
    public final int getItemViewType(int position) {
        // The model's type becomes the view type passed to onCreateViewHolder, so it must be one
        // of the values 0 to 7 handled there.
        return this.items.get(position).getType();
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Re-evaluated on each attach. Any other kind of layout manager clears the field, so no
        // anchor logic runs.
        RecyclerView.LayoutManager attachedLayoutManager = recyclerView.getLayoutManager();
        if (attachedLayoutManager instanceof LinearLayoutManager) {
            this.layoutManager = (LinearLayoutManager) attachedLayoutManager;
        } else {
            this.layoutManager = null;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HistoryViewModel historyViewModel = this.items.get(position);
        // Binding happens only when the model and holder kinds match. Other pairings, including
        // the take-me-there row, bind nothing here.
        if ((historyViewModel instanceof HistoryItemHistoryViewModel) && (viewHolder instanceof HistoryItemViewHolder)) {
            HistoryItemViewHolder historyItemViewHolder = (HistoryItemViewHolder) viewHolder;
            historyItemViewHolder.historyItemView.setHistoryItem(((HistoryItemHistoryViewModel) historyViewModel).getHistoryItem());
        } else if ((historyViewModel instanceof HeaderHistoryViewModel) && (viewHolder instanceof HeaderViewHolder)) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            HeaderHistoryViewModel headerHistoryViewModel = (HeaderHistoryViewModel) historyViewModel;
            // A title resource of 0 is not a valid resource id, so the text is cleared instead.
            // Clearing also removes a title left over from a recycled holder.
            if (headerHistoryViewModel.getTitleRes() != 0) {
                headerViewHolder.titleView.setText(headerHistoryViewModel.getTitleRes());
            } else {
                headerViewHolder.titleView.setText((CharSequence) null);
            }
        } else if ((historyViewModel instanceof EmptyListTextHistoryViewModel) && (viewHolder instanceof EmptyListViewHolder)) {
            EmptyListViewHolder emptyListViewHolder = (EmptyListViewHolder) viewHolder;
            EmptyListTextHistoryViewModel emptyListTextHistoryViewModel = (EmptyListTextHistoryViewModel) historyViewModel;
            emptyListViewHolder.textView.setText(emptyListTextHistoryViewModel.getTextRes());
            // Visibility is set in both branches because holders are recycled. A button shown for
            // one row must be hidden again for a row whose buttonRes is 0.
            if (emptyListTextHistoryViewModel.getButtonRes() == 0) {
                emptyListViewHolder.addButton.setVisibility(View.GONE);
                return;
            }
            emptyListViewHolder.addButton.setVisibility(View.VISIBLE);
            emptyListViewHolder.addButton.setText(emptyListTextHistoryViewModel.getButtonRes());
            // Reads emptyListButtonListener at bind time, so a listener set later takes effect on
            // the next bind.
            emptyListViewHolder.addButton.setOnClickListener(HistoryAdapter.this.emptyListButtonListener);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each view type maps to one layout. Types 0 to 3 and 7 share HistoryItemViewHolder with
        // different item view classes, and any other value throws.
        switch (viewType) {
            case 0:
                return new HistoryItemViewHolder((LocationHistoryItemView) inflateView(viewGroup, R.layout.haf_view_history_item_location));
            case 1:
                return new HistoryItemViewHolder((ConnectionHistoryItemView) inflateView(viewGroup, R.layout.haf_view_history_item_connection));
            case 2:
                return new HistoryItemViewHolder((ConnectionRequestHistoryItemView) inflateView(viewGroup, R.layout.haf_view_history_item_connection_request));
            case 3:
                return new HistoryItemViewHolder((StationTableRequestHistoryItemView) inflateView(viewGroup, R.layout.haf_view_history_item_stationtable_request));
            case 4:
                return new TakeMeThereViewHolder(inflateView(viewGroup, R.layout.haf_take_me_there_with_divider));
            case 5:
                return new EmptyListViewHolder(inflateView(viewGroup, R.layout.haf_view_history_item_empty_list));
            case 6:
                return new HeaderViewHolder(inflateView(viewGroup, R.layout.haf_history_section_header));
            case 7:
                return new HistoryItemViewHolder((NearbyFavoriteItemView) inflateView(viewGroup, R.layout.haf_view_history_item_nearby_favorite));
            default:
                throw new IllegalStateException("Unknown view type");
        }
    }

    /**
     * Forwards DiffUtil's change events to the adapter's notify methods. Moves also restore the
     * scroll anchor recorded in updateItems.
     */
    public final class UpdateCallback implements ListUpdateCallback {
        public final int anchorPosition;
        public final int anchorOffset;

        public UpdateCallback(int anchorPosition, int anchorOffset) {
            this.anchorPosition = anchorPosition;
            this.anchorOffset = anchorOffset;
        }

        @Override
        public final void onChanged(int position, int count, Object payload) {
            HistoryAdapter.this.notifyItemRangeChanged(position, count, payload);
        }

        @Override
        public final void onInserted(int position, int count) {
            HistoryAdapter.this.notifyItemRangeInserted(position, count);
        }

        @Override
        public final void onMoved(int fromPosition, int toPosition) {
            HistoryAdapter.this.notifyItemMoved(fromPosition, toPosition);
            LinearLayoutManager linearLayoutManager = HistoryAdapter.this.layoutManager;
            // Scrolls back to the saved anchor after each move, which keeps the row that was at
            // the top on screen when rows reorder. Inserts, removals and changes leave scrolling
            // alone. This is skipped when no anchor was found (-1) or no LinearLayoutManager is
            // attached.
            if (linearLayoutManager != null && this.anchorPosition != -1) {
                linearLayoutManager.scrollToPositionWithOffset(this.anchorPosition, this.anchorOffset);
            }
        }

        @Override
        public final void onRemoved(int position, int count) {
            HistoryAdapter.this.notifyItemRangeRemoved(position, count);
        }
    }
}
