/*
 * Shows a short, capped slice of the floor list for the compact chooser. When all floors fit,
 * every floor is shown. Otherwise position 0 becomes a more row, and the remaining slots hold a
 * window of floors around the selected one, or the first floors when there is no selection or it
 * isn't in the list. updateVisibleFloors must run after floors, selectedFloor or scrollOffset
 * change, because binding reads visibleFloors.
 */
package de.talnolor.maps.floorchooser;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.map.R;
import de.talnolor.app.MainConfig;

import talnolor.DataView;
import talnolor.IndexedClickListener;
import talnolor.MultiCallback;
import talnolor.RssChannelClickListener;
import talnolor.ViewModelHolder;

import java.util.ArrayList;
import java.util.List;

public final class LimitedFloorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read from configuration once per adapter; it defaults to four rows, counting the more row.
     */
    public final int maxEntryCount = MainConfig.instance.getInt("FLOOR_CHOOSER_MAX_ENTRY_COUNT", 4);
    public List<DataView> floors = new ArrayList<>();
    public final ArrayList<DataView> visibleFloors = new ArrayList<>();
    public final SelectionListener selectionListener;
    public final MoreClickListener moreClickListener;
    public final int entryHeight;
    public int scrollOffset;
    /**
     * Matched against floors by key, both to centre the window and to tick the checked row.
     */
    public DataView selectedFloor;

    public LimitedFloorAdapter(int entryHeight, SelectionListener selectionListener,
                               ViewModelHolder moreClickListener) {
        this.selectionListener = selectionListener;
        this.moreClickListener = moreClickListener;
        this.entryHeight = entryHeight;
    }

    @Override
    public final int getItemCount() {
        return Math.min(floors.size(), computeVisibleCount());
    }

    /**
     * Rows that fit are scrollOffset divided by entryHeight, capped at maxEntryCount; when
     * scrollOffset is zero or less, the cap itself is used. With entryHeight 48 and a cap of 4, an
     * offset of 150 gives 3, an offset of 300 gives 6 and so 4, and an offset of 40 gives 0.
     */
    public final int computeVisibleCount() {
        if (scrollOffset > 0) {
            final int scrolledEntryCount = scrollOffset / entryHeight;
            if (scrolledEntryCount <= maxEntryCount) {
                return scrolledEntryCount;
            }
        }
        return maxEntryCount;
    }

    public final void updateVisibleFloors() {
        visibleFloors.clear();
        // All floors fit, so no more row is needed and the list is copied in order.
        if (floors.size() <= computeVisibleCount()) {
            for (int i = 0; i < Math.min(floors.size(), computeVisibleCount()); i++) {
                visibleFloors.add(floors.get(i));
            }
            notifyDataSetChanged();
        } else {
            if (this.selectedFloor != null) {
                int selectedFloorIndex = -1;
                for (int i = 0; i < floors.size(); i++) {
                    if (this.selectedFloor.toKey().equals(floors.get(i).toKey())) {
                        selectedFloorIndex = i;
                        break;
                    }
                }

                int elementCount = computeVisibleCount() - 1;  // -1 because of the more entry at position 0
                if (selectedFloorIndex == -1) {
                    showFirstFloors();
                } else {
                    // One slot goes to the selected floor itself.
                    elementCount -= 1;
                    int distanceUp = 0;
                    int distanceDown = 0;
                    boolean upDone = false;
                    boolean downDone = false;
                    // Grows the window one floor at a time: towards higher indices when that side
                    // is not longer and not blocked, otherwise towards lower ones. It stops when
                    // the slots run out or both ends are reached. With 10 floors, the selection at
                    // index 5 and 4 rows there are 2 slots, first taken down to 6, then up to 4.
                    while (elementCount > 0) {
                        if ((distanceDown <= distanceUp && !downDone) || upDone) {
                            if (selectedFloorIndex + distanceDown + 1 >= floors.size()) {
                                downDone = true;
                            } else {
                                distanceDown++;
                                elementCount--;
                            }
                        } else {
                            // No floor is left above the window once the window reaches index 0.
                            if (selectedFloorIndex - distanceUp <= 0) {
                                upDone = true;
                            } else {
                                distanceUp++;
                                elementCount--;
                            }
                        }
                        if (upDone && downDone) {
                            break;
                        }
                    }
                    // The window starts distanceUp before the selection and takes the visible
                    // count minus the more row, so the example above yields floors 4, 5 and 6.
                    int currentPos = selectedFloorIndex - distanceUp;
                    for (int i = 0; i < Math.min(computeVisibleCount() - 1,
                            floors.size()); i++) {  // -1 because of the more entry at position 0
                        visibleFloors.add(floors.get(currentPos));
                        currentPos++;
                    }
                    notifyDataSetChanged();
                }

            } else {
                showFirstFloors();
            }
        }
    }

    /**
     * Appends without clearing visibleFloors, so it relies on the clear() done first in
     * updateVisibleFloors.
     */
    public final void showFirstFloors() {
        // Wenn die Flurliste zu lang für die Auswahbox ist, zeige dem Nutzer einen Auswahllisten Button
        for (int i = 0; i < computeVisibleCount() - 1;
             i++) {  // -1 because of the more entry at position 0
            visibleFloors.add(floors.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getItemViewType(int position) {
        // type 1: more entry at position 0, type 0: floor entry
        if (floors.size() > computeVisibleCount() && position == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MoreEntryViewHolder) {
            ((MoreEntryViewHolder) holder).textView.setOnClickListener(new IndexedClickListener(7, moreClickListener));
        } else if (holder instanceof FloorEntryViewHolder) {
            final int countWithoutHeaderIfPresent =
                    visibleFloors.size() != getItemCount() ? position - 1 : position;
            var entry = visibleFloors.get(countWithoutHeaderIfPresent);
            FloorEntryViewHolder floorHolder = (FloorEntryViewHolder) holder;
            boolean isSelected = selectedFloor != null && entry.toKey().equals(selectedFloor.toKey());
            floorHolder.checkedTextView.setText(entry.getName());
            floorHolder.checkedTextView.setChecked(isSelected);
            // Built on each bind so the listener carries the floor the recycled row now shows.
            floorHolder.checkedTextView.setOnClickListener(new RssChannelClickListener(2, selectionListener, entry));
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        var layoutInflater = LayoutInflater.from(parent.getContext());
        // The cases match the types returned by getItemViewType; any other type throws below.
        switch (viewType) {
            case 0:
                return new FloorEntryViewHolder((CheckedTextView) layoutInflater
                        .inflate(R.layout.haf_view_floor_chooser_entry, parent, false)
                        .findViewById(R.id.text_map_floor_chooser_entry));
            case 1:
                return new MoreEntryViewHolder((TextView) layoutInflater
                        .inflate(R.layout.haf_view_floor_chooser_more_entry, parent, false)
                        .findViewById(R.id.text_map_floor_chooser_entry));
        }
        throw new RuntimeException("Can't create ViewHolder for unknown view type.");
    }

    public interface SelectionListener {
        void onFloorSelected(DataView floor);
    }

    public interface MoreClickListener {
    }

    public static final class FloorEntryViewHolder extends RecyclerView.ViewHolder {

        public static final int viewType = 0;
        public final CheckedTextView checkedTextView;

        public FloorEntryViewHolder(@NonNull CheckedTextView checkedTextView) {
            super(checkedTextView);
            this.checkedTextView = checkedTextView;
        }
    }

    public static final class MoreEntryViewHolder extends RecyclerView.ViewHolder {

        public static final int viewType = 0;
        public final TextView textView;

        public MoreEntryViewHolder(@NonNull TextView itemView) {
            super(itemView);
            this.textView = itemView;
        }
    }
}
