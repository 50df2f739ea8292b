/*
 * Compact floor picker built on RecyclerView. The constructor wires up a LimitedFloorAdapter,
 * using the normal minimum row height as the entry height, and a reversed FloorLayoutManager.
 * setup later subscribes to the view model's floor list and selected floor. Height changes are
 * handed, with the new height, to an action posted to the view's message queue.
 */
package de.talnolor.maps.floorchooser;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.map.R;

import talnolor.DataView;
import talnolor.DeferredUiAction;
import talnolor.DispatchingObserver;
import talnolor.FloorLayoutManager;
import talnolor.FloorMapViewModel;
import androidx.lifecycle.LifecycleOwner;
import talnolor.MultiCallback;
import talnolor.ObserverDispatcher;
import talnolor.ViewModelHolder;

import java.util.ArrayList;

public class FloorChooserView extends RecyclerView {

    public LimitedFloorAdapter adapter;
    public LifecycleOwner lifecycleOwner;
    public FloorMapViewModel viewModel;
    public final ArrayList<DataView> entries = new ArrayList<>();
    /** Told of each floor picked in the full floor list (the bottom sheet). */
    public final ArrayList<OnFloorSelectedListener> floorChangeListeners = new ArrayList<>();
    public com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;

    public FloorChooserView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Row height in pixels; the adapter divides its scrollOffset by this to count the rows
        // that fit, so it must not be zero.
        final int entryHeight = getContext().getResources()
                .getDimensionPixelSize(R.dimen.haf_minheight_normal);
        MultiCallback floorSelectionListener = new MultiCallback(9, this);
        ViewModelHolder moreClickListener = new ViewModelHolder(10, this);
        adapter = new LimitedFloorAdapter(entryHeight, floorSelectionListener, moreClickListener);
        setAdapter(adapter);
        getContext();
        final FloorLayoutManager floorLayoutManager = new FloorLayoutManager();
        floorLayoutManager.assertNotInLayoutOrScroll(null);
        // switch to reverse layout, relayout only if it changed
        if (!floorLayoutManager.reverseLayout) {
            floorLayoutManager.reverseLayout = true;
            floorLayoutManager.requestLayout();
        }
        setLayoutManager(floorLayoutManager);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a real height change is passed on, and width-only changes are ignored; posting
        // defers the action until after this callback returns.
        if (h != oldh) {
            post(new DeferredUiAction(h, 1, this));
        }
    }

    public void setup(FloorMapViewModel viewModel, LifecycleOwner lifecycleOwner) {
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;
        // Both are needed to observe. If either is null the fields are still stored but nothing is
        // observed, and a second call adds a second pair of observers.
        if (viewModel != null && lifecycleOwner != null) {
            viewModel.getMapDataList().observe(lifecycleOwner, new DispatchingObserver(8, this));
            this.viewModel.getSelectedMap().observe(this.lifecycleOwner, new ObserverDispatcher(8, this));
        }
    }

    public interface OnFloorSelectedListener {
        void onFloorSelected(DataView floor);
    }

}
