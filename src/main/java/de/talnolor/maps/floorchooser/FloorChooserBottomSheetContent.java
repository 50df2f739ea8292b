/*
 * Vertical container holding the full floor list for a bottom sheet. The constructor inflates the
 * layout and adds dividers. setup then creates the adapter and registers observers on the view
 * model's floor list and selected floor, tied to the given lifecycle owner.
 */
package de.talnolor.maps.floorchooser;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.map.R;

import talnolor.FloorMapViewModel;
import androidx.lifecycle.LifecycleOwner;
import talnolor.ListDividerDecoration;
import talnolor.LiveDataDispatcher;
import talnolor.ObserverAdapter;

public class FloorChooserBottomSheetContent extends LinearLayout {

    public RecyclerView recyclerView;
    public FloorChooserAdapter adapter;
    public FloorMapViewModel viewModel;

    public FloorChooserBottomSheetContent(Context context) {
        super(context);

        setOrientation(VERTICAL);
        // Inflating into this attaches the layout's children to this view, which the findViewById
        // call below depends on.
        View.inflate(getContext(), R.layout.haf_view_floor_chooser_bottom_sheet, this);

        recyclerView = findViewById(R.id.view_map_floor_chooser_bottom_sheet_content);
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
    }

    public void setup(FloorMapViewModel viewModel, LifecycleOwner lifecycleOwner, FloorChooserAdapter.FloorClickListener listener) {
        this.viewModel = viewModel;
        adapter = new FloorChooserAdapter(listener);
        recyclerView.setAdapter(adapter);
        // Without a view model the adapter stays empty; calling setup again replaces the adapter
        // and registers further observers.
        if (this.viewModel != null) {
            this.viewModel.getMapDataList().observe(lifecycleOwner, new ObserverAdapter(9, this));
            this.viewModel.getSelectedMap().observe(lifecycleOwner, new LiveDataDispatcher(9, this));
        }
    }
}
