/*
 * Contract for styleable map shapes: read-only colors, plus settable style, drawing order, width
 * and highlight flag.
 */
package de.talnolor.maps;

// styling options for map shapes
public interface MapShape {
    int getColorBg();
    int getColorFg();

    ShapeStyle getStyle();
    void setStyle(ShapeStyle style);

    int getZIndex();
    void setZIndex(int zIndex);

    float getWidth();
    void setWidth(float width);

    boolean getHighlight();
    void setHighlight(boolean highlight);
}
