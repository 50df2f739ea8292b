/*
 * Zoom position builder that adds a mutable center point field.
 */
package talnolor;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.component.ZoomPositionBuilder;

public final class ZoomCenterBuilder extends ZoomPositionBuilder {

    public GeoPoint center;
}
