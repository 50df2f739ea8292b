package talnolor;

/**
 * Receives the token requested with {@link de.talnolor.ticketing.TicketEosConnector#requestAccessToken}.
 */
public interface AccessTokenCallback {
}
