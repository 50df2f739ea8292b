/*
 * Stand-in for the vendor map SDK's renderer internals (the tile map view of de.talnolor.haconmap):
 * only the members the app calls, doing the plain work that lets the code run.
 */
package talnolor;

import de.talnolor.haconmap.view.MapView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The layers of a map view: the base tile layer and the overlays above it, ordered by z-index. */
public final class OverlayManager implements Iterable<MapOverlay> {
    public TileOverlay tileOverlay;
    public final List<MapOverlay> overlays = new CopyOnWriteArrayList<>();
    public final Comparator<MapOverlay> comparator = (a, b) -> Float.compare(a.getZIndex(), b.getZIndex());

    public OverlayManager(TileOverlay tileOverlay) {
        this.tileOverlay = tileOverlay;
    }

    /** The base tile layer, drawn below every overlay. */
    public TileOverlay getBackground() {
        return tileOverlay;
    }

    public void add(MapOverlay overlay) {
        overlays.add(overlay);
    }

    public boolean remove(MapOverlay overlay) {
        boolean removed = overlays.remove(overlay);
        if (removed) {
            overlay.onRemove();
        }
        return removed;
    }

    public List<MapOverlay> getOverlays() {
        return overlays;
    }

    /** A copy of the overlays, ordered by z-index. */
    public List<MapOverlay> snapshot() {
        List<MapOverlay> copy = new ArrayList<>(overlays);
        copy.sort(comparator);
        return copy;
    }

    @Override
    public Iterator<MapOverlay> iterator() {
        return snapshot().iterator();
    }

    /** Detaches the base tile layer and every overlay from the view. */
    public void detach(MapView mapView) {
        if (tileOverlay != null) {
            tileOverlay.detach();
        }
        for (MapOverlay overlay : overlays) {
            overlay.detach();
        }
    }
}
