/*
 * Circle shape whose center and radius are fixed at construction while style, z-index, width and
 * highlight change through the MapShape setters; fill and outline colours both come from one
 * constructor argument.
 */
package de.talnolor.maps;

import de.talnolor.data.GeoPoint;

/**
 * Circle shape on the map: a center point and a radius in metres, drawn in one colour.
 */
public class MapCircle implements MapShape {

    /**
     * Final, so moving or resizing the circle means building a new MapCircle.
     */
    private final GeoPoint center;
    private final float radius;
    private int colorFg, colorBg;
    private ShapeStyle style;
    private int zIndex;
    private float width;
    /**
     * Not a constructor parameter; starts false until setHighlight is called.
     */
    private boolean highlight;

    public MapCircle(GeoPoint center, float radius, int color, float width, ShapeStyle style, int zIndex) {
        this.center = center;
        this.radius = radius;
        // Both colours get the same value and have no setters, so getColorBg and getColorFg always
        // return this color.
        this.colorBg = color;
        this.colorFg = color;
        this.width = width;
        this.style = style;
        this.zIndex = zIndex;
    }

    public GeoPoint getCenter() {
        return center;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public int getColorBg() {
        return colorBg;
    }

    @Override
    public int getColorFg() {
        return colorFg;
    }

    @Override
    public ShapeStyle getStyle() {
        return style;
    }

    @Override
    public void setStyle(ShapeStyle style) {
        this.style = style;
    }

    @Override
    public int getZIndex() {
        return zIndex;
    }

    @Override
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public boolean getHighlight() {
        return highlight;
    }

    @Override
    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }
}
