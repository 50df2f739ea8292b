/*
 * Copies the texts, content descriptions and favorite icon that a ConnectionHeaderView computes
 * into its child views in one pass. Any child view may be null and is then skipped.
 */
package talnolor;

import android.view.View;
import android.widget.TextView;

import de.talnolor.ui.view.ConnectionHeaderView;

/**
 * Fills the views of a connection header from its getters; posted by the header views after
 * their data changed. A null text hides its view.
 */
public final class HeaderViewUpdater implements Runnable {
    public final ConnectionHeaderView header;

    public HeaderViewUpdater(ConnectionHeaderView header) {
        this.header = header;
    }

    @Override
    public final void run() {
        ConnectionHeaderView h = header;
        setText(h.startView, h.getStartStation());
        setText(h.targetView, h.getTargetStation());
        setText(h.startDescrView, h.getStartLabel());
        setText(h.targetDescrView, h.getTargetLabel());
        setText(h.dateView, h.getTargetDate());
        setText(h.durationView, h.getDuration());
        setText(h.priceView, h.getPrice());
        // When isTransfersVisible is false the transfers text is null, so its view is hidden.
        setText(h.transfersView, h.isTransfersVisible() ? h.getChanges() : null);
        if (h.startView != null) {
            h.startView.setContentDescription(h.getStartSummary());
        }
        if (h.targetView != null) {
            h.targetView.setContentDescription(h.getTargetSummary());
        }
        if (h.favoriteButton != null) {
            h.favoriteButton.setImageDrawable(h.getFavoriteIcon());
        }
    }

    private static void setText(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        // Any non-null text, even an empty one, makes the view visible again, so a view hidden
        // earlier returns once its getter yields text.
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
