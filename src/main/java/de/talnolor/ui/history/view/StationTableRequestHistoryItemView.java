/*
 * A history row for a saved station table request, showing departure or arrival, the station name
 * and the request options. setHistoryItem lets the base class wire favorite, long click and swipe,
 * then fills each view the layout provides, checking each text view for null. Toggling the
 * favorite flips the stored state in History, and deleting removes the request without tracking an
 * event.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.utils.StationTableOptionDescriptionProvider;
import de.talnolor.utils.ViewUtils;

import talnolor.RequestOptions;

public class StationTableRequestHistoryItemView extends HistoryItemView<RequestOptions> {
    public TextView titleView;
    public TextView directionView;
    public TextView optionsView;

    public StationTableRequestHistoryItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflateLayout(R.layout.haf_view_stationtable_request_history_item);
    }

    @Override
    public final void findViews() {
        super.findViews();

        titleView = findViewById(de.talnolor.spf.R.id.text_history_item_title);
        directionView = findViewById(de.talnolor.spf.R.id.text_history_item_direction);
        optionsView = findViewById(de.talnolor.spf.R.id.text_history_item_options);
    }

    @Override
    public final void onFavoriteToggle() {
        History.markAsFavorite(historyItem.getData(), !historyItem.isFavorite());
    }

    @Override
    public void setHistoryItem(HistoryItem<RequestOptions> historyItem) {
        super.setHistoryItem(historyItem);
        // This assumes the layout contains favoriteView.
        favoriteView.setShowFavorite(true);

        RequestOptions request = this.historyItem.getData();

        if (titleView != null) {
            // The title is a fixed label chosen by isDeparture, not the station name, which goes
            // to the direction view instead.
            titleView.setText(request.isDeparture ? de.talnolor.spf.R.string.haf_history_departure_label : de.talnolor.spf.R.string.haf_history_arrival_label);
        }

        // With no location the direction view is hidden.
        if (request.start != null && directionView != null) {
            ViewUtils.setTextAndVisibility(directionView, request.start.getName());
        } else if (directionView != null) {
            ViewUtils.setTextAndVisibility(directionView, null);
        }

        if (optionsView != null) {
            // The options description is parsed as HTML so any markup in it is rendered in the
            // view.
            String optionsText = new StationTableOptionDescriptionProvider(getContext(), request)
                    .getOptionsDescription();
            ViewUtils.setTextAndVisibility(optionsView, Html.fromHtml(optionsText));
        }
    }

    @Override
    public final void onDelete() {
        // No tracking event is sent before deleting.
        History.delete(historyItem.getData());
    }
}
