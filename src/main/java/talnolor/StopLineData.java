package talnolor;

import android.content.Context;
import android.text.SpannableStringBuilder;

import de.talnolor.data.Stop;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.RealtimeFormatter;
import de.talnolor.utils.StyledLineResourceProvider;

/**
 * What a stop row (StopLineView) shows of a stop: which of its times, its messages and message
 * icons, and the line style of its perl. The row caches the formatted platforms and its content
 * description here once they are made.
 */
public class StopLineData {
    public final Context context;
    public final Stop stop;
    public final StyledLineResourceProvider resProv;
    public boolean showArrivalTime;
    public boolean showDepartureTime;
    public final boolean showSignet;
    /** Whether the messages are shown in their compact form. */
    public final boolean compact;
    public final BaseItemList<? extends MessageList> messages;
    public final CustomListView.ItemClickListener itemClickListener;
    public final MessageIconMapper<? extends MessageList> iconMapper;
    public final RealtimeFormatter realtimeFormatter;

    /** Whether the stop is the first or last stop of the whole connection. */
    public boolean isEndpoint;

    public String arrivalPlatform;
    public String departurePlatform;
    public SpannableStringBuilder contentDescription;

    public StopLineData(Context context, Stop stop, StyledLineResourceProvider resProv, boolean showArrivalTime,
                        boolean showDepartureTime, boolean showSignet, boolean compact,
                        BaseItemList<? extends MessageList> messages, CustomListView.ItemClickListener itemClickListener,
                        MessageIconMapper<? extends MessageList> iconMapper, RealtimeFormatter realtimeFormatter) {
        this.context = context;
        this.stop = stop;
        this.resProv = resProv;
        this.showArrivalTime = showArrivalTime;
        this.showDepartureTime = showDepartureTime;
        this.showSignet = showSignet;
        this.compact = compact;
        this.messages = messages;
        this.itemClickListener = itemClickListener;
        this.iconMapper = iconMapper;
        this.realtimeFormatter = realtimeFormatter;
    }

    public String getStopName() {
        return stop.getLocation().getName();
    }

    /** Draws the perl of the row in the colour and line style of the stop's section. */
    public void bindPerl(PerlView perlView) {
        if (perlView == null || resProv == null) {
            return;
        }
        perlView.setColor(resProv.getLineBackgroundColor());
        perlView.setLineStyle(resProv.getLineStyle());
    }
}
