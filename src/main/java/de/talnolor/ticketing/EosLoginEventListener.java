/*
 * Callbacks for the user logging in and logging out.
 */
package de.talnolor.ticketing;

public interface EosLoginEventListener {
    void onUserLoggedIn();

    void onUserLoggedOut();
}
