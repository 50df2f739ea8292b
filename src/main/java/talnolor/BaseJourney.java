package talnolor;

import de.talnolor.data.Stop;

/**
 * Base of the stand-in journeys and connections ({@link NullJourney}, {@link ConnectionAboConfig}) that stand where
 * a journey or connection is expected but none is there: they carry no messages, no route and no altitudes, and
 * answer the journey questions with "none". A subclass gives its end stops as departure and arrival stop.
 */
public abstract class BaseJourney implements MessageList {

    private Polyline polyline;

    /** The first stop; none by default. */
    public Stop getDepartureStop() {
        return null;
    }

    /** The last stop; none by default. */
    public Stop getArrivalStop() {
        return null;
    }

    public int getPriority() {
        return 0;
    }

    public int getChangeCount() {
        return 0;
    }

    /** The ticket shown for the journey; none. */
    public Polyline getTicketInfo() {
        return null;
    }

    /** A stand-in has no ticket to keep. */
    public void setTicket(Polyline ticket) {
    }

    public int getMaxChanges() {
        return 0;
    }

    public int getTrainCount() {
        return 0;
    }

    public boolean isCancelled() {
        return false;
    }

    public int getSortIndex() {
        return 0;
    }

    public String getId() {
        return null;
    }

    public boolean isSelected(boolean by) {
        return false;
    }

    /** No time for a change after it. */
    public int getChangeDuration() {
        return 0;
    }

    /** Altitudes are not known (-1). */
    public int getMaximumAltitude() {
        return -1;
    }

    public int getMinimumAltitude() {
        return -1;
    }

    public int getPositiveAltitude() {
        return -1;
    }

    public int getNegativeAltitude() {
        return -1;
    }

    /** The route set with {@link #setPolyline(Polyline)}, if any. */
    public Polyline getPolyline() {
        return polyline;
    }

    public void setPolyline(Polyline polyline) {
        this.polyline = polyline;
    }

    public boolean hasPolyline() {
        return polyline != null;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    /** There are no messages, so every index is out of range. */
    @Override
    public Message getMessage(int index) {
        throw new IndexOutOfBoundsException("no messages: " + index);
    }
}
