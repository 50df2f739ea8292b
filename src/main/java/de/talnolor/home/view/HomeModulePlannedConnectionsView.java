/*
 * registerListener subscribes an UpdateListener to the live connection history. Each change builds
 * a fresh HistoryAdapter, and refresh installs it on the pager. Each page is a
 * HistoryItemContainer that inflates one row per connection, showing departure and arrival times,
 * stop names and the date. A row click goes to an ActionClickListener3 that carries that
 * connection. The activity field serves as lifecycle owner for the observation, so it has to be
 * set before registerListener is called.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.data.history.ConnectionHistoryItem;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.Bindable;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.ViewUtils;

import talnolor.ActionClickListener3;
import androidx.fragment.app.FragmentActivity;
import talnolor.Connection;
import talnolor.Refreshable;
import talnolor.Navigation;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the connection history in pages of up to three connections each
 *
 */
public class HomeModulePlannedConnectionsView extends HomeModulePagerView implements Refreshable {
    /**
     * Replaced on each history change; it stays null until the first change arrives.
     */
    public HistoryAdapter historyAdapter;
    public ComponentActivity activity;

    public Navigation historyProvider;
    public UpdateListener updateListener;

    public HomeModulePlannedConnectionsView(FragmentActivity actFragment) {
        super(actFragment, 0);
        setupPager(R.layout.haf_view_home_module_plannedconnections, de.talnolor.spf.R.id.home_module_plannedconnections_pager, de.talnolor.spf.R.id.home_module_plannedconnections_page_indicator);
    }

