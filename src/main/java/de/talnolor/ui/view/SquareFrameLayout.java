/*
 * Makes a FrameLayout square. It first measures normally, takes the resulting width or height
 * according to calculationBase, caps that at maxSize when maxSize is positive, then measures again
 * with this size forced as exact on both axes. The setters request a new layout only when the
 * value actually changes.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import de.talnolor.common.R;

/**
 * FrameLayouts which does not respect their children sizes, but measures itself
 * with always the same width and height
 */
public class SquareFrameLayout extends FrameLayout {

    /**
     * On which value we do base the square ones, default is width
     */
    public int calculationBase;

    public int maxSize;

    public SquareFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.SquareFrameLayout, 0, 0);

        try {
            // 1 bases the square on width, which is the default, and 2 bases it on height; any
            // other value makes onMeasure throw.
            calculationBase = a.getInteger(R.styleable.SquareFrameLayout_calculationBase, 1);
            maxSize = a.getDimensionPixelSize(R.styleable.SquareFrameLayout_maxSize, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // This first pass only supplies the measured width and height to choose from; the second
        // pass below replaces them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int currWidth = getMeasuredWidth();
        int currHeight = getMeasuredHeight();

        int calcSize;
        switch (calculationBase) {
            case 1:
                calcSize = currWidth;
                break;
            case 2:
                calcSize = currHeight;
                break;
            default:
                throw new IllegalArgumentException("calculationBase had unknown value! " + calculationBase);
        }

        int size;
        // A maxSize of 0 or less means no cap. E.g. a measured width of 500 with maxSize 300 gives
        // a layout of 300 by 300.
        if (maxSize > 0) {
            size = Math.min(calcSize, maxSize);
        } else {
            size = calcSize;
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }

    public void setCalculationBase(int calculationBase) {
        if (this.calculationBase != calculationBase) {
            this.calculationBase = calculationBase;
            requestLayout();
        }
    }

    public void setMaxSize(int maxSize) {
        if (this.maxSize != maxSize) {
            this.maxSize = maxSize;
            requestLayout();
        }
    }
}
