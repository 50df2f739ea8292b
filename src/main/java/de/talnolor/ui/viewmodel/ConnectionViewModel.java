/*
 * Turns one Connection into the texts and flags a list row binds to, with all styled text produced
 * by the injected formatter. The departure and arrival stops are resolved once in the constructor
 * and reused by every getter. The cancelled state is read from the connection again on each call,
 * so it is never stored. A row click is forwarded to an optional listener.
 */
package de.talnolor.ui.viewmodel;

import android.support.annotation.NonNull;
import android.text.Spannable;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionPart;
import de.talnolor.data.EventTime;
import de.talnolor.data.Section;
import de.talnolor.formatter.ConnectionTextFormatter;
import de.talnolor.proguard.KeepViewModel;

@KeepViewModel
public class ConnectionViewModel {

    private final Connection connection;
    private final EventTime departureStop;
    private final EventTime arrivalStop;
    private final ConnectionTextFormatter textFormatter;
    private ItemClickListener itemClickListener;

    public ConnectionViewModel(@NonNull ConnectionTextFormatter textFormatter, @NonNull Connection connection) {
        this.connection = connection;
        this.textFormatter = textFormatter;
        departureStop = resolveDepartureStop();
        arrivalStop = resolveArrivalStop();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public Connection getConnection() {
        return connection;
    }

    public Spannable getDepartureTime() {
        return textFormatter.formatTime(departureStop, true, isCancelled());
    }

    /**
     * Takes the departure of the first part that is a Section and skips any earlier parts of other
     * kinds. It falls back to the connection's own departure when there are no parts or none is a
     * Section.
     */
    private EventTime resolveDepartureStop() {
        for(int i =0; i < connection.getPartCount(); i++) {
            ConnectionPart part = connection.getPart(i);
            if(part instanceof Section) {
                return part.getDeparture();
            }
        }
        return connection.getDeparture();
    }

    public Spannable getArrivalTime() {
        return textFormatter.formatTime(arrivalStop, false, isCancelled());
    }

    private EventTime resolveArrivalStop() {
        return connection.getArrival();
    }

    public Spannable getDepartureRtText() {
        return textFormatter.formatRealtime(departureStop, true, isCancelled(), true);
    }

    public Spannable getArrivalRtText() {
        // Where the departure version passes the cancelled state and true, this passes false for
        // both, so cancellation never alters the arrival realtime text.
        return textFormatter.formatRealtime(arrivalStop, false, false, false);
    }

    private boolean isCancelled() {
        return connection.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL;
    }

    /**
     * @return true, if realtime information for departure stop is available. Always returns true if connection is cancelled.
     */
    public boolean isDepartureRtVisible() {
        // Short-circuits, so a cancelled connection counts as visible without any time being
        // checked.
        return isCancelled() || hasRealtimeData(departureStop, true);
    }

    /**
     * @return true, if realtime information for arrival stop is available.
     */
    public boolean isArrivalRtVisible() {
        return hasRealtimeData(arrivalStop, false);
    }

    private boolean hasRealtimeData(EventTime stop, boolean departure) {
        int planned = departure ? stop.getPlannedDepartureTime() : stop.getPlannedArrivalTime();
        int actual = departure ? stop.getRealDepartureTime() : stop.getRealArrivalTime();
        // A negative time marks a missing value. Realtime counts only when both planned and real
        // are 0 or more; for example, planned 480 with real -1 gives false.
        return planned >= 0 && actual >= 0;
    }

    public Spannable getFromDepartureStopText() {
        return textFormatter.formatStop(departureStop, isCancelled());
    }

    public void onItemClick() {
        // A click that arrives before any listener is set is dropped.
        if(itemClickListener != null) {
            itemClickListener.onConnectionClick(connection);
        }
    }
}
