/*
 * Handles clicks on a history item's favorite control. It asks the item view to toggle the
 * favorite, then refreshes the favorite view from the history item so the display shows the state
 * after the toggle.
 */
package talnolor;

import android.view.View;
import android.widget.ImageButton;

import de.talnolor.ui.history.view.HistoryItemView;
import de.talnolor.ui.view.FavoriteAndDistanceView;

public final class HistoryItemClickListener implements View.OnClickListener {

    public final HistoryItemView itemView;

    public HistoryItemClickListener(HistoryItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View v) {
        final ImageButton favoriteButton = itemView.favoriteView.favoriteButton;
        itemView.onFavoriteToggle();
        HistoryItemView itemView = this.itemView;
        FavoriteAndDistanceView favoriteView = itemView.favoriteView;
        // The favorite view is read again after the toggle and updated only when present. The
        // value comes from historyItem, not from the button.
        if (favoriteView != null) {
            favoriteView.setFavorite(itemView.historyItem.isFavorite());
        }
    }
}
