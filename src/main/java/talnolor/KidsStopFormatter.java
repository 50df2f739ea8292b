package talnolor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import de.talnolor.data.Stop;
import de.talnolor.utils.RealtimeFormatter;
import de.talnolor.utils.StringUtils;

/**
 * Formats the times of the stops in the "Kid's App" trip details: the scheduled time, and the delay in the
 * kids' wording (see {@link RealtimeFormatter#getFormattedKidsDelay}). Highlighted texts are set in bold.
 */
public final class KidsStopFormatter extends RealtimeFormatter {

    public KidsStopFormatter(Context context) {
        super(context);
    }

    /** The scheduled departure (or arrival) time of the stop, highlighted when emphasized. */
    public Spannable formatTime(Stop stop, boolean departure, boolean emphasized) {
        int time = departure ? stop.getDepartureTime() : stop.getArrivalTime();
        SpannableString text = new SpannableString(StringUtils.getStopTime(context, time, true));
        if (emphasized) {
            highlight(text);
        }
        return text;
    }

    /**
     * The delay of the stop's departure (or arrival), in words when showText is set; empty while no real-time
     * is known. Highlighted when emphasized.
     */
    public Spannable formatRealtime(Stop stop, boolean departure, boolean emphasized, boolean showText) {
        int scheduled = departure ? stop.getDepartureTime() : stop.getArrivalTime();
        int realtime = departure ? stop.getRtDepartureTime() : stop.getRtArrivalTime();
        Spannable text = getFormattedKidsDelay(scheduled, realtime, false, showText, 0);
        if (emphasized) {
            highlight(text);
        }
        return text;
    }

    /** Sets the whole text in bold. */
    public void highlight(Spannable text) {
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
}
