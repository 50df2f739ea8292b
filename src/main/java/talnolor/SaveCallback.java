package talnolor;

/**
 * Receives the outcome of {@link de.talnolor.ticketing.TicketEosConnector#saveIntoCustomerStorage}.
 */
public interface SaveCallback {
}
