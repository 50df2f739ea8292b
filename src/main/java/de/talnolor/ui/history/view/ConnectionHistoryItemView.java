/*
 * A history row for a saved connection that shows its times, stops and travel time, and builds a
 * spoken content description from the same texts. findViews looks up the optional text views.
 * setHistoryItem fills each view that is present, either through appendText or directly for the
 * arrival time, and then appends the duration and transfer count to the description. Favorites
 * cannot be toggled from this row, and deleting tracks an event and removes the connection from
 * History.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.ViewUtils;

import talnolor.Connection;
import talnolor.FromLabelFunction;
import talnolor.FromTimeLabelFunction;
import talnolor.HistoryItemLabelFunction;

import kotlin.jvm.functions.Function1;

public class ConnectionHistoryItemView extends HistoryItemView<Connection> {
    public static final int DEFAULT_VIEW_TYPE = 0;

    public TextView fromTimeView;
    public TextView fromView;
    public TextView toView;
    public TextView toTimeView;
    public TextView timeView;

    public ConnectionHistoryItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflateLayout(R.layout.haf_view_connection_history_item);
    }

    @Override
    public final void findViews() {
        super.findViews();
        fromTimeView = findViewById(de.talnolor.spf.R.id.text_history_item_from_time);
        fromView = findViewById(de.talnolor.spf.R.id.text_history_item_from);
        toTimeView = findViewById(de.talnolor.spf.R.id.text_history_item_to_time);
        toView = findViewById(de.talnolor.spf.R.id.text_history_item_to);
        timeView = findViewById(de.talnolor.spf.R.id.text_history_item_time);
    }

    @Override
    public final void onFavoriteToggle() {
        // favorites are not toggled from this view
    }

    @Override
    public final void onDelete() {
        Webbug.trackEvent("mytrips-deleted");
        History.delete(historyItem.getData(), false);
    }

    /**
     * A missing view is skipped entirely, so its text is neither shown nor included in the
     * description. The function is called with the view and must return a String because the
     * result is cast. Each appended text is followed by a space, so three present views yield "a b
     * c " before the duration part.
     */
    public static void appendText(TextView view, StringBuilder builder, Function1 function) {
        if (view != null) {
            String text = (String) function.invoke(view);
            ViewUtils.setTextAndVisibility(view, text);
            builder.append(text);
            builder.append(" ");
        }
    }

    @Override
    public void setHistoryItem(HistoryItem<Connection> historyItem) {
        // The base call stores the item before this.historyItem is read below.
        super.setHistoryItem(historyItem);

        final Connection connection = this.historyItem.getData();

        final StringBuilder builder = new StringBuilder();
        appendText(timeView, builder, new HistoryItemLabelFunction(connection, 0));
        appendText(fromTimeView, builder, new FromTimeLabelFunction(1, ConnectionHistoryItemView.this, connection));
        appendText(fromView, builder, new FromLabelFunction(0, connection));

        // The arrival time is handled inline rather than through appendText, with the same null
        // check, display and description steps.
        if (toTimeView != null) {
            String text = StringUtils.getStopTime(getContext(), connection.getArrivalStop().getArrivalTime(), true);
            ViewUtils.setTextAndVisibility(toTimeView, text);
            builder.append(text);
            builder.append(" ");
        }
        appendText(toView, builder, new HistoryItemLabelFunction(connection, 1));

        // The description ends with the duration label, the long-format duration, the transfer
        // label and the value of getPlatformCount, each separated by a space.
        builder.append(getContext().getString(de.talnolor.spf.R.string.haf_descr_connection_duration))
                .append(" ")
                .append(StringUtils.formatDurationPdb(getContext(), connection.getDuration(), StringUtils.DurationFormatType.LONG))
                .append(" ").append(getContext().getString(de.talnolor.spf.R.string.haf_descr_connection_number_transfer))
                .append(" ").append(connection.getPlatformCount());

        setContentDescription(builder.toString());
    }
}
