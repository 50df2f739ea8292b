/*
 * Sizes itself around its first child plus padding and pins that child centered inside it.
 * onMeasure derives width and height from the measure modes and the desired content size.
 * applyConstraints, after the superclass constraints, ties all four edges of the child to this
 * widget.
 */
package talnolor;

import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

public final class ConstraintBarrier extends VirtualLayoutWidget {

    @Override
    public final void onMeasure(int widthMode, int widthSize, int heightMode, int heightSize) {
        int contentWidth = this.paddingLeft + this.paddingRight + 0;
        int contentHeight = this.paddingTop + this.paddingBottom + 0;
        ConstraintWidget[] constraintWidgetArr = this.widgets;
        // Only the first child counts toward the size; with no children the content is padding
        // alone.
        if (this.widgetCount > 0) {
            contentWidth += constraintWidgetArr[0].getWidth();
            contentHeight += constraintWidgetArr[0].getHeight();
        }
        int desiredWidth = Math.max(this.minWidth, contentWidth);
        int desiredHeight = Math.max(this.minHeight, contentHeight);
        // 1073741824 is the exact mode, which keeps the given size
        if (widthMode != 1073741824) {
            // Integer.MIN_VALUE is the at-most mode, so the desired size is capped by the limit:
            // desired 120 with limit 100 gives 100, desired 80 gives 80.
            if (widthMode == Integer.MIN_VALUE) {
                widthSize = Math.min(desiredWidth, widthSize);
            } else if (widthMode == 0) {
                widthSize = desiredWidth;
            } else {
                widthSize = 0;
            }
        }
        if (heightMode != 1073741824) {
            if (heightMode == Integer.MIN_VALUE) {
                heightSize = Math.min(desiredHeight, heightSize);
            } else if (heightMode == 0) {
                heightSize = desiredHeight;
            } else {
                heightSize = 0;
            }
        }
        this.measuredWidth = widthSize;
        this.measuredHeight = heightSize;
        setWidth(widthSize);
        setHeight(heightSize);
        // A solver callback is requested only when there is a child to place.
        this.needsSolverCallback = this.widgetCount > 0;
    }

    @Override
    public final void applyConstraints(RenderContext renderContext, boolean optimize) {
        super.applyConstraints(renderContext, optimize);
        if (this.widgetCount > 0) {
            ConstraintWidget constraintWidget = this.widgets[0];
            constraintWidget.resetAnchors();
            // With both opposite edges tied to this widget and a bias of 0.5 on each axis, the
            // child stays centered when its size differs from this widget's.
            constraintWidget.verticalBiasPercent = 0.5f;
            constraintWidget.horizontalBiasPercent = 0.5f;
            ConstraintAnchor.Type type = ConstraintAnchor.Type.LEFT;
            constraintWidget.connect(type, this, type, 0);
            ConstraintAnchor.Type type2 = ConstraintAnchor.Type.RIGHT;
            constraintWidget.connect(type2, this, type2, 0);
            ConstraintAnchor.Type type3 = ConstraintAnchor.Type.TOP;
            constraintWidget.connect(type3, this, type3, 0);
            ConstraintAnchor.Type type4 = ConstraintAnchor.Type.BOTTOM;
            constraintWidget.connect(type4, this, type4, 0);
        }
    }
}
