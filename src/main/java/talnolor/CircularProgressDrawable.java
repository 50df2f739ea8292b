/*
 * Draws an indeterminate progress ring. The ring is a stroked arc whose start trim, end trim and
 * rotation are kept in a shared RingState as fractions of a full turn, plus a whole-canvas
 * rotation in degrees. A repeating linear ValueAnimator from 0 to 1 drives it, and the constructor
 * hands its two listeners both this drawable and the RingState. applyAnimationFrame grows the arc
 * in the first half of each cycle and shrinks it in the second. start() chooses between a 666 ms
 * wind-down of an existing arc and a full 1332 ms cycle from zero, and stop() cancels and zeroes
 * everything. draw() reads the RingState on each frame.
 */
package talnolor;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * A progress drawable which draws a rotating arc, optionally with an arrow head, that grows and
 * shrinks until this drawable is stopped.
 */
public final class CircularProgressDrawable extends Drawable implements Animatable {

    /**
     * Keeps the animator's fraction proportional to elapsed time, so the only easing in the arc's
     * length comes from TRIM_INTERPOLATOR.
     */
    public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    /**
     * Eases half-cycle progress (0..1) into the arc-length factor used in applyAnimationFrame.
     */
    public static final EaseInterpolator TRIM_INTERPOLATOR = new EaseInterpolator();

    /**
     * Default colors: black
     */
    public final static int[] DEFAULT_COLORS = new int[] { Color.BLACK };
    /**
     * Shared by draw, applyAnimationFrame and both animator listeners. Being final, the listeners
     * created in the constructor keep pointing at the same state.
     */
    public final RingState ringState;

    /**
     * Read only for display density in setStrokeAndArrowSize.
     */
    public Resources resources;
    public ValueAnimator animator;

    /**
     * Whole-canvas rotation in degrees, applied in draw around the bounds centre.
     */
    public float rotation;
    /**
     * Added to the animation fraction before scaling by 216 degrees, so with offset 0 and fraction
     * 0.5 the canvas turns 108 degrees.
     */
    public float rotationOffset;

    /**
     * Whether the arc is still finishing its previous state; set to true in {@link #start()}.
     */
    public boolean shouldRestart;

