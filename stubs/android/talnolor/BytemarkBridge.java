/*
 * Stand-in for the outside ticketing SDK's connector (TICKETING_SYSTEM 4): only the members the
 * app calls. No SDK is present, so nothing is bought or shown and no ticket counts as available.
 */
package talnolor;

import android.app.Activity;

/**
 * The ticketing SDK connector handed out by ServiceLocator.createTicketingConnector. It answers
 * as an SDK with no ticket types, no account and no paid tickets; its screens open nothing.
 */
public class BytemarkBridge {

    /** No connector types are offered: no bit is set. */
    public int connectorTypes() {
        return 0;
    }

    /** Nothing to start without the SDK. */
    public void start() {
    }

    /** Nothing to connect to without the SDK. */
    public void connect() {
    }

    /** No ticket can be opened: nothing was bought. */
    public void openTicket(Activity activity, String content) {
    }

    /** The SDK's own screens are not there, so these open nothing. */
    public void open() {
    }

    public void showTickets() {
    }

    public void showSettings() {
    }
}
