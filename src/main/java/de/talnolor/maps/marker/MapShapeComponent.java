package de.talnolor.maps.marker;

import de.talnolor.maps.ShapeStyle;

/**
 * Line shape of a map with an optional outer outline, each with its own color, width and z-index.
 */
public interface MapShapeComponent {
    /**
     * Removes the shape from the map.
     */
    void remove();

    /**
     * Returns the id of the line.
     */
    String getId();

    /**
     * Returns the color of the line.
     */
    int getColor();

    /**
     * Sets the color of the line.
     */
    void setColor(int color);

    /**
     * Sets the color of the outer outline.
     */
    void setOutlineColor(int color);

    /**
     * Returns the color of the outer outline.
     */
    int getOutlineColor();

    /**
     * Returns the visibility setting of this shape.
     */
    boolean isVisible();

    /**
     * Sets the visibility of this shape.
     */
    void setVisible(boolean visible);

    /**
     * Sets the width of the line.
     */
    void setWidth(float width);

    /**
     * Gets the width of the line.
     */
    float getWidth();

    /**
     * Sets the width of the outer outline.
     */
    void setOutlineWidth(float width);

    /**
     * Gets the width of the outer outline.
     */
    float getOutlineWidth();

    /**
     * Will set the z-index of this shape to be of this value.
     */
    void setZIndex(float zIndex);

    /**
     * Will set the z-index of this shape's outline to be of this value.
     */
    void setOutlineZIndex(float zIndex);

    /**
     * Get the z stacking index of the outline.
     *
     * @return outline zIndex
     */
    float getOutlineZIndex();

    /**
     * Get the z stacking index of the line.
     *
     * @return zIndex
     */
    float getZIndex();

    /**
     * If shapes are drawn with an outline.
     */
    void setHasOutline(boolean hasOutline);

    /**
     * Returns if this shape uses an outline.
     */
    boolean getHasOutline();

    /**
     * Inform styling component with colors that should be used
     */
    void setStyle(ShapeStyle style);

    /**
     * getter for actually set shape styling on this shape
     */
    ShapeStyle getStyle();

    /**
     * Flags this shape as no longer valid for its map.
     */
    void markInvalid();
}
