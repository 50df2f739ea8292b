/*
 * Callbacks for a purchase that finishes or is interrupted.
 */
package de.talnolor.ticketing;

public interface EosPurchaseEventListener {
    void onPurchaseFinished();

    void onPurchaseInterrupted();
}
