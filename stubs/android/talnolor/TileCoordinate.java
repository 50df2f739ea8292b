/*
 * Stand-in for the vendor map SDK's renderer internals (the tile map view of de.talnolor.haconmap):
 * only the members the app calls, doing the plain work that lets the code run.
 */
package talnolor;

import java.util.Objects;

/** One map tile: zoom level, column, row and the id of the layer it belongs to. */
public final class TileCoordinate {
    public final int zoom;
    public final int x;
    public final int y;
    public final String layerId;

    public TileCoordinate(int zoom, int x, int y, String layerId) {
        this.zoom = zoom;
        this.x = x;
        this.y = y;
        this.layerId = layerId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TileCoordinate)) {
            return false;
        }
        TileCoordinate t = (TileCoordinate) o;
        return zoom == t.zoom && x == t.x && y == t.y && Objects.equals(layerId, t.layerId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(zoom, x, y, layerId);
    }

    @Override
    public String toString() {
        return layerId + "/" + zoom + "/" + x + "/" + y;
    }
}
