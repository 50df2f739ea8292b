/*
 * PolygonGeometry whose type label is replaced with "MultiPolygon" after the superclass
 * constructor has run.
 */
package talnolor;

import java.util.ArrayList;

public final class MultiPolygonGeometry extends PolygonGeometry
{
    public MultiPolygonGeometry(final ArrayList list) {
        super(list);
        this.type = "MultiPolygon";
    }
}
