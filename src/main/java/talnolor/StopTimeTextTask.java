/*
 * Builds the display text for one stop's arrival or departure time when called. The flags choose
 * the arrival or departure values and the time or countdown format. All values are read from
 * state.stop at call time, not at construction.
 */
package talnolor;

import de.talnolor.data.Stop;

import java.util.concurrent.Callable;

/**
 * Formats the arrival or departure time of a stop, either as a time or as a countdown.
 */
public final class StopTimeTextTask implements Callable {
    
    public final StopTimeSource state;
    
    public final boolean departure;
    
    public final boolean countdown;
    
    public StopTimeTextTask(final StopTimeSource stateIn, final boolean departureIn, final boolean countdownIn) {
        state = stateIn;
        departure = departureIn;
        countdown = countdownIn;
    }
    
    @Override
    public Object call() {
        final StopTimeSource state = this.state;
        final boolean departure = this.departure;
        final boolean countdown = this.countdown;
        //scheduled time of this stop
        final int scheduledTime = departure ? state.stop.getDepartureTime() : state.stop.getArrivalTime();
        //real-time of this stop
        final int presumedTime = departure ? state.stop.getRtDepartureTime() : state.stop.getRtArrivalTime();
        //approximated delay?
        final boolean hasApprox = departure ? state.stop.hasDepartureApproxDelay() : state.stop.hasArrivalApproxDelay();
    
        // Passed to the formatter along with the times, so a cancelled stop is formatted through
        // the same call as any other.
        final boolean canceled = departure ? state.stop.isDepartureCanceled() : state.stop.isArrivalCanceled();
        
        final int delayColor = departure
                ? state.stop.getDepartureDelayColor() : state.stop.getArrivalDelayColor();
    
        // Both formatter methods take the same five arguments in the same order, and only the
        // countdown flag chooses between them.
        return countdown ?
                state.formatter.getFormattedCountdown(scheduledTime, presumedTime, hasApprox, canceled, delayColor) :
                state.formatter.getFormattedTime(scheduledTime, presumedTime, hasApprox, canceled, delayColor);
    }
}
