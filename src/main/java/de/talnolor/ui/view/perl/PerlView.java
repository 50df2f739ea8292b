/*
 * Draws a vertical line above and below a marker that can be a small circle or square, a large
 * circle or a gap, and shades the line according to progress. Attributes and setters write into a
 * shared PerlState; onAttachedToWindow may swap the marker anchor for one tied to a view found
 * among the ancestors, and a global layout listener tracks the view's offset and the marker's row.
 * onDraw lazily turns the progress range into a split row, applies it to every cached paint, then
 * draws the upper line, the lower line and the marker in that order. Setters that change colors,
 * progress or the marker mark the split stale with -1.
 */
package de.talnolor.ui.view.perl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;

import talnolor.MarkerAnchor;
import androidx.core.content.ContextCompat;

public class PerlView extends View {

    /**
     * Mirror the values in PerlState; the setters below write both copies.
     */
    public int minProgress = 0;
    public int maxProgress = 100;
    public int centerProgress = 50;
    public int progress = 0;

  public PerlView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public int stopMarkerResId;
    /**
     * Starts as an anchor without a reference view; onAttachedToWindow may replace it, and the
     * layout listener reads whichever instance is current.
     */
    public MarkerAnchor.Default markerHelper = new MarkerAnchor.Default(this, null);
    public final PerlState perlState;

    public enum MarkerStyle {
        NONE(0),
        BIG(1),
        SMALL(2),
        GAP(3);

        /**
         * Matches the integer of the markerStyle XML attribute; the constructor looks styles up by
         * this value.
         */
        public final int value;

        MarkerStyle(int value) {
            this.value = value;
        }
    }

