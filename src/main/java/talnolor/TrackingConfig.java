package talnolor;

/**
 * Tracking settings handed to {@link de.talnolor.ticketing.TicketEosConnector#initTracking}.
 */
public interface TrackingConfig {
}
