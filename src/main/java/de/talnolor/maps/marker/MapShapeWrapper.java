/*
 * Builds a map shape from info of type T and exposes its component.
 */
package de.talnolor.maps.marker;

import android.content.Context;

public interface MapShapeWrapper<T> {
    void build(Context context, T shapeInfo);

    MapShapeComponent getMapObjectComponent();

    void markInvalid();

    void remove();
}
