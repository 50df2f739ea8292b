package talnolor;

import java.util.concurrent.Callable;

/**
 * Builds the spoken description of a stop time: the countdown or the clock time of the
 * departure or the arrival.
 */
public final class ContentDescriptionLoader implements Callable<CharSequence> {
    public final StopTimeInfo info;
    public final boolean departure;
    public final boolean countdown;

    public ContentDescriptionLoader(StopTimeInfo info, boolean departure, boolean countdown) {
        this.info = info;
        this.departure = departure;
        this.countdown = countdown;
    }

    @Override
    public final CharSequence call() {
        int scheduled = info.getScheduledTime(departure);
        int realtime = info.getRealtime(departure);
        return countdown
                ? info.realtimeFormatter.getCountdownDescription(scheduled, realtime)
                : info.realtimeFormatter.getTimeDescription(scheduled, realtime);
    }
}
