/*
 * Lets the diff results of a nested list drive a larger TreeAdapter in which that list begins at a
 * fixed index. Each callback adds offset to positions only, while counts and payloads pass through
 * unchanged; for example, inserting 2 items at position 0 with offset 3 notifies an inserted range
 * starting at adapter item 3.
 */
package talnolor;

import androidx.recyclerview.widget.ListUpdateCallback;

/**
 * Forwards list update callbacks to a wrapping adapter, shifting every position by a fixed offset.
 */
public final class OffsetAdapterListUpdateCallback implements ListUpdateCallback {

    public final TreeAdapter adapter;
    public final int offset;

    public OffsetAdapterListUpdateCallback(TreeAdapter adapter, int offset) {
        this.adapter = adapter;
        this.offset = offset;
    }

    @Override
    public final void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition + offset, toPosition + offset);
    }

    @Override
    public final void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position + offset, count);
    }

    @Override
    public final void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position + offset, count);
    }

    @Override
    public final void onChanged(int position, int count, Object payload) {
        adapter.notifyItemRangeChanged(position + offset, count, payload);
    }
}
