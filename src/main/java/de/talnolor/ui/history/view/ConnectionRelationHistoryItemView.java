/*
 * Shows one connection-search history entry: the departure and arrival names, a formatted options
 * summary and an accessibility description. The base class inflates the layout and stores the
 * entry; this class reads the stored request as a ConnectionRequest2 to fill its own text fields.
 * Opening the item passes the request to HistoryHelper, and a direct view click does nothing.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.accessibility.ContentDescriptions;
import de.talnolor.data.history.HistoryEntry;
import de.talnolor.data.history.HistoryHelper;
import de.talnolor.data.request.RelationRequest;
import de.talnolor.data.request.connection.ConnectionRequest2;
import de.talnolor.utils.ConnectionOptionsFormatter;
import de.talnolor.utils.ViewUtils;

public class ConnectionRelationHistoryItemView extends RelationHistoryItemView {

    private TextView fromText;
    private TextView toText;
    private TextView optionsText;
    private TextView timeText;

    public ConnectionRelationHistoryItemView(Context context) {
        this(context, null);
    }

    public ConnectionRelationHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConnectionRelationHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        // Calls super first so the base class finds its shared views; this class then looks up its
        // four text fields.
        super.initViews();

        fromText = findViewById(R.id.text_history_item_from);
        toText = findViewById(R.id.text_history_item_to);
        optionsText = findViewById(R.id.text_history_item_options);
        timeText = findViewById(R.id.text_history_item_time);
    }


    @Override
    protected void openItem() {
        HistoryHelper.open(historyEntry.getRequest());
    }

    @Override
    protected int getStatusIconRes(boolean isAnyConnectionOutdated) {
        // true selects the sync icon and false the offline icon. The base class passes true when
        // the favorite has download info.
        return isAnyConnectionOutdated ? R.drawable.haf_ic_sync_conn : R.drawable.haf_ic_offline_conn;
    }

    @UiThread
    @Override
    public void setHistoryItem(@NonNull HistoryEntry<RelationRequest> item) {
        // Must run first: the base class stores historyEntry, which the cast below reads.
        super.setHistoryItem(item);

        // The entry's request must be a ConnectionRequest2, or this cast throws
        // ClassCastException.
        ConnectionRequest2 request = (ConnectionRequest2) this.historyEntry.getRequest();

        // Missing endpoints clear the text so a recycled view shows nothing stale.
        if (request.getDeparture() != null) {
            ViewUtils.setText(fromText, request.getDeparture().getName());
        } else {
            ViewUtils.setText(fromText, (CharSequence) null);
        }
        if (request.getArrival() != null) {
            ViewUtils.setText(toText, request.getArrival().getName());
        } else {
            ViewUtils.setText(toText, (CharSequence) null);
        }

        String formattedOptions = new ConnectionOptionsFormatter(getContext(), request).getOptionsDescription();
        // The options description is read as HTML and turned into styled text before it is shown.
        ViewUtils.setText(optionsText, Html.fromHtml(formattedOptions));

        // This item type never shows a time, so the field is always cleared.
        ViewUtils.setText(timeText, (CharSequence) null);

        // Set last, so the description matches the entry that was just bound.
        setContentDescription(ContentDescriptions.getDescription(getContext(), historyEntry));
    }

    @Override
    protected void onViewClick(View view) {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.haf_view_connection_relation_history_item;
    }
}
