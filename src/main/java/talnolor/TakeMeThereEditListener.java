package talnolor;

import de.talnolor.data.history.SmartLocationCandidate;
import de.talnolor.ui.takemethere.view.TakeMeThereItemView;
import de.talnolor.ui.takemethere.view.TakeMeThereView;

/**
 * Given to every item of a take-me-there bar when the item is built; hands the edit click on to the
 * edit listener the bar was set up with later (see {@link TakeMeThereView#setListener}).
 */
public final class TakeMeThereEditListener implements TakeMeThereItemView.EditItemClickListener {
    public final TakeMeThereView view;

    public TakeMeThereEditListener(TakeMeThereView view) {
        this.view = view;
    }

    @Override
    public void onEditItemClick(SmartLocationCandidate candidate) {
        // Without an edit listener set on the bar the click does nothing.
        if (view.itemClickListener != null) {
            view.itemClickListener.onEditItemClick(candidate);
        }
    }
}