    /**
     * Builds the state with one default color and a raw 2.5 px stroke, then sets up an endlessly
     * restarting 0..1 animator.
     */
    public CircularProgressDrawable(Context context) {
        this.resources = context.getResources();
        this.ringState = new RingState();
        this.ringState.colors = DEFAULT_COLORS;
        // Must follow the colors assignment, because setColorIndex reads colors[0] and would throw
        // on a null array.
        this.ringState.setColorIndex(0);
        // The stroke is set in raw pixels here; it becomes density-scaled only after setSizeType
        // or setStrokeAndArrowSize.
        this.ringState.strokeWidth = 2.5f;
        this.ringState.arcPaint.setStrokeWidth(2.5f);
        invalidateSelf();

        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new RatingAnimatorListener(this, ringState));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(LINEAR_INTERPOLATOR);
        animator.addListener(new RingCycleListener(this, ringState));
    }

    /**
     * Only in the last quarter of a cycle (fraction above 0.75) does the color blend, channel by
     * channel, from colors[colorIndex] toward the next color, with the index wrapping. For
     * example, at 0.875 the blend factor is 0.5, and a channel going from 0 to 255 becomes 0 +
     * (int)(0.5*255) = 127. With a single color the next color is the same one, so nothing
     * changes. colorIndex itself is not advanced here.
     */
    public static void updateRingColor(float interpolatedTime, RingState ringState) {
        if (interpolatedTime > 0.75f) {
            float normalized = (interpolatedTime - 0.75f) / (1f - 0.75f);
            int startColor = ringState.colors[ringState.colorIndex];
            int endColor = ringState.colors[(ringState.colorIndex + 1) % ringState.colors.length];

            // Shifting and masking with 0xFF isolates each 8-bit channel; the mask also drops the
            // sign bits that the shift copies in from the alpha byte.
            int startA = (startColor >> 24) & 0xFF;
            int startR = (startColor >> 16) & 0xFF;
            int startG = (startColor >> 8) & 0xFF;
            int startB = startColor & 0xFF;

            int endA = (endColor >> 24) & 0xFF;
            int endR = (endColor >> 16) & 0xFF;
            int endG = (endColor >> 8) & 0xFF;
            int endB = endColor & 0xFF;

            // The int cast truncates toward zero, so a falling channel ends up slightly above the
            // exact blend value.
            int a = startA + (int) (normalized * (endA - startA));
            int r = startR + (int) (normalized * (endR - startR));
            int g = startG + (int) (normalized * (endG - startG));
            int b = startB + (int) (normalized * (endB - startB));

            ringState.currentColor = (a << 24) | (r << 16) | (g << 8) | b;
        } else {
            ringState.currentColor = ringState.colors[ringState.colorIndex];
        }
    }

    /**
     * Has two modes. When shouldRestart is set, it winds the existing arc down to a sliver.
     * Otherwise it runs the normal grow-and-shrink cycle and updates the canvas rotation.
     */
    public void applyAnimationFrame(float interpolatedTime, RingState ringState, boolean isEnd) {
        if (shouldRestart) {
            updateRingColor(interpolatedTime, ringState);

            // For example, a startRotation of 0.5 gives floor(0.625) + 1 = 1.
            float rotationToMaintainQuirk = (float) (Math.floor(ringState.startRotation / 0.8f) + 1.0);
            // startTrim moves toward endTrim - 0.01 while endTrim stays fixed. For example, with
            // trims 0.2 and 0.6 at fraction 0.5, startTrim = 0.2 + (0.6 - 0.01 - 0.2) * 0.5 =
            // 0.395, and at fraction 1 it is 0.59, leaving 0.01 of a turn.
            ringState.startTrim = ringState.startTrimStart + (ringState.startTrimEnd
                    - 0.01f - ringState.startTrimStart) * interpolatedTime;
            ringState.endTrim = ringState.startTrimEnd;
            ringState.rotation = MathHelper.lerp(rotationToMaintainQuirk, ringState.startRotation,
                    interpolatedTime, ringState.startRotation);
        } else if (interpolatedTime != 1.0f || isEnd) {
            float startRotation = ringState.startRotation;
            float startTrim;
            float endTrim;
            float rotation;
            // For an interpolator output v, the arc spans 0.01 + 0.79v of a turn from a fixed
            // startTrim, so the end trim leads.
            if (interpolatedTime < 0.5f) {
                // Expansion occurs on first half of animation.
                startTrim = ringState.startTrimStart;
                endTrim = TRIM_INTERPOLATOR.getInterpolation(interpolatedTime / 0.5f) * 0.79f
                        + 0.01f + startTrim;
            } else {
                // Contraction occurs on second half of animation.
                endTrim = ringState.startTrimStart + 0.79f;
                // endTrim is now fixed 0.79 past startTrimStart, and the arc length 0.01 + 0.79(1
                // - v) shrinks as the start trim catches up.
                startTrim = endTrim - ((1.0f - TRIM_INTERPOLATOR.getInterpolation(
                        (interpolatedTime - 0.5f) / 0.5f)) * 0.79f + 0.01f);
            }
            // The arc's own rotation advances about 0.21 of a turn per cycle; for example,
            // fraction 0.5 adds 0.105.
            rotation = 0.20999998f * interpolatedTime + startRotation;
            // At fraction 1 with no offset this reaches 216 degrees.
            float groupRotation = (interpolatedTime + rotationOffset) * 216.0f;

            // These writes are what draw reads on the next frame, so invalidation has to follow
            // them.
            ringState.startTrim = startTrim;
            ringState.endTrim = endTrim;
            ringState.rotation = rotation;
            this.rotation = groupRotation;
        }
    }

    /**
     * Converts dp inputs to pixels using the display density. arrowScale holds the arc's centre
     * radius in pixels, and setting it also resets the color to index 0.
     */
    public void setStrokeAndArrowSize(float centerRadius, float strokeWidth, float arrowWidth,
                                       float arrowHeight) {
        final RingState ringState = this.ringState;
        final float density = resources.getDisplayMetrics().density;
        ringState.strokeWidth = strokeWidth * density;
        ringState.arcPaint.setStrokeWidth(ringState.strokeWidth);
        ringState.arrowScale = centerRadius * density;
        ringState.setColorIndex(0);
        // The int cast truncates; for example, 12 dp at density 2.625 gives 31.5, which becomes 31
        // px.
        ringState.arrowWidth = (int) (arrowWidth * density);
        ringState.arrowHeight = (int) (arrowHeight * density);
    }

    /**
     * Sets sizes according to a size type; 0 selects the large size.
     */
    public void setSizeType(int size) {
        // Size 0 gives radius 11, stroke 3 and arrow 12x6 (dp); any other value gives 7.5, 2.5 and
        // 10x5.
        if (size == 0) {
            setStrokeAndArrowSize(11f, 3f, 12f, 6f);
        } else {
            setStrokeAndArrowSize(7.5f, 2.5f, 10f, 5f);
        }
        invalidateSelf();
    }

    /**
     * Rotates the whole canvas, fits a square arc box at the bounds centre, draws the transparent
     * circle and the arc, then the optional arrow head at the arc's leading end.
     */
    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        canvas.save();
        canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());

        RingState ringState = this.ringState;
        RectF arcBounds = ringState.bounds;
        float arrowScale = ringState.arrowScale;
        // For example, arrowScale 22 px with a 6 px stroke gives a radius of 25.
        float arcRadius = arrowScale
                + ringState.strokeWidth / 2;
        // Used when no size has been set. The arc then fits the smaller bounds side, minus half
        // the larger of arrow width and stroke; for example, bounds of 100x80 with a 2.5 stroke
        // and no arrow give 40 - 1.25 = 38.75.
        if (arrowScale <= 0) {
            arcRadius = Math.min(bounds.width(), bounds.height()) / 2f
                    - Math.max((ringState.arrowWidth * ringState.aspectRatio) / 2f,
                    ringState.strokeWidth / 2f);
        }
        arcBounds.set(bounds.centerX() - arcRadius,
                bounds.centerY() - arcRadius,
                bounds.centerX() + arcRadius,
                bounds.centerY() + arcRadius);

        // Turns are converted to degrees; for example, startTrim 0.1 plus rotation 0.05 gives 54
        // degrees.
        float startAngle = (ringState.startTrim + ringState.rotation) * 360;
        float endAngle = (ringState.endTrim + ringState.rotation) * 360;
        float sweepAngle = endAngle - startAngle;

        // setColor also sets the paint's alpha from the color, so setAlpha must come after it for
        // the drawable alpha to apply.
        ringState.arcPaint.setColor(ringState.currentColor);
        ringState.arcPaint.setAlpha(ringState.alpha);

        // The box is shrunk by half the stroke for the background circle, then restored so the arc
        // is stroked on arcRadius.
        final float inset = ringState.strokeWidth / 2;
        arcBounds.inset(inset, inset);

        canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.width() / 2f,
                ringState.circlePaint);

        arcBounds.inset(-inset, -inset);

        // With useCenter false, only the curved stroke is drawn, not a pie wedge.
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, ringState.arcPaint);

        if (ringState.showArrow) {
            // The path is created once and reset on later frames, which avoids allocating during
            // draw.
            if (ringState.arrowPath == null) {
                ringState.arrowPath = new Path();
                ringState.arrowPath.setFillType(Path.FillType.EVEN_ODD);
            } else {
                ringState.arrowPath.reset();
            }

            final float arcMidX = arcBounds.centerX();
            final float arcMidY = arcBounds.centerY();

            final float radius = Math.min(arcBounds.width(), arcBounds.height()) / 2f;
            final float inset2 = ringState.arrowWidth * ringState.aspectRatio / 2f;
            // Builds a triangle with its base along x from 0 to the scaled arrow width and its tip
            // at half that width and the scaled arrow height.
            ringState.arrowPath.moveTo(0, 0);
            ringState.arrowPath.lineTo(ringState.arrowWidth
                    * ringState.aspectRatio, 0);
            ringState.arrowPath.lineTo((ringState.arrowWidth
                    * ringState.aspectRatio / 2), (ringState.arrowHeight
                    * ringState.aspectRatio));
            // Moves the triangle so it is centred on the arc's rightmost point (angle 0), then
            // down by half the stroke.
            final float x = arcMidX + radius - inset2;
            final float y = arcMidY;
            ringState.arrowPath.offset(x, y + ringState.strokeWidth / 2);
            ringState.arrowPath.close();

            ringState.arrowPaint.setColor(ringState.currentColor);
            ringState.arrowPaint.setAlpha(ringState.alpha);

            canvas.save();
            // Rotating by startAngle + sweepAngle (the end angle) carries the arrow from angle 0
            // to the arc's leading end.
            canvas.rotate(startAngle + sweepAngle, arcBounds.centerX(), arcBounds.centerY());
            canvas.drawPath(ringState.arrowPath, ringState.arrowPaint);
            canvas.restore();
        }

        // Matches the save at the top of draw and undoes the group rotation.
        canvas.restore();
    }

    /**
     * Alpha lives in RingState and is applied to both paints in draw.
     */
    @Override
    public int getAlpha() {
        return ringState.alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        ringState.alpha = alpha;
        invalidateSelf();
    }

    /**
     * Only the arc paint receives the filter; the arrow and circle paints keep none.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        ringState.arcPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    /**
     * Reported as translucent because most of the bounds stay transparent.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    /**
     * Cancels any running cycle and snapshots the current trims and rotation as the starting
     * values for applyAnimationFrame.
     */
    @Override
    public void start() {
        animator.cancel();
        ringState.startTrimStart = ringState.startTrim;
        ringState.startTrimEnd = ringState.endTrim;
        ringState.startRotation = ringState.rotation;

        // If a visible arc remains, a half-length 666 ms wind-down runs. An empty arc instead
        // restarts from zero with the first color over a full 1332 ms cycle.
        if (ringState.endTrim != ringState.startTrim) {
            shouldRestart = true;
            animator.setDuration(666L);
            animator.start();
        } else {
            ringState.setColorIndex(0);

            ringState.startTrimStart = 0;
            ringState.startTrimEnd = 0;
            ringState.startRotation = 0;
            ringState.startTrim = 0;
            ringState.endTrim = 0;
            ringState.rotation = 0;
            animator.setDuration(1332L);
            animator.start();
        }
    }

    /**
     * Cancels the animator, zeroes the canvas rotation, hides the arrow and resets color, trims
     * and rotation, so the next draw shows nothing of the arc.
     */
    @Override
    public void stop() {
        animator.cancel();
        rotation = 0;
        if (ringState.showArrow) {
            ringState.showArrow = false;
        }
        ringState.setColorIndex(0);
        ringState.startTrimStart = 0;
        ringState.startTrimEnd = 0;
        ringState.startRotation = 0;
        ringState.startTrim = 0;
        ringState.endTrim = 0;
        ringState.rotation = 0;
        invalidateSelf();
    }

    /**
     * Mutable ring parameters shared between animation and drawing. Trims and rotations are
     * fractions of a turn; the start* fields hold the snapshot taken in start().
     */
    public final static class RingState {
        /**
         * Reused for every draw so no RectF is allocated per frame.
         */
        public final RectF bounds = new RectF();
        public final Paint arcPaint = new Paint();
        public final Paint arrowPaint = new Paint();
        public final Paint circlePaint = new Paint();
        public float startTrim = 0.0f;
        public float endTrim = 0.0f;
        public float rotation = 0.0f;
        public float strokeWidth = 5.0f;
        /**
         * Ranges 0..255 and overrides the alpha taken from the current color at draw time.
         */
        public int alpha = 255;
        public int[] colors;
        public int colorIndex;
        public int currentColor;
        public float startTrimStart;
        public float startTrimEnd;
        public float startRotation;
        public boolean showArrow;
        public Path arrowPath;
        public float arrowScale;
        public int arrowWidth;
        public int arrowHeight;
        /**
         * Scales both the arrow's width and its height when the arrow path is built.
         */
        public float aspectRatio = 1.0f;

        /**
         * The square cap extends each arc end by half the stroke width. The circle paint is
         * transparent, so the background circle is invisible.
         */
        public RingState() {
            arcPaint.setStrokeCap(Paint.Cap.SQUARE);
            arcPaint.setAntiAlias(true);
            arcPaint.setStyle(Paint.Style.STROKE);
            arrowPaint.setStyle(Paint.Style.FILL);
            arrowPaint.setAntiAlias(true);
            circlePaint.setColor(Color.TRANSPARENT);
        }

        /**
         * @param index index into the color array of the color to display
         */
        public void setColorIndex(int index) {
            // colors must be non-null and index within range, or this throws. currentColor updates
            // at once, without waiting for the next frame.
            this.colorIndex = index;
            this.currentColor = this.colors[colorIndex];
        }
    }
}
