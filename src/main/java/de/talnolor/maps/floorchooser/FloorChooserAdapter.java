/*
 * Lists every floor in a bottom-sheet list, one checkable text row per floor, and ticks the row
 * whose key matches selectedFloor. Clicks go to the FloorClickListener given at construction,
 * together with the row's floor. The adapter never notifies itself, so whoever replaces floors or
 * selectedFloor has to notify it.
 */
package de.talnolor.maps.floorchooser;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.map.R;

import talnolor.DataView;
import talnolor.ActionClickListener3;

import java.util.ArrayList;
import java.util.List;

public final class FloorChooserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<DataView> floors = new ArrayList<>();
    public final FloorClickListener listener;
    public DataView selectedFloor;

    public FloorChooserAdapter(FloorClickListener listener) {this.listener = listener;}

    @Override
    public final int getItemCount() {
        return floors.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        var entry = floors.get(position);
        EntryViewHolder entryHolder = (EntryViewHolder) holder;
        // Floors are matched by key rather than identity; with no selection every row is
        // unchecked.
        boolean isSelected = selectedFloor != null && entry.toKey().equals(selectedFloor.toKey());
        entryHolder.checkedTextView.setText(entry.getName());
        entryHolder.checkedTextView.setChecked(isSelected);
        // A fresh listener is built on each bind so a recycled row reports the floor it now shows.
        entryHolder.checkedTextView.setOnClickListener(new ActionClickListener3(4, listener, entry));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        var layoutInflater = LayoutInflater.from(parent.getContext());
        // All rows share one layout, so viewType is ignored; inflating with attachToRoot false
        // leaves the attaching to RecyclerView.
        return new EntryViewHolder((CheckedTextView) layoutInflater
                .inflate(R.layout.haf_view_floor_chooser_bottom_sheet_entry, parent, false)
                .findViewById(R.id.text_map_floor_chooser_entry));
    }

    public interface FloorClickListener {
    }

    public static final class EntryViewHolder extends RecyclerView.ViewHolder {

        public static final int viewType = 0;
        public final CheckedTextView checkedTextView;

        public EntryViewHolder(@NonNull CheckedTextView itemView) {
            super(itemView);
            checkedTextView = itemView;
        }
    }
}
