/*
 * Click handler that moves an adapter's selection to a fixed position and refreshes both the old
 * and the new row.
 */
package talnolor;

import android.view.View;

public final class SwapClickListener implements View.OnClickListener {
    public final ItemAdapter adapter;

    public final int position;

    public SwapClickListener(ItemAdapter itemAdapter, int itemPosition) {
        this.adapter = itemAdapter;
        this.position = itemPosition;
    }

    @Override
    public final void onClick(View view) {
        ItemAdapter itemAdapter = this.adapter;
        int newPosition = this.position;
        int previousPosition = itemAdapter.selectedPosition;
        itemAdapter.selectedPosition = newPosition;
        itemAdapter.notifyItemChanged(newPosition);
        // The previous row is refreshed too so it redraws unselected; clicking the already
        // selected row notifies that position twice.
        itemAdapter.notifyItemChanged(previousPosition);
    }
}
