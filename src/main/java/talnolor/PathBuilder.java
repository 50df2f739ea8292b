/*
 * Records a shape as a list of line and arc segments plus a parallel list of shadow pieces for a
 * soft shadow along its edge. lineTo and addArc each append one segment and one edge shadow.
 * Before that, they insert a corner shadow when the edge direction turns, using the current point
 * and current shadow angle that reset sets and each call advances. applyToPath replays the
 * segments in insertion order onto an android Path. Each Shadow draws itself onto a Canvas with
 * gradients and paints held by a ShadowRenderer.
 */
package talnolor;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import java.util.ArrayList;

public final class PathBuilder {
    public final ArrayList segments = new ArrayList<>();
    public final ArrayList shadows = new ArrayList<>();
    @Deprecated
    public float startX;
    @Deprecated
    public float startY;
    @Deprecated
    public float currentX;
    @Deprecated
    public float currentY;
    @Deprecated
    public float currentAngle;
    @Deprecated
    public float endAngle;

    public PathBuilder() {
        // Starts at the origin with shadow angle 270, which is the shadow angle of a horizontal
        // line, so a first horizontal lineTo adds no corner.
        reset(0.0F, 270.0F, 0.0F);
    }

    public final void addArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle) {
        ArcSegment arc = new ArcSegment(left, top, right, bottom);
        arc.startAngle = startAngle;
        arc.sweepAngle = sweepAngle;
        this.segments.add(arc);
        ArcShadow shadow = new ArcShadow(arc);
        float arcEndAngle = startAngle + sweepAngle;
        // A negative sweep draws the arc the other way round, so the shadow faces the opposite side
        boolean reversed;
        if (sweepAngle < 0.0F) {
            reversed = true;
        } else {
            reversed = false;
        }
        // Example: start 0 and sweep −90 end at −90. Because the sweep is reversed, the shadow end
        // angle becomes (180 − 90) % 360 = 90 and the corner shadow aims at (0 + 180) % 360 = 180.
        float shadowEndAngle = reversed ? (180.0F + arcEndAngle) % 360.0F : arcEndAngle;
        addCornerShadow(reversed ? (startAngle + 180.0F) % 360.0F : startAngle);
        shadows.add(shadow);
        currentAngle = shadowEndAngle;
        double endRadians = arcEndAngle;
        // The new current point lies on the bounds' ellipse at the arc's end angle, converted from
        // degrees here. Bounds 0,0,100,100 with start 0 and sweep 90 end at (50, 100).
        currentX = (right - left) / 2.0F * (float) Math.cos(Math.toRadians(endRadians)) + (left + right) * 0.5F;
        currentY = (bottom - top) / 2.0F * (float) Math.sin(Math.toRadians(endRadians)) + (top + bottom) * 0.5F;
    }

    public final void addCornerShadow(float angle) {
        float current = currentAngle;
        if (current == angle) {
            return;
        }
        // The sweep is the turn from the current angle folded into 0–360. From 270 to 0 it is 90,
        // so a corner is added. From 0 to 270 it is 270, which is over 180, so nothing is added
        // and currentAngle keeps its old value.
        float sweep = (angle - current + 360.0F) % 360.0F;
        if (sweep > 180.0F) {
            return;
        }
        // The corner is a zero-size arc at the current point. ArcShadow.draw grows its bounds by
        // the elevation, so the corner draws a round patch of that radius.
        ArcSegment corner = new ArcSegment(currentX, currentY, currentX, currentY);
        corner.startAngle = currentAngle;
        corner.sweepAngle = sweep;
        shadows.add(new ArcShadow(corner));
        currentAngle = angle;
    }

    public final void applyToPath(Matrix transform, Path path) {
        int size = segments.size();
        for (int i = 0; i < size; i++) {
            ((Segment) segments.get(i)).apply(transform, path);
        }
    }

    public final void lineTo(float x, float y) {
        LineSegment line = new LineSegment();
        line.x = x;
        line.y = y;
        segments.add(line);
        LineShadow shadow = new LineShadow(line, currentX, currentY);
        // The edge angle is atan(dy/dx) in degrees, between −90 and 90, and the shadow angle adds
        // 270. For a vertical edge, dy/0 is ±Infinity, which gives ±90.
        float shadowStartAngle = shadow.angle() + 270.0F;
        float shadowEndAngle = shadow.angle() + 270.0F;
        addCornerShadow(shadowStartAngle);
        shadows.add(shadow);
        currentAngle = shadowEndAngle;
        currentX = x;
        currentY = y;
    }

    public final void reset(float startY, float shadowStartAngle, float shadowSweepAngle) {
        startX = 0.0F;
        this.startY = startY;
        currentX = 0.0F;
        currentY = startY;
        currentAngle = shadowStartAngle;
        endAngle = (shadowStartAngle + shadowSweepAngle) % 360.0F;
        segments.clear();
        shadows.clear();
    }

    public abstract static class Shadow {
        public static final Matrix identityMatrix = new Matrix();

        public abstract void draw(Matrix transform, ShadowRenderer renderer, int elevation, Canvas canvas);
    }

    public static final class LineShadow extends Shadow {
        public final LineSegment line;
        public final float originX;
        public final float originY;

        public LineShadow(LineSegment line, float originX, float originY) {
            this.line = line;
            this.originX = originX;
            this.originY = originY;
        }

        public final float angle() {
            LineSegment line = this.line;
            return (float) Math.toDegrees(Math.atan((line.y - this.originY) / (line.x - this.originX)));
        }

        @Override
        public final void draw(Matrix transform, ShadowRenderer renderer, int elevation, Canvas canvas) {
            LineSegment line = this.line;
            float dy = line.y - this.originY;
            float dx = line.x - this.originX;
            RectF rect = new RectF(0.0f, 0.0f, (float) Math.hypot(dy, dx), 0.0f);
            Matrix edgeTransform = new Matrix(transform);
            edgeTransform.preTranslate(this.originX, this.originY);
            edgeTransform.preRotate(this.angle());
            // The band starts as a zero-height rect as long as the edge. It is grown to the
            // elevation and moved up, ending as (0, −elevation, length, 0) in the edge's own
            // frame, which the translate and rotate above place onto the edge.
            rect.bottom += (float) elevation;
            rect.offset(0.0f, (float) (-elevation));
            int[] colors = ShadowRenderer.linearColors;
            colors[0] = renderer.colorFar;
            colors[1] = renderer.colorMid;
            colors[2] = renderer.colorNear;
            // The gradient runs from colorFar at the band's top to colorNear at the edge, using
            // the shared static colour array filled just above.
            renderer.linePaint.setShader(new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, colors, ShadowRenderer.linearPositions, Shader.TileMode.CLAMP));
            canvas.save();
            canvas.concat(edgeTransform);
            canvas.drawRect(rect, renderer.linePaint);
            canvas.restore();
        }
    }

    public static final class ArcShadow extends Shadow {
        public final ArcSegment arc;

        public ArcShadow(ArcSegment arc) {
            this.arc = arc;
        }

        @Override
        public final void draw(Matrix transform, ShadowRenderer renderer, int elevation, Canvas canvas) {
            float startAngle = this.arc.startAngle;
            float sweepAngle = this.arc.sweepAngle;
            RectF bounds = new RectF(this.arc.left, this.arc.top, this.arc.right, this.arc.bottom);
            boolean drawInside;
            if (sweepAngle < 0.0F) {
                drawInside = true;
            } else {
                drawInside = false;
            }

            Path arcPath = renderer.path;
            // A negative sweep shades inside the bounds, with colours growing stronger towards the
            // rim. Otherwise a wedge from the centre is built for clipping, the bounds grow
            // outward by the elevation, and the colours fade outward.
            if (drawInside) {
                int[] colors = ShadowRenderer.radialColors;
                colors[0] = 0;
                colors[1] = renderer.colorFar;
                colors[2] = renderer.colorMid;
                colors[3] = renderer.colorNear;
            } else {
                arcPath.rewind();
                arcPath.moveTo(bounds.centerX(), bounds.centerY());
                arcPath.arcTo(bounds, startAngle, sweepAngle);
                arcPath.close();
                bounds.inset((float) (-elevation), (float) (-elevation));
                int[] colors = ShadowRenderer.radialColors;
                colors[0] = 0;
                colors[1] = renderer.colorNear;
                colors[2] = renderer.colorMid;
                colors[3] = renderer.colorFar;
            }

            float radius = bounds.width() / 2.0F;
            if (radius <= 0.0F) {
                return;
            } else {
                // innerStop is where the shadow begins, as a fraction of the radius. Bounds 100
                // wide with elevation 10 grow to 120, so the radius is 60, innerStop is 1 − 10/60
                // ≈ 0.833 and the middle stop is ≈ 0.917.
                float innerStop = 1.0F - (float) elevation / radius;
                float[] positions = ShadowRenderer.radialPositions;
                positions[1] = innerStop;
                positions[2] = (1.0F - innerStop) / 2.0F + innerStop;
                RadialGradient gradient = new RadialGradient(bounds.centerX(), bounds.centerY(), radius, ShadowRenderer.radialColors, positions, Shader.TileMode.CLAMP);
                renderer.arcPaint.setShader(gradient);
                canvas.save();
                canvas.concat(transform);
                // The radial gradient is circular with half the width as radius, so the canvas is
                // scaled in y by height/width for non-square bounds.
                canvas.scale(1.0F, bounds.height() / bounds.width());
                if (!drawInside) {
                    canvas.clipPath(arcPath, Region.Op.DIFFERENCE);
                    canvas.drawPath(arcPath, renderer.outlinePaint);
                }

                canvas.drawArc(bounds, startAngle, sweepAngle, true, renderer.arcPaint);
                canvas.restore();
            }
        }
    }

    public static final class LineSegment extends Segment {
        public float x;
        public float y;

        @Override
        public final void apply(Matrix transform, Path path) {
            // The path is taken back to local space with the inverse, extended to the local end
            // point and transformed forward again, so x and y are always read in untransformed
            // coordinates.
            Matrix inverse = this.segmentMatrix;
            transform.invert(inverse);
            path.transform(inverse);
            path.lineTo(this.x, this.y);
            path.transform(transform);
        }
    }

    public static final class ArcSegment extends Segment {
        /**
         * A single RectF shared by all arc segments and refilled on every apply.
         */
        public static final RectF bounds = new RectF();
        @Deprecated
        public float bottom;
        @Deprecated
        public float left;
        @Deprecated
        public float right;
        @Deprecated
        public float startAngle;
        @Deprecated
        public float sweepAngle;
        @Deprecated
        public float top;

        public ArcSegment(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        @Override
        public final void apply(Matrix transform, Path path) {
            Matrix inverse = this.segmentMatrix;
            transform.invert(inverse);
            path.transform(inverse);
            RectF rect = bounds;
            rect.set(this.left, this.top, this.right, this.bottom);
            // With forceMoveTo false the arc joins the existing contour, and a line runs from the
            // current point to the arc's start.
            path.arcTo(rect, this.startAngle, this.sweepAngle, false);
            path.transform(transform);
        }
    }

    public abstract static class Segment {
        public final Matrix segmentMatrix = new Matrix();

        public abstract void apply(Matrix transform, Path path);
    }
}
