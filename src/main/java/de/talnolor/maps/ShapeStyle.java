package de.talnolor.maps;

// styling options for map shapes
public enum ShapeStyle {
    /**
     * Stroke pattern for a shape outline.
     */
    SOLID_STROKED,
    DOTTED_STROKED,
    DASHED_STROKED;
}
