/*
 * Runnable that closes the host's progress dialog and then starts a connection search with the
 * captured extras, origin, destination and via stops.
 */
package talnolor;

import de.talnolor.android.UniversalLinkHandler;
import de.talnolor.data.Location;

import java.util.HashMap;

public final class LinkLocationsTask implements Runnable {
    public final UniversalLinkHandler host;
    public final HashMap extras;
    public final Location origin;
    public final Location destination;
    /**
     * Intermediate stops, passed unchanged to the search.
     */
    public final Location[] via;

    public LinkLocationsTask(UniversalLinkHandler universalLinkHandler, HashMap extras, Location origin, Location destination, Location[] via) {
        this.host = universalLinkHandler;
        this.extras = extras;
        this.origin = origin;
        this.destination = destination;
        this.via = via;
    }

    @Override
    public final void run() {
        // The fields are copied to locals first; the values used are the ones captured at
        // construction.
        UniversalLinkHandler universalLinkHandler = this.host;
        HashMap extras = this.extras;
        Location origin = this.origin;
        Location destination = this.destination;
        Location[] via = this.via;
        // The progress dialog is dismissed before startConnectionSearch runs, not after.
        universalLinkHandler.progressDialog2.dismiss();
        universalLinkHandler.startConnectionSearch(extras, origin, destination, via);
    }
}
