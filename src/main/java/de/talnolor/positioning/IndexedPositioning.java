/*
 * Pairs a GeoPositioning with an int index in one holder whose two fields are final.
 */
package de.talnolor.positioning;

public final class IndexedPositioning {
    public final int index;
    public final GeoPositioning positioning;

    public IndexedPositioning(final GeoPositioning positioning, final int index) {
        this.index = index;
        this.positioning = positioning;
    }
}
