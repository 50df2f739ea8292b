/*
 * A fragment listing the user's quick-access locations from history: it inflates the settings
 * layout, attaches a LocationAdapter to the list and observes the history's live items for as long
 * as the view lives. The adapter diffs HistoryItem entries by key and by content, binds each
 * location's icon, title and description, and gives each row a click listener carrying that
 * location. It also wires the add button, sets the screen title on attach and records a screen
 * view on each resume.
 */
package talnolor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.SmartLocation;
import de.talnolor.spf.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.ViewUtils;

public class MyAddressesScreen extends BaseFragment {
    public static final int $stable = 0;
    public LocationAdapter adapter;
    public TextView emptyText;
    public RecyclerView locationList;
    public FloatingActionButton addButton;
    public View maxItemCountView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setTitle(context.getString(R.string.haf_takemethere_button_options_title));
        defaultMenuActions = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Callbacks declares no methods, so an empty implementation satisfies it.
        adapter = new LocationAdapter(new LocationAdapter.Callbacks() { });

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        ViewGroup view = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_takemethere_settings, container, false);

        locationList = view.findViewById(R.id.list_takemethere_locations);
        locationList.setAdapter(adapter);

        emptyText = view.findViewById(R.id.text_takemethere_list_empty);

        maxItemCountView = view.findViewById(R.id.text_takemethere_max_item_count_reached);
        addButton = view.findViewById(R.id.button_takemethere_add);
        addButton.setOnClickListener(new ActionClickListener(0, this));

        // Using the view's lifecycle stops the observation when the view is destroyed, so a
        // recreated view registers afresh instead of piling observers onto the fragment's longer
        // lifetime.
        History.getQuickAccessLocationHistory().getLiveItems().observe(getViewLifecycleOwner(), new LiveDataObserver(1, this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen is tracked again.
        Webbug.trackScreen(requireActivity(), "myaddresses");
    }

    public static final class LocationAdapter extends ListAdapter<
            HistoryItem<SmartLocation>, LocationAdapter.LocationViewHolder> {

        public final Callbacks callbacks;

        public LocationAdapter(Callbacks callbacks) {
            super(new LocationDiffCallback(0));
            this.callbacks = callbacks;
        }

        /**
         * Looks up the row's views once per holder so binding only fills them.
         */
        public final class LocationViewHolder extends RecyclerView.ViewHolder {

            public final View root;
            public final ImageView icon;
            public final TextView nameText;
            public final TextView locationText;

            public LocationViewHolder(View itemView) {
                super(itemView);
                root = itemView;
                icon = itemView.findViewById(R.id.image_takemethere_icon);
                nameText = itemView.findViewById(R.id.text_takemethere_name);
                locationText = itemView.findViewById(R.id.text_takemethere_location);
            }
        }

        @Override
        public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = StringFormatter.inflate(parent, de.talnolor.android.R.layout.haf_view_takemethere_settings_list_item, parent, false);
            return new LocationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocationViewHolder holder, int position) {
            // getItem reads from the list last submitted to this ListAdapter.
            HistoryItem<SmartLocation> item = getItem(position);
            SmartLocation location = item.getData();

            // A new listener on every bind captures this row's location, so a recycled holder
            // never keeps a previous row's location.
            holder.root.setOnClickListener(new DispatchingClickListener2(19, holder, location));

            ViewUtils.setImageDrawable(holder.icon, location.getDrawable(holder.root.getContext()));
            ViewUtils.setText(holder.nameText, location.getTitle());
            ViewUtils.setText(holder.locationText, location.getDescription());
        }

        /**
         * Keys decide whether an item keeps its row, and equals on the wrapped location decides
         * whether that row must be rebound.
         */
        public static final class LocationDiffCallback extends DiffUtil.ItemCallback<HistoryItem<SmartLocation>> {
            public LocationDiffCallback(int i) {
            }

            @Override
            public boolean areContentsTheSame(HistoryItem<SmartLocation> oldItem, HistoryItem<SmartLocation> newItem) {
                return oldItem.getData().equals(newItem.getData());
            }

            @Override
            public boolean areItemsTheSame(HistoryItem<SmartLocation> oldItem, HistoryItem<SmartLocation> newItem) {
                return oldItem.getKey().equals(newItem.getKey());
            }
        }

        public interface Callbacks {

        }
    }
}
