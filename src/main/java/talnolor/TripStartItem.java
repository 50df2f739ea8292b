package talnolor;

/**
 * The first row of a trip that does not start with a ride: the departure stop of the first section, shown with
 * the start hint. It is highlighted when the connection is cancelled.
 */
public final class TripStartItem extends StopPartItem {

    public TripStartItem(ConnectionSection section, boolean cancelled, KidsStopFormatter formatter) {
        super(section, true, cancelled, formatter);
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
