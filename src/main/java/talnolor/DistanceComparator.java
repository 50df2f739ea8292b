package talnolor;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.utils.GeoUtils;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders locations by their distance to a reference point; locations without coordinates have no distance.
 */
public final class DistanceComparator<T> implements Comparator {
    public final GeoPoint point;

    @Override
    public final int compare(final Object first, final Object second) {
        // Both arguments must be Location instances, or the cast fails.
        final GeoPoint firstPoint = ((Location) first).getGeoPoint();
        // A location without a GeoPoint gets a null distance. ComparisonsKt.compareValues (nulls first) decides
        // where such locations sort relative to measured ones.
        final Integer firstDistance = firstPoint != null ? Integer.valueOf(GeoUtils.distance(firstPoint, this.point)) : null;
        final GeoPoint secondPoint = ((Location) second).getGeoPoint();
        return ComparisonsKt.compareValues(firstDistance, secondPoint != null ? Integer.valueOf(GeoUtils.distance(secondPoint, this.point)) : null);
    }

    public DistanceComparator(final GeoPoint point) {
        this.point = point;
    }
}
