/*
 * A history row for a saved connection request that shows origin, destination and request options,
 * and can be marked as a favorite. setHistoryItem first lets the base class store the item and
 * wire favorite, long-click and swipe handling. It then fills the views and sets a content
 * description from the names, options and favorite state. Toggling the favorite flips the stored
 * state in History, and deleting tracks an event before removing the request.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.SmartLocationKt;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.ConnectionOptionDescriptionProvider;
import de.talnolor.utils.ViewUtils;

import talnolor.ConnectionRequest;

public class ConnectionRequestHistoryItemView extends HistoryItemView<ConnectionRequest> {

    public TextView fromView;
    public TextView toView;
    public TextView optionsView;
    public TextView timeView;

    public ConnectionRequestHistoryItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflateLayout(R.layout.haf_view_connection_request_history_item);
    }

    @Override
    public final void findViews() {
        super.findViews();
        fromView = findViewById(de.talnolor.spf.R.id.text_history_item_from);
        toView = findViewById(de.talnolor.spf.R.id.text_history_item_to);
        optionsView = findViewById(de.talnolor.spf.R.id.text_history_item_options);
        timeView = findViewById(de.talnolor.spf.R.id.text_history_item_time);
    }

    @Override
    public final void onFavoriteToggle() {
        // The current state is negated, so each call flips the favorite.
        History.markAsFavorite(historyItem.getData(), !historyItem.isFavorite());
    }

    @Override
    public void setHistoryItem(HistoryItem<ConnectionRequest> historyItem) {
        super.setHistoryItem(historyItem);
        // This assumes the base findViews found favoriteView in the inflated layout.
        favoriteView.setShowFavorite(true);

        ConnectionRequest request = this.historyItem.getData();

        // A null origin or destination hides the matching view.
        if (request.start != null) {
            // The shown titles come from the SmartLocation wrapper, while the content description
            // below uses the plain location names.
            ViewUtils.setTextAndVisibility(fromView, SmartLocationKt.asSmart(request.start).getTitle());
        } else {
            ViewUtils.setTextAndVisibility(fromView, null);
        }

        if (request.target != null) {
            ViewUtils.setTextAndVisibility(toView, SmartLocationKt.asSmart(request.target).getTitle());
        } else {
            ViewUtils.setTextAndVisibility(toView, null);
        }

        ConnectionOptionDescriptionProvider provider = new ConnectionOptionDescriptionProvider(getContext(), request);
        // Profile options go into the visible options text only; the description below uses a
        // second provider without this flag.
        provider.setShowProfileOptions(true);
        String optionsText = provider.getOptionsDescription();

        ViewUtils.setTextAndVisibility(optionsView, Html.fromHtml(optionsText));
        // The time view is always hidden for requests.
        ViewUtils.setTextAndVisibility(timeView, null);

        Context context = getContext();
        String description;
        // Always true for non-null data; a missing origin or destination is described as empty.
        if (historyItem.getData() instanceof ConnectionRequest) {
            ConnectionRequest request2 = historyItem.getData();
            String text = new ConnectionOptionDescriptionProvider(context, request2).getOptionsDescription();
            // The description string receives four arguments: start name, target name, options
            // text, and yes or no for the favorite state.
            description = context.getString(de.talnolor.spf.R.string.haf_descr_connectionrequest_history_item,
                    request2.start != null ? request2.start.getName() : "",
                    request2.target != null ? request2.target.getName() : "", text,
                    context.getString(historyItem.isFavorite() ? de.talnolor.spf.R.string.haf_yes : de.talnolor.spf.R.string.haf_no));
        } else {
            description = null;
        }

        setContentDescription(description);
    }

    @Override
    public final void onDelete() {
        Webbug.trackEvent("history-connection-deleted");
        History.delete(historyItem.getData());
    }
}
