/*
 * Shows one station-board history entry: a departure or arrival label, the station name and a
 * formatted options summary. The base class inflates the layout and stores the entry; this class
 * reads the request as a StationRequest. Every text view is null-checked, so the layout may leave
 * any of them out. Opening the item passes the request to HistoryHelper, and a direct view click
 * does nothing.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.data.history.HistoryEntry;
import de.talnolor.data.history.HistoryHelper;
import de.talnolor.data.request.RelationRequest;
import de.talnolor.data.request.stationtable.StationRequest;
import de.talnolor.utils.StationOptionsFormatter;
import de.talnolor.utils.ViewUtils;

public class StationTableRelationHistoryItemView extends RelationHistoryItemView {

    private TextView titleText;
    private TextView directionText;
    private TextView optionsText;

    public StationTableRelationHistoryItemView(Context context) {
        this(context, null);
    }

    public StationTableRelationHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StationTableRelationHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        // Calls super first so the base class finds its shared views before this class looks up
        // its own.
        super.initViews();
        titleText = findViewById(R.id.text_history_item_title);
        directionText = findViewById(R.id.text_history_item_direction);
        optionsText = findViewById(R.id.text_history_item_options);
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void openItem() {
        HistoryHelper.open(historyEntry.getRequest());
    }

    @Override
    protected int getStatusIconRes(boolean isAnyConnectionOutdated) {
        // true selects the sync icon and false the offline icon, depending on whether the favorite
        // has download info.
        return isAnyConnectionOutdated ? R.drawable.haf_ic_sync_station : R.drawable.haf_ic_offline_station;
    }

    @Override
    public void setHistoryItem(@NonNull HistoryEntry<RelationRequest> item) {
        // Must run first so the base class stores the entry and updates the icon and duration.
        super.setHistoryItem(item);

        // The request must be a StationRequest, or this cast throws ClassCastException.
        StationRequest request = (StationRequest) item.getRequest();

        if (titleText != null) {
            // A departure request gets the departure label; any other request gets the arrival
            // label.
            titleText.setText(request.isDeparture() ? R.string.haf_history_departure_label : R.string.haf_history_arrival_label);
        }

        // Without a location the direction text is cleared, so a reused view shows nothing stale.
        if (request.getLocation() != null && directionText != null) {
            ViewUtils.setText(directionText, request.getLocation().getName());
        } else if (directionText != null) {
            ViewUtils.setText(directionText, (CharSequence) null);
        }

        // The formatter is built only when the options view exists, and its HTML output is turned
        // into styled text.
        if (optionsText != null) {
            String formattedOptions = new StationOptionsFormatter(getContext(), request).getOptionsDescription();
            ViewUtils.setText(optionsText, Html.fromHtml(formattedOptions));
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.haf_view_stationtable_relation_history_item;
    }
}
