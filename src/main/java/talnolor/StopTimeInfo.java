package talnolor;

import android.content.Context;
import android.util.SparseArray;

import de.talnolor.data.Stop;
import de.talnolor.utils.RealtimeFormatter;

/**
 * The times of one stop as a stop time view shows them: arrival or departure, as clock time or
 * countdown. Formatted texts are cached in {@link #textCache} by kind (1 to 4 the times, 5 to 8
 * the content descriptions).
 */
public final class StopTimeInfo {
    public final Context context;
    public final Stop stop;
    public RealtimeFormatter realtimeFormatter;
    public final SparseArray<CharSequence> textCache = new SparseArray<>();

    public StopTimeInfo(Context context, Stop stop, RealtimeFormatter realtimeFormatter) {
        this.context = context;
        this.stop = stop;
        this.realtimeFormatter = realtimeFormatter;
    }

    /** The scheduled time in minutes of the departure or the arrival; negative when unknown. */
    public final int getScheduledTime(boolean departure) {
        return departure ? stop.getDepartureTime() : stop.getArrivalTime();
    }

    /** The real-time minutes of the departure or the arrival; negative when unknown. */
    public final int getRealtime(boolean departure) {
        return departure ? stop.getRtDepartureTime() : stop.getRtArrivalTime();
    }

    /** The departure or arrival time, formatted; an empty text for a hidden time. */
    public final CharSequence getTimeText(boolean departure, boolean countdown) {
        int key = departure ? (countdown ? 2 : 3) : (countdown ? 1 : 4);
        CharSequence cached = textCache.get(key);
        if (cached != null) {
            return cached;
        }
        if (realtimeFormatter == null) {
            throw new IllegalStateException("RealtimeFromatter is null");
        }
        CharSequence text;
        if (departure ? stop.isDepartureHideTime() : stop.isArrivalHideTime()) {
            text = "";
        } else {
            int scheduled = getScheduledTime(departure);
            int realtime = getRealtime(departure);
            boolean approx = departure ? stop.hasDepartureApproxDelay() : stop.hasArrivalApproxDelay();
            boolean canceled = departure ? stop.isDepartureCanceled() : stop.isArrivalCanceled();
            int delayColor = departure ? stop.getDepartureDelayColor() : stop.getArrivalDelayColor();
            text = countdown
                    ? realtimeFormatter.getFormattedCountdown(scheduled, realtime, approx, canceled, delayColor)
                    : realtimeFormatter.getFormattedTime(scheduled, realtime, approx, canceled, delayColor);
        }
        textCache.put(key, text);
        return text;
    }
}
