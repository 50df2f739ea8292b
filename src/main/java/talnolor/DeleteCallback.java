package talnolor;

/**
 * Receives the outcome of {@link de.talnolor.ticketing.TicketEosConnector#deleteFromCustomerStorage}.
 */
public interface DeleteCallback {
}
