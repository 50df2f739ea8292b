/*
 * Keeps a map line's drawing properties (points, colours, widths, style, z-index and visibility)
 * and copies each change onto the attached LineOverlay when one is set. Every setter stores the
 * value locally first, so values set before an overlay exists can still be read through the
 * getters. Colour and width changes also refresh the overlay, while z-index and visibility are
 * only assigned to it. markInvalid and remove both detach the overlay by clearing shape.
 */
package talnolor;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapLine;
import de.talnolor.maps.ShapeStyle;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.maps.marker.MapShapeComponent;

import java.util.List;

public final class MapLineShape implements MapOverlaySource, MapShapeComponent {

    public final MapComponent mapComponent;
    public List<GeoPoint> points;
    public int color;
    public int outlineColor;
    public String id;
    public float width = 7.0f; //default width
    public float outlineWidth = 9.0f; //default width
    public ShapeStyle style;
    public float zIndex = 0.0f;
    public boolean visible = true;
    public boolean hasOutline = true;
    /**
     * Null until an overlay is attached, and null again after markInvalid or remove. getOverlay
     * returns this field.
     */
    public LineOverlay shape;
    /** Set when the map handles clicks on the line itself. */
    public boolean nativeHandlesItemClick;

    public MapLineShape(MapLine line,
                         MapComponent mapComponent) {
        this.mapComponent = mapComponent;
        this.shape = null;
        // Width, outline width, style, z-index and visibility are not taken from the MapLine; they
        // keep the defaults above until a setter changes them.
        points = line.getLineAsList();
        color = line.getColorFg();
        outlineColor = line.getColorBg();
        // The id is the decimal text of the point list's hashCode, so two lines with equal point
        // lists get the same id.
        id = points.hashCode() + "";
    }

    @Override
    public final MapOverlay getOverlay() {
        return shape;
    }

    @Override
    public final int getColor() {
        return color;
    }

    @Override
    public final void setColor(int colorIn) {
        this.color = colorIn;
        if (shape != null) {
            shape.color = colorIn;
            shape.refresh();
        }
    }

    @Override
    public final boolean getHasOutline() {
        return hasOutline;
    }

    /**
     * Only the local flag changes here; the overlay is not updated.
     */
    @Override
    public final void setHasOutline(boolean hasOutlineIn) {
        this.hasOutline = hasOutlineIn;
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final int getOutlineColor() {
        return outlineColor;
    }

    @Override
    public final void setOutlineColor(int colorIn) {
        this.outlineColor = colorIn;
        if (shape != null) {
            shape.outlineColor = colorIn;
            shape.refresh();
        }
    }

    @Override
    public final float getOutlineWidth() {
        return outlineWidth;
    }

    @Override
    public final void setOutlineWidth(float i) {
        this.outlineWidth = i;
        if (shape != null) {
            shape.outlineWidth = i;
            shape.refresh();
        }
    }

    /**
     * The outline z-index is fixed at -1, and the matching setter ignores its argument.
     */
    @Override
    public final float getOutlineZIndex() {
        return -1.0f;
    }

    @Override
    public final void setOutlineZIndex(float index) {
    }

    @Override
    public final ShapeStyle getStyle() {
        return style;
    }

    /**
     * The style is handed to the overlay's setStyle, and no explicit refresh follows.
     */
    @Override
    public final void setStyle(ShapeStyle styleIn) {
        this.style = styleIn;
        if (shape != null) {
            shape.setStyle(styleIn);
        }
    }

    @Override
    public final float getWidth() {
        return width;
    }

    @Override
    public final void setWidth(float widthIn) {
        this.width = widthIn;
        if (shape != null) {
            shape.width = widthIn;
            shape.refresh();
        }
    }

    @Override
    public final float getZIndex() {
        return zIndex;
    }

    /**
     * The overlay's z-index is assigned without a refresh call, unlike the colour and width
     * setters.
     */
    @Override
    public final void setZIndex(float zIndexIn) {
        this.zIndex = zIndexIn;
        if (shape != null) {
            shape.zIndex = zIndexIn;
        }
    }

    @Override
    public final boolean isVisible() {
        return visible;
    }

    @Override
    public final void setVisible(boolean visibleIn) {
        this.visible = visibleIn;
        if (shape != null) {
            shape.visible = visibleIn;
        }
    }

    /**
     * After this call, setters only update the local fields until a new overlay is attached.
     */
    @Override
    public final void markInvalid(){
        if(shape != null){
            shape.getClass();
        }
        shape = null;
    }

    @Override
    public final void remove() {
        if(shape != null){
            shape.getClass();
        }
        shape = null;
    }
}