    public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The history is read once, when the adapter is created. Later changes appear only after
         * UpdateListener builds a new adapter.
         */
        public final List<HistoryItem<Connection>> items = History.getConnectionHistory().getItems();
        /**
         * The layout direction is fixed at adapter creation and decides whether page order is
         * mirrored.
         */
        public final boolean isRtl = AppUtils.isRtl(getContext());

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new HistoryItemViewHolder(new HistoryItemContainer(getContext()));
        }

        /**
         * For example, 7 items give ceil(7/3) = 3 pages and 6 items give 2. An empty history still
         * gives 1 page, so the no-favorites text can show.
         */
        @Override
        public final int getItemCount() {
            // number of pages, ceil helps if count is not exact multiple of three, ensure at least one item
            return Math.max((int) Math.ceil(items.size() / 3.0f), 1);
        }

        /**
         * In right-to-left layouts, positions are mirrored: with 3 pages, position 0 binds page 2
         * and position 2 binds page 0.
         */
        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            ((HistoryItemViewHolder) viewHolder).bind(isRtl ? getItemCount() - position - 1 : position);
        }

        public final class HistoryItemViewHolder extends RecyclerView.ViewHolder implements Bindable<Integer> {
            public final HistoryItemContainer itemContainer;

            public HistoryItemViewHolder(@NonNull HistoryItemContainer container) {
                super(container);
                this.itemContainer = container;
            }

            @Override
            public final void bind(Integer index) {
                // Maps a page to its item range. With 7 items, page 2 starts at 6 and takes min(3,
                // 1) = 1 item. With an empty history, page 0 takes 0 items, which leads to the
                // empty message.
                int startIndex = 3 * index;
                int countPerItem = Math.min(3, items.size() - startIndex);

                final List<HistoryItem<Connection>> subList = new ArrayList<>(countPerItem);
                for (int i = 0; i < countPerItem; ++i) {
                    // Every element is cast to ConnectionHistoryItem, so the history is expected
                    // to hold only that type.
                    subList.add((ConnectionHistoryItem) items.get(startIndex + i));
                }

                this.itemContainer.update(subList);
            }
        }
    }

    public final class HistoryItemContainer extends LinearLayout {
        public final HomeModulePlannedConnectionsView parentView = HomeModulePlannedConnectionsView.this;
        /**
         * Shared by every row that update adds to this container.
         */
        public final ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        public final LayoutInflater inflater;

        public HistoryItemContainer(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
            // ViewPager2 requires its page views to fill it in both directions, so the container
            // uses match-parent for width and height.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            setLayoutParams(layoutParams);
            inflater = LayoutInflater.from(context);
        }

        void update(@NonNull List<HistoryItem<Connection>> items) {
            // Old rows are removed first, because a recycled container still holds the rows of the
            // page it showed before.
            this.removeAllViews();
            if (items.size() == 0) {
                TextView noFavorites = new TextView(getContext());
                noFavorites.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                noFavorites.setGravity(Gravity.CENTER);
                // These padding values are raw pixels, not density-independent units.
                noFavorites.setPadding(0, 8, 0, 8);
                noFavorites.setText(de.talnolor.spf.R.string.haf_history_no_favorites);
                this.addView(noFavorites, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
            } else {
                for (HistoryItem<Connection> item : items) {
                    // Inflated with this container as parent for layout parameters but not
                    // attached. addView below attaches it with the shared itemLayoutParams.
                    final View connectionItem = inflater.inflate(R.layout.haf_view_plannedconnection_item, this, false);
                    final Connection connection = item.getData();

                    ViewUtils.setTextAndVisibility(
                            (TextView) connectionItem.findViewById(de.talnolor.spf.R.id.text_history_item_from_time),
                            StringUtils.getStopTime(getContext(), connection.getDepartureStop().getDepartureTime(), true)
                    );
                    ViewUtils.setTextAndVisibility(
                            (TextView) connectionItem.findViewById(de.talnolor.spf.R.id.text_history_item_from),
                            connection.getDepartureStop().getLocation().getName()
                    );
                    ViewUtils.setTextAndVisibility(
                            (TextView) connectionItem.findViewById(de.talnolor.spf.R.id.text_history_item_to_time),
                            StringUtils.getStopTime(getContext(), connection.getArrivalStop().getArrivalTime(), true)
                    );
                    ViewUtils.setTextAndVisibility(
                            (TextView) connectionItem.findViewById(de.talnolor.spf.R.id.text_history_item_to),
                            connection.getArrivalStop().getLocation().getName()

                    );
                    ViewUtils.setTextAndVisibility(
                            (TextView) connectionItem.findViewById(de.talnolor.spf.R.id.text_history_item_time),
                            StringUtils.getNiceDate(getContext(), connection.getDate())
                    );

                    this.addView(connectionItem, itemLayoutParams);
                    // The listener holds this container and the connection, so a click acts on the
                    // connection of the tapped row.
                    connectionItem.setOnClickListener(new ActionClickListener3(1, this, connection));
                }
            }
        }
    }

    /**
     * Observes the connection history for the lifetime of the activity; each change shows the
     * current history.
     */
    public final void registerListener(UpdateListener listener) {
        // LiveData ends the observation when the activity's lifecycle is destroyed.
        History.getConnectionHistory().getLiveItems().observe(activity, listener);
    }

    /** Takes a new snapshot of the connection history whenever it changes, and shows it. */
    public final class UpdateListener implements Observer<List<HistoryItem<Connection>>> {
        @Override
        public void onChanged(List<HistoryItem<Connection>> items) {
            // A new adapter is built rather than updating the old one, since HistoryAdapter reads
            // the history items only when it is created.
            historyAdapter = new HistoryAdapter();
            refresh();
        }
    }

    @Override
    public final void refresh() {
        // setPagerAdapter also rebuilds the tab mediator, so the page indicator matches the new
        // page count.
        this.setPagerAdapter(historyAdapter);
        // In right-to-left layouts the pager starts on the last position, which holds page 0
        // because of the mirrored binding. For example, with 3 pages it starts at position 2.
        if (AppUtils.isRtl(getContext()) && historyAdapter != null && pager != null) {
            pager.setCurrentItem(historyAdapter.getItemCount() - 1);
        }
    }
}
