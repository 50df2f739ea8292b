/*
 * Holds a list of geo points: either the given list as it is, or a new mutable list holding one
 * point.
 */
package talnolor;

import de.talnolor.data.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public final class GeoPointListHolder {
    public List<GeoPoint> points;

    public GeoPointListHolder(List<GeoPoint> points) {
        this.points = points;
    }

    public GeoPointListHolder(GeoPoint point) {
        ArrayList<GeoPoint> arrayList = new ArrayList<>();
        this.points = arrayList;
        arrayList.add(point);
    }
}
