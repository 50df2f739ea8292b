/*
 * Geometry list whose type field is overwritten with "GeometryCollection" after the parent
 * constructor has run.
 */
package talnolor;

import java.util.ArrayList;

public final class GeometryCollection extends GeometryList {
    public GeometryCollection(ArrayList arrayList) {
        super(arrayList);
        type = "GeometryCollection";
    }
}
