/*
 * Compares two LocationParams by their squared distance to the location held in the owner's
 * current selection. The selection is read again for each operand.
 */
package talnolor;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.LocationParams;

import java.util.Comparator;

/**
 * Orders locations by their distance to the selected location.
 */
public final class DistanceComparator2<T> implements Comparator<T> {

    public final StyledMapDataProvider owner;
    
    public DistanceComparator2(final StyledMapDataProvider owner) {
        this.owner = owner;
    }
    
    @Override
    public int compare(final T o0, final T o1) {
        // Both operands are cast to LocationParams, so any other element type throws
        // ClassCastException.
        LocationParams lp0 = (LocationParams) o0;
        GeoPoint loc0 = lp0.getLocation().getGeoPoint();
        LocationSelection selection = owner.getSelection();
        GeoPoint sel = selection != null && selection.location != null ? selection.location.getGeoPoint() : null;
        Double dist0 = StyledMapDataProvider.squaredDistance(owner, loc0, sel);
        // A null distance is replaced by Double.MAX_VALUE, the largest distance, and ranks as
        // farthest.
        Double d0 = dist0 != null ? dist0 : Double.MAX_VALUE;
        LocationParams lp1 = (LocationParams) o1;
        loc0 = lp1.getLocation().getGeoPoint();
        selection = owner.getSelection();
        sel = selection != null && selection.location != null ? selection.location.getGeoPoint() : null;
        Double dist1 = StyledMapDataProvider.squaredDistance(owner, loc0, sel);
        Double d1 = dist1 != null ? dist1 : Double.MAX_VALUE;
        return xc.D(d0, d1);
    }
}
