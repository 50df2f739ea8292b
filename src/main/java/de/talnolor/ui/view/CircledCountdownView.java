/*
 * Draws a ring-shaped progress indicator. Every constructor reads the styled attributes into the
 * angles, the stroke width and two stroke paints. onMeasure picks a square size and fits the arc
 * rectangle inside it, leaving room for the stroke. onDraw strokes the whole track and then the
 * filled share over it. setValues clamps its input, stores the ratio in progress and requests a
 * redraw, so progress stays between 0 and 1.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.common.R;

/**
 * Displays a ring spanning {@link #arcAngle} degrees, of which a part proportional to the progress value is filled.
 */
public class CircledCountdownView extends View {

    /**
     * Stroke paint for the unfilled track; created in readAttributes, which every constructor
     * calls.
     */
    protected Paint emptyPaint; // paint object for empty part
    /**
     * Copy of emptyPaint's stroke settings that differs only in colour; drawn second so the fill
     * covers the track.
     */
    protected Paint fillPaint;  // paint object for filling part
    /**
     * Replaced in readAttributes by the attribute or the dimension resource, so the 8 here never
     * reaches a paint.
     */
    private float strokeWidth = 8; // stroke width in pixel

    /**
     * Sweep of the full track in degrees; the fill sweeps this times progress.
     */
    protected float arcAngle = 360; // arc angle in degrees
    /**
     * Start angle of both arcs, where drawArc puts 0 at three o'clock and turns clockwise, so 270
     * is the top.
     */
    protected float baseAngle = 270; // start base angle
    /**
     * Fraction from 0 to 1, written only by setValues; it starts at 0, so nothing is filled before
     * the first call.
     */
    protected float progress;
    /**
     * Recomputed on every onMeasure; drawArc reads it in onDraw.
     */
    protected RectF arcRect = new RectF();



    public CircledCountdownView(Context context) { super(context); readAttributes(null); }


    public CircledCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }


    public CircledCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }


    private void readAttributes(AttributeSet attrs) {
        int color, emptyColor;
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CircledCountdownView, 0, 0);

        try {
            // Only values above 360 are capped, since a longer sweep would overlap the full ring;
            // smaller values pass as they are.
            arcAngle = a.getFloat(R.styleable.CircledCountdownView_arc, 360);
            if (arcAngle > 360) {
                arcAngle = 360;
            }

            // The Java remainder keeps the sign, so 450 becomes 90 while -90 stays -90.
            baseAngle = a.getFloat(R.styleable.CircledCountdownView_base, 270) % 360;
            // getDimension returns pixels, so strokeWidth can feed setStrokeWidth directly.
            strokeWidth = a.getDimension(R.styleable.CircledCountdownView_circleStrokeWidth, getContext().getResources().getDimension(R.dimen.haf_tiny));
            emptyColor = a.getColor(R.styleable.CircledCountdownView_circleEmptyColor, ContextCompat.getColor(getContext(), R.color.haf_transparent));
            color = a.getColor(R.styleable.CircledCountdownView_circleFillColor, ContextCompat.getColor(getContext(), R.color.haf_primary));

        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            a.recycle();
        }

        emptyPaint = new Paint();
        emptyPaint.setStrokeWidth(strokeWidth);
        emptyPaint.setAntiAlias(true);
        emptyPaint.setStyle(Paint.Style.STROKE);

        // Copied before either colour is set, so both paints share stroke width, anti-aliasing and
        // style and differ only in colour.
        fillPaint = new Paint(emptyPaint);
        emptyPaint.setColor(emptyColor);
        fillPaint.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Try for a width based on our minimum
        int minw = getSuggestedMinimumWidth();
        int minh = getSuggestedMinimumHeight();


        int specModeW = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);

        int specModeH = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeH = MeasureSpec.getSize(heightMeasureSpec);

        int chosenWidth;
        switch (specModeW) {
            case MeasureSpec.UNSPECIFIED:
                chosenWidth = minw;
                break;

            case MeasureSpec.EXACTLY:
                chosenWidth = specSizeW;
                break;

            case MeasureSpec.AT_MOST:
                // AT_MOST takes the smaller of the minimum and the limit, so the view stays at its
                // suggested minimum unless the parent asks EXACTLY; for example, min 48 and limit
                // 200 give 48.
                chosenWidth = Math.min(minw, specSizeW);
                break;

            default:
                chosenWidth = minw;
                break;
        }

        int chosenHeight;
        switch (specModeH) {
            case MeasureSpec.UNSPECIFIED:
                chosenHeight = minh;
                break;

            case MeasureSpec.EXACTLY:
                chosenHeight = specSizeH;
                break;

            case MeasureSpec.AT_MOST:
                chosenHeight = Math.min(minh, specSizeH);
                break;

            default:
                chosenHeight = minh;
                break;
        }

        // Forces a square on the shorter side: 200 by 120 becomes 120 by 120.
        int w = Math.min(chosenWidth, chosenHeight);
        int h = w;

        setMeasuredDimension(w, h);


        // on measure, update arc rect bounds
        float maxDiameter = Math.min(getMeasuredWidth() - strokeWidth,  getMeasuredHeight() - strokeWidth);
        // Half a stroke is kept free on each side; with 120 px and stroke 8 the diameter is 112,
        // the radius 56 and the rect spans 4 to 116. The centre uses integer division, so 121
        // gives a centre of 60.
        float radius = maxDiameter/2;
        arcRect.set(
                getMeasuredWidth()/2 -   radius,
                getMeasuredHeight()/2 - radius,
                getMeasuredWidth()/2 + radius,
                getMeasuredHeight()/2 + radius);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is drawn first and the fill second, so the fill covers the track where they
        // overlap.
        canvas.drawArc(arcRect, baseAngle, arcAngle, false, emptyPaint);
        // Progress scales the sweep: arc 360, base 270 and progress 0.25 fill 90 degrees clockwise
        // from the top.
        canvas.drawArc(arcRect, baseAngle, (arcAngle * progress), false, fillPaint);
    }

    /** Takes a value upto given full value and calculates and updates the progress. */
    public void setValues(int value, int fullValue) {
        // Zero is rejected along with negatives, which also keeps the division below from dividing
        // by zero.
        if (fullValue <= 0) {
            throw new IllegalArgumentException("full value may not be negative");
        }

        // Out-of-range values are clamped into 0 to fullValue instead of rejected, so progress
        // never leaves 0 to 1.
        if (value < 0) {
            value = 0;
        }

        if (value > fullValue) {
            value = fullValue;
        }

        // The cast comes before the division so 3 of 12 gives 0.25 instead of integer 0.
        progress = (float) value / fullValue;
        // postInvalidate queues the redraw, so setValues may be called off the UI thread.
        postInvalidate();
    }

}
