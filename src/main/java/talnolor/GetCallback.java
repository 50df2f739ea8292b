package talnolor;

/**
 * Receives the value read by {@link de.talnolor.ticketing.TicketEosConnector#getFromCustomerStorage}.
 */
public interface GetCallback {
}
