/*
 * Polygon geometry whose first ring is the outer boundary and whose later rings are holes.
 */
package talnolor;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolygonGeometry implements Geometry {
    public final List<? extends List<LatLng>> rings;

    public PolygonGeometry(ArrayList rings) {
        // Keeps the given list itself rather than a copy.
        this.rings = rings;
    }

    @Override
    public final ArrayList getOuterRing() {
        // An empty rings list throws IndexOutOfBoundsException, and each ring must be an ArrayList
        // or the cast fails.
        return (ArrayList) this.rings.get(0);
    }

    @Override
    public final ArrayList getHoles() {
        ArrayList arrayList = new ArrayList();
        // Starts at 1 to skip the outer ring; with three rings, the holes are rings 1 and 2.
        for (int i = 1; i < this.rings.size(); i++) {
            arrayList.add((ArrayList) this.rings.get(i));
        }
        return arrayList;
    }

    @Override
    public final String getType() {
        return "Polygon";
    }

    @Override
    public final String toString() {
        return "Polygon{\n coordinates=" + this.rings + "\n}\n";
    }
}
