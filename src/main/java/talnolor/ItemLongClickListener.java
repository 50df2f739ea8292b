package talnolor;

import android.view.View;

import de.talnolor.data.history.SmartLocationCandidate;
import de.talnolor.ui.takemethere.view.TakeMeThereItemView;

/**
 * Long click on a take-me-there slot: opens the slot's edit, as a click on an incomplete slot does.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final TakeMeThereItemView itemView;

    public ItemLongClickListener(TakeMeThereItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final boolean onLongClick(View v) {
        SmartLocationCandidate candidate = itemView.candidate;
        // Without a candidate or an edit listener the long click is left to the default handling.
        if (candidate == null || itemView.itemClickListener == null) {
            return false;
        }
        itemView.itemClickListener.onEditItemClick(candidate);
        return true;
    }
}
