package talnolor;

/**
 * Notified by a ticketing library when a product is selected (see {@link de.talnolor.ticketing.TicketEosConnector#addExternalProductReceiver}).
 */
public interface ExternalProductReceiver {
}