    public PerlView(Context context, AttributeSet attrs, int style) {
        super(context, attrs);
        // PerlState must exist before the setters below, which all write into it.
        perlState = new PerlState(context, markerHelper);

        TypedArray styleArgs = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PerlView, 0, 0);
        try {
          int defaultColor = ContextCompat.getColor(getContext(), R.color.haf_perl_default);
          int replacementColor = ContextCompat.getColor(getContext(), R.color.haf_perl_replacement);
            TalnolorDataTypes.LineStyle defaultStyle = TalnolorDataTypes.LineStyle.SOLID;

            perlState.defaultColor = defaultColor;
            perlState.replacementColor = replacementColor;
            perlState.gradientOffset = -1;

            postInvalidate();

            // In single-color mode each of these setters replaces the attribute color with
            // defaultColor.
            setUpperLineColor(styleArgs.getColor(R.styleable.PerlView_upperLineColor, defaultColor));
            setLowerLineColor(styleArgs.getColor(R.styleable.PerlView_lowerLineColor, defaultColor));
            setMarkerColor(styleArgs.getColor(R.styleable.PerlView_markerColor, defaultColor));
            setUpperLineStyle(TalnolorDataTypes.LineStyle.getLineStyle(styleArgs.getInteger(R.styleable.PerlView_upperLineStyle, defaultStyle.getValue())));
            setLowerLineStyle(TalnolorDataTypes.LineStyle.getLineStyle(styleArgs.getInteger(R.styleable.PerlView_lowerLineStyle, defaultStyle.getValue())));

            int markerValue = styleArgs.getInteger(R.styleable.PerlView_markerStyle, MarkerStyle.NONE.value);
            // The return inside try still runs the finally block, so the TypedArray is recycled on
            // a match as well as when the exception is thrown; stopMarkerResId is read only on a
            // match and stays -1 when the attribute is absent.
            for (MarkerStyle markerStyle : MarkerStyle.values()) {
                if (markerStyle.value == markerValue) {
                    setMarkerStyle(markerStyle);
                    stopMarkerResId = styleArgs.getResourceId(R.styleable.PerlView_stopMarkerReference, -1);
                    return;
                }
            }
            throw new IllegalArgumentException("Invalid MarkerStyle! ID was " + markerValue);
        } finally {
            styleArgs.recycle();
        }
    }

    @Override
    public final int getSuggestedMinimumHeight() {
        int suggested = super.getSuggestedMinimumHeight();
        // Height must fit the small circle, or twice the line width without circles, and the large
        // circle.
        suggested = Math.max(suggested, perlState.showStopoverCircles ? perlState.minorStopSize : perlState.lineWidth * 2);
        suggested = Math.max(suggested, perlState.majorStopSize);
        return suggested;
    }

    @Override
    public final int getSuggestedMinimumWidth() {
        int suggested = super.getSuggestedMinimumWidth();
        // Without circles the small marker is a lineWidth square drawn right of the line, so half
        // the line plus the square need 1.5 line widths from the center, 3 in total.
        suggested = Math.max(suggested, perlState.showStopoverCircles ? perlState.minorStopSize : perlState.lineWidth * 3);
        suggested = Math.max(suggested, perlState.majorStopSize * 2);
        return suggested;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (stopMarkerResId != -1) {
            // Search the ancestors for the view the marker should be aligned with
            ViewParent viewParent = this.getParent();
            // Walks up while parents are ViewGroups and stops at the first ancestor whose subtree
            // holds the id, so the nearest match wins.
            while (viewParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) viewParent;
                View markerView = parent.findViewById(stopMarkerResId);
                if (markerView != null) {
                    // A TextView gets its own anchor type, any other view the generic one; the new
                    // anchor also replaces PerlState's, and its radius and row are recomputed from
                    // the marker style already set.
                    markerHelper = (markerView instanceof TextView) ? new MarkerAnchor.TextViewBased(this, markerView) : new MarkerAnchor.ViewBased(this, markerView);
                    perlState.markerLayout = markerHelper;
                    perlState.markerLayout.markerRadius = perlState.getMarkerSize() / 2;
                    perlState.markerLayout.markerY = perlState.markerLayout.computeMarkerY();
                    perlState.gradientOffset = -1;
                    break;
                }
                viewParent = parent.getParent();
            }
        }

        // Paired with the removal in onDetachedFromWindow, so each attach registers the listener
        // once.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        PerlState state = perlState;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Only a size change updates the cached center and marks the split stale, since the split
        // depends on the height.
        if (width != state.width || height != state.height) {
            state.width = width;
            state.height = height;
            state.centerX = width / 2;
            state.centerY = height / 2;

            // The anchor row is recomputed only once the anchor's view has a measured height;
            // otherwise the previous row is kept.
            if (state.markerLayout.view.getMeasuredHeight() > 0) {
                state.markerLayout.markerY = state.markerLayout.computeMarkerY();
            }

            state.gradientOffset = -1;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        PerlState state = perlState;
        int centerX = state.centerX;
        int centerY = state.centerY;
        int markerY;

        // Nothing is drawn before a measure with a non-zero size.
        if (state.width == 0 || state.height == 0) {
            return;
        }

        if (state.gradientOffset < 0) {
            // Map the progress onto a vertical position, with the center progress placed at the marker
            final int gradientOffset;
            if (state.markerStyle == MarkerStyle.NONE) {
                markerY = centerY;
            } else {
                markerY = state.markerLayout.markerY;
            }

            // max is raised to min if smaller, and a non-negative center is clamped into the
            // range; a negative center means a plain linear mapping over the whole height.
            int min = state.minProgress;
            int max = Math.max(state.maxProgress, min);
            int center = state.centerProgress < 0 ? -1 : Math.min(Math.max(state.centerProgress, min), max);
            int progress = state.progress;

            // Example: min 0, max 100, center 50, height 200, marker row 80: progress 25 gives
            // 25*80/50 = 40, progress 75 gives 80 + 25*120/50 = 140, progress 0 gives 0, which
            // removes the shader.
            if (progress <= min) {
                gradientOffset = 0;
            } else if (progress >= max) {
                gradientOffset = state.height;
            } else {
                // Division is safe here because min < progress < max, so center - min is positive
                // in the lower branch and max - center in the upper one.
                if (center < 0) {
                    gradientOffset = (progress - min) * state.height / (max - min);
                } else if (progress <= center) {
                    gradientOffset = (progress - min) * markerY / (center - min);
                } else {
                    gradientOffset = markerY + (progress - center) * (state.height - markerY) / (max - center);
                }
            }

            state.gradientOffset = gradientOffset;

            // Paints created earlier still hold the old split, so every cached paint is updated.
            for (int i = 0; i < state.paintCache.size(); i++) {
                state.applyGradient(state.paintCache.valueAt(i));
            }
        }

        if (state.upperLineStyle != TalnolorDataTypes.LineStyle.NONE) {
            int left = centerX - state.halfLineWidth;
            int right = centerX + state.halfLineWidth;
            int bottom;
            // GAP lines stop half a gap around the view's center instead of at the anchor row.
            if (state.markerStyle == PerlView.MarkerStyle.GAP) {
                markerY = centerY;
                bottom = state.disruptedGapHalf;
            } else {
                markerY = state.markerLayout.markerY;

                bottom = 0;
                switch (state.markerStyle) {
                    case BIG:
                        bottom = state.majorStopRadius - state.majorHalfStroke;
                        break;
                    case SMALL:
                        bottom = state.minorStopRadius - state.halfStrokeWidth;
                        break;
                }
            }
            // For circles the line ends inside the marker: radius 10 and half stroke 2 stop it 8
            // above the marker row; NONE runs it right to the row.
            bottom = markerY - bottom;
            if (state.upperLineStyle == TalnolorDataTypes.LineStyle.SOLID) {
                Paint paint = state.getPaint(state.upperLineColor);

                state.bounds.set(left, 0, right, bottom);

                canvas.drawRect(state.bounds, paint);
            } else if (state.upperLineStyle == TalnolorDataTypes.LineStyle.DOTTED) {
                state.drawDottedLine(canvas, 0, bottom, state.getPaint(state.upperLineColor));
            }
        }

        if (state.lowerLineStyle != TalnolorDataTypes.LineStyle.NONE) {
            int left = centerX - state.halfLineWidth;
            int right = centerX + state.halfLineWidth;

            int top;
            if (state.markerStyle == PerlView.MarkerStyle.GAP) {
                // The GAP case uses centerY directly, not the anchor row.
                top = centerY + state.disruptedGapHalf;
            } else {
                markerY = state.markerLayout.markerY;

                int offset = 0;
                switch (state.markerStyle) {
                    case BIG:
                        offset = state.majorStopRadius - state.majorHalfStroke;
                        break;
                    case SMALL:
                        offset = state.minorStopRadius - state.halfStrokeWidth;
                        break;
                }

                top = markerY + offset;
            }

            if (state.lowerLineStyle == TalnolorDataTypes.LineStyle.SOLID) {
                int bottom = state.height;
                Paint paint = state.getPaint(state.lowerLineColor);

                state.bounds.set(left, top, right, bottom);

                canvas.drawRect(state.bounds, paint);
            } else if (state.lowerLineStyle == TalnolorDataTypes.LineStyle.DOTTED) {
                state.drawDottedLine(canvas, top, state.height, state.getPaint(state.lowerLineColor));
            }
        }

        switch (state.markerStyle) {
            case NONE:
                break;
            case SMALL:
                if (state.showStopoverCircles) {
                    // Cached paints are shared by color, so the outline style set here is switched
                    // back to FILL after drawing, keeping lines of the same color solid.
                    if (!state.fillStopoverCircles) {
                        state.getPaint(state.markerColor).setStrokeWidth(state.strokeWidth);
                        state.getPaint(state.markerColor).setStyle(Paint.Style.STROKE);
                    }
                    canvas.drawCircle(centerX, state.markerLayout.markerY, state.minorStopRadius, state.getPaint(state.markerColor));
                    state.getPaint(state.markerColor).setStyle(Paint.Style.FILL);
                } else {
                    // Without circles the small marker is a lineWidth square placed right of the
                    // line and centered on the anchor row.
                    int left = centerX + state.halfLineWidth;
                    int top = state.markerLayout.markerY - state.halfLineWidth;

                    int right = left + state.lineWidth;
                    int bottom = top + state.lineWidth;

                    state.bounds.set(left, top, right, bottom);

                    canvas.drawRect(state.bounds, state.getPaint(state.markerColor));
                }
                break;
            case BIG:
                canvas.drawCircle(centerX, state.markerLayout.markerY, state.majorStopRadius, state.getPaint(state.markerColor));
                break;
            case GAP:
                // The gap is marked by a bar right of the line covering the gap's full length, in
                // a resource color whose paint is cached and shaded like the others.
                int left = centerX + state.halfLineWidth;
                int top = centerY - state.disruptedGapHalf;
                int right = left + state.lineWidth;
                int bottom = centerY + state.disruptedGapHalf;

                state.bounds.set(left, top, right, bottom);
                canvas.drawRect(
                    state.bounds,
                    state.getPaint(ContextCompat.getColor(state.context, R.color.haf_perl_line_disrupted_gap))
                );
                break;
            default:
                break;
        }
    }

    public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // Adds up the top positions of this view and each ViewGroup ancestor to get its offset
            // within the hierarchy.
            int offsetY = getTop();

            ViewParent viewParent = getParent();
            while (viewParent instanceof ViewGroup) {
                offsetY += ((ViewGroup) viewParent).getTop();
                viewParent = viewParent.getParent();
            }

            // Redraws only on a changed offset, since the dotted lines align to it.
            if (offsetY != perlState.screenTop) {
                perlState.screenTop = offsetY;
                postInvalidate();
            }

            MarkerAnchor.Default helper = markerHelper;
            // Only anchors with a reference view are re-queried; a changed row marks the split
            // stale because the center progress maps onto that row.
            if (helper.hasReference()) {
                int markerY = helper.computeMarkerY();
                if (markerY != helper.markerY) {
                    helper.markerY = markerY;
                    perlState.gradientOffset = -1;
                    postInvalidate();
                }
            }
        }
    }

    public final LayoutListener layoutListener = new LayoutListener();

    /**
     * The min, max and center setters do not redraw on their own; the new split appears on the
     * next draw.
     */
    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
        perlState.minProgress = minProgress;
        perlState.gradientOffset = -1;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        perlState.maxProgress = maxProgress;
        perlState.gradientOffset = -1;
    }

    public void setCenterProgress(int centerProgress) {
        this.centerProgress = centerProgress;
        perlState.centerProgress = centerProgress;
        perlState.gradientOffset = -1;
    }

    public final void setProgress(int progress) {
        // Unchanged progress returns early, skipping the redraw.
        if (this.progress == progress) {
            return;
        }
        this.progress = progress;
        perlState.progress = progress;
        perlState.gradientOffset = -1;
        postInvalidate();
    }

    /**
     * Sets all three colors, each forced to defaultColor in single-color mode.
     */
    public void setColor(int color) {
        perlState.upperLineColor = color;
        if (perlState.singleColor) {
            perlState.upperLineColor = perlState.defaultColor;
        }
        perlState.gradientOffset = -1;

        perlState.markerColor = color;
        if (perlState.singleColor) {
            perlState.markerColor = perlState.defaultColor;
        }
        perlState.gradientOffset = -1;

        perlState.lowerLineColor = color;
        if (perlState.singleColor) {
            perlState.lowerLineColor = perlState.defaultColor;
        }
        perlState.gradientOffset = -1;

        postInvalidate();
    }

    public void setUpperLineColor(int color) {
        perlState.upperLineColor = color;
        if (perlState.singleColor) {
            perlState.upperLineColor = perlState.defaultColor;
        }
        // The split is recomputed and applied to all cached paints on the next draw.
        perlState.gradientOffset = -1;
        postInvalidate();
    }

    /**
     * Style changes need no new split, only a redraw.
     */
    public void setUpperLineStyle(TalnolorDataTypes.LineStyle style) {
        perlState.upperLineStyle = style;
        postInvalidate();
    }

    public void setLineStyle(TalnolorDataTypes.LineStyle style) {
        perlState.upperLineStyle = style;
        perlState.lowerLineStyle = style;
        postInvalidate();
    }

    public void setMarkerColor(int color) {
        perlState.markerColor = color;
        if (perlState.singleColor) {
            perlState.markerColor = perlState.defaultColor;
        }
        perlState.gradientOffset = -1;
        postInvalidate();
    }

    public void setLowerLineColor(int color) {
        perlState.lowerLineColor = color;
        if (perlState.singleColor) {
            perlState.lowerLineColor = perlState.defaultColor;
        }
        perlState.gradientOffset = -1;
        postInvalidate();
    }

    public void setLowerLineStyle(TalnolorDataTypes.LineStyle style) {
        perlState.lowerLineStyle = style;
        postInvalidate();
    }

    public void setMarkerStyle(MarkerStyle style) {
        // Marker size depends on the style, so the anchor radius and row are recomputed only on a
        // real change, while a redraw is always posted.
        if (perlState.markerStyle != style) {
            perlState.markerStyle = style;
            MarkerAnchor markerLayout = perlState.markerLayout;
            markerLayout.markerRadius = perlState.getMarkerSize() / 2;
            markerLayout.markerY = markerLayout.computeMarkerY();
            perlState.gradientOffset = -1;
        }
        postInvalidate();
    }
}
