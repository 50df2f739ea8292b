/*
 * Draws a polyline of geographic points on a map canvas. The public fields hold the wanted colors
 * and widths, but the paints only take them over in refresh(), so a caller who changes a field
 * must call refresh() afterwards; setStyle() does this itself. Each draw projects every point
 * through the map view's current projection, builds a path, then paints the outline and the line
 * over it with the same dash effect.
 */
package talnolor;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.util.List;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.maps.ShapeStyle;

/**
 * Map overlay drawing a polyline through the given points: first the outline (when its width is
 * above zero), then the line on top. The fields may be changed; {@link #refresh()} applies them.
 */
public class LineOverlay extends MapOverlay {
    public List<GeoPoint> points;
    public int color;
    public float width;
    public float outlineWidth;
    public int outlineColor;
    private ShapeStyle style = ShapeStyle.SOLID_STROKED;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Point instance passed to every projection call in draw(), so no new Point is made per
     * vertex.
     */
    private final Point point = new Point();

    public LineOverlay(List<GeoPoint> points, int color, float width, float outlineWidth, int outlineColor) {
        this.points = points;
        this.color = color;
        this.width = width;
        this.outlineWidth = outlineWidth;
        this.outlineColor = outlineColor;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        refresh();
    }

    public ShapeStyle getStyle() {
        return style;
    }

    public void setStyle(ShapeStyle style) {
        this.style = style;
        refresh();
    }

    /** Takes over the current color, width and style values into the paints. */
    public void refresh() {
        linePaint.setColor(color);
        linePaint.setStrokeWidth(width);
        outlinePaint.setColor(outlineColor);
        outlinePaint.setStrokeWidth(outlineWidth);
        DashPathEffect effect = null;
        if (style == ShapeStyle.DOTTED_STROKED) {
            // A dot is 1 px long, and the gap is twice the width with the width floored at 1:
            // width 4 gives on 1, off 8.
            effect = new DashPathEffect(new float[]{1f, Math.max(width, 1f) * 2f}, 0f);
        } else if (style == ShapeStyle.DASHED_STROKED) {
            // Dash three times and gap twice the floored width: width 4 gives on 12, off 8, and
            // width 0.5 gives on 3, off 2.
            effect = new DashPathEffect(new float[]{Math.max(width, 1f) * 3f, Math.max(width, 1f) * 2f}, 0f);
        }
        linePaint.setPathEffect(effect);
        // The outline gets the same effect as the line, so their dashes and gaps fall in the same
        // places.
        outlinePaint.setPathEffect(effect);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView) {
        // With fewer than two points there is no segment to draw.
        if (!visible || points == null || points.size() < 2) {
            return;
        }
        MapView.ViewProjection projection = mapView.projection;
        Path path = new Path();
        Point start = projection.project(points.get(0), point);
        // The start coordinates are read before the loop hands the same Point to the next
        // projection call.
        path.moveTo(start.x, start.y);
        for (int i = 1; i < points.size(); i++) {
            Point p = projection.project(points.get(i), point);
            path.lineTo(p.x, p.y);
        }
        // The outline is painted first, so the line covers it; an outline wider than the line
        // shows as a border on each side.
        if (outlineWidth > 0f) {
            canvas.drawPath(path, outlinePaint);
        }
        canvas.drawPath(path, linePaint);
    }
}
