/*
 * Holds one map polyline together with its colors and styling, kept in public fields and exposed
 * through the MapShape accessors. Every constructor ends up in the GeoLine one, which fixes a
 * solid stroked style and z-index 0. Width stays 0 and highlight stays false until their setters
 * run.
 */
package de.talnolor.maps;

import de.talnolor.data.GeoPoint;

import talnolor.GeoLine;

import java.util.List;

public class MapLine implements MapShape {

    /**
     * The constructors take these colors in background, foreground order, which is the reverse of
     * this declaration.
     */
    public int colorFg, colorBg;
    public ShapeStyle style;
    public int zIndex;
    public float width;
    public boolean highlight;
    public GeoLine line;

    public MapLine(GeoLine line, int colorBg, int colorFg) {
        this.style = ShapeStyle.SOLID_STROKED;
        this.zIndex = 0;
        this.line = line;
        this.colorBg = colorBg;
        this.colorFg = colorFg;
    }

    /**
     * Wraps the point list in a new GeoLine. The single-point constructor below does the same for
     * one point.
     */
    public MapLine(List<GeoPoint> line, int colorBg, int colorFg) {
        this(new GeoLine(line), colorBg, colorFg);
    }

    public MapLine(GeoPoint line, int colorBg, int colorFg) {
        this(new GeoLine(line), colorBg, colorFg);
    }

    public GeoLine getLine() {
        return line;
    }

    /**
     * Returns the points field of the held GeoLine by reference, with no copy made here.
     */
    public List<GeoPoint> getLineAsList() {
        return line.points;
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
