/*
 * A single-child overlay that places a tooltip bubble beside a target rectangle. onLayout picks a
 * side above or below the target, limits the bubble by the system insets, and chooses left, centre
 * or right placement. dispatchDraw dims the area behind the bubble, outlines the target, and draws
 * a triangle pointer after the child. Touch handling depends on blockUiMode. Unhandled touches and
 * key events go to the residual listener, which must be a TooltipTouchListener because of the
 * casts.
 */
package de.talnolor.tooltip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import de.talnolor.android.tooltips.R;

import talnolor.DimmerStyle;
import talnolor.TrianglePointer;
import androidx.core.view.WindowInsetsCompat;

public class TooltipView extends ViewGroup {

    /**
     * Set only in onApplyWindowInsets. onLayout reads it outside edit mode, so insets must arrive
     * before the first layout.
     */
    public WindowInsetsCompat windowInsets;
    /**
     * onLayout compares it with layout bounds. onTouchEvent compares it with raw screen touch
     * coordinates.
     */
    public Rect target;
    /**
     * 0 means choose in onLayout and is replaced by 1 (above the target) or 2 (below). 2 and 4
     * anchor the child to the top of the free area; other values anchor it to the bottom.
     */
    public int alignment;
    public int horizontalGravity;
    /**
     * Positive top padding plus margin when top-anchored, otherwise negative bottom padding plus
     * margin. It also shifts the pointer in dispatchDraw.
     */
    public int childOffset;
    public TrianglePointer pointer;
    public DimmerStyle dimmer;
    public String tooltipKey;
    /**
     * 1 forwards touches only around the target, 2 never handles touches, and other values forward
     * everything to the listener.
     */
    public int blockUiMode = 0;
    public ResidualEventsListener residualEventsListener;

    public TooltipView(
            Context context,
            AttributeSet attrs) {
        super(context, attrs, 0, 0);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TooltipView, 0, 0);

        // Missing attributes default to 0: automatic side, automatic gravity and full forwarding.
        setAlignment(a.getInt(R.styleable.TooltipView_alignment, 0));
        setHorizontalGravity(a.getInt(R.styleable.TooltipView_horizontalGravity, 0));
        setBlockUiMode(a.getInt(R.styleable.TooltipView_blockUiMode, 0));

        a.recycle();
    }

    public void setOnResidualEventsListener(
            ResidualEventsListener listener) {
        residualEventsListener = listener;
    }

    public void setTarget(
            Rect rect) {
        target = rect;
    }

    public void setAlignment(
            int alignment) {
        this.alignment = alignment;
    }

    public void setHorizontalGravity(
            int horizontalGravity) {
        this.horizontalGravity = horizontalGravity;
    }

    public void setBlockUiMode(
            int blockUiMode) {
        this.blockUiMode = blockUiMode;
    }

    public void setPointer(
            TrianglePointer pointer) {
        this.pointer = pointer;
    }

    public void setDimmer(
            DimmerStyle dimmer) {
        this.dimmer = dimmer;
    }

    public void setTooltipKey(
            String key) {
        tooltipKey = key;
    }

    @Override
    public final void addView(
            View child,
            int index,
            ViewGroup.LayoutParams params) {
        // measure and layout only use child 0, so a second child is refused.
        if (getChildCount() > 0) {
            throw new IllegalStateException(getClass().getSimpleName() + " Can only have one child");
        }
        super.addView(child, index, params);
    }

    @Override
    public final boolean checkLayoutParams(
            ViewGroup.LayoutParams p) {
        // The casts to MarginLayoutParams in measure and layout rely on this check and on the
        // generateLayoutParams overrides.
        return p instanceof MarginLayoutParams;
    }

    @Override
    public final void onMeasure(
            int widthMeasureSpec,
            int heightMeasureSpec) {
        int childState = 0;

        int maxWidth = getPaddingLeft() + getPaddingRight();
        int maxHeight = getPaddingTop() + getPaddingBottom();

        if (target != null && pointer != null) {
            // Pointer height is reserved only when both a target and a pointer exist.
            maxHeight += pointer.height;
        }

        if (getChildCount() != 0) {
            final View child = getChildAt(0);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // The running total is added again. With 10+10 padding and a 100-wide child, width
                // is 20 + max(20, 100) = 120.
                maxWidth += Math.max(
                        maxWidth,
                        child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                maxHeight += Math.max(
                        maxHeight,
                        child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                // The height state is shifted into its own bits below, as resolveSizeAndState
                // expects.
                childState = combineMeasuredStates(childState, child.getMeasuredState());
            }
        }

        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

        setMeasuredDimension(
                resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
                resolveSizeAndState(
                        maxHeight,
                        heightMeasureSpec,
                        childState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    @Override
    public final void onLayout(
            boolean changed,
            int l,
            int t,
            int r,
            int b) {
        if (getChildCount() == 0) {
            return;
        }

        final View child = getChildAt(0);
        if (child.getVisibility() == GONE) {
            return;
        }

        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        int parentTop = t;
        int parentBottom = b;

        // In edit mode windowInsets is never read, and the child is placed in the raw bounds.
        if (!isInEditMode()) {
            // space to keep free at the bottom of the available area
            int bottomSpace;
            if (target == null) {
                parentTop += windowInsets.getSystemWindowInsets().top;
                bottomSpace = windowInsets.getSystemWindowInsets().bottom;
            } else {
                // Example: bounds 0..1000, target 500..600, child 300, top inset 50, no padding or
                // margin. Needed height is 350, which is below the 400 free below, so the child
                // goes below. With a 400 child, 450 does not fit below, and above (500) exceeds
                // below (400), so it goes above. The choice replaces 0 and sticks for later
                // layouts.
                if (alignment == 0) {
                    int neededViewHeight = child.getMeasuredHeight() + windowInsets.getSystemWindowInsets().top;
                    int neededTooltipHeight = getPaddingTop() + neededViewHeight + lp.topMargin;

                    int spaceBelowTarget = parentBottom - target.bottom;
                    int spaceAboveTarget = target.top - parentTop;

                    if (neededTooltipHeight < spaceBelowTarget || spaceAboveTarget <= spaceBelowTarget) {
                        setAlignment(2);
                    } else {
                        setAlignment(1);
                    }
                }

                // The float height is truncated to whole pixels.
                int pointerHeight = pointer == null ? 0 : (int) pointer.height;

                // Above: from the top inset down to the target, keeping pointer height free at the
                // bottom. Below: starting one pointer height under the target, down to the bottom
                // inset.
                if (alignment == 1) {
                    parentTop += windowInsets.getSystemWindowInsets().top;
                    parentBottom = target.top;
                    bottomSpace = pointerHeight;
                } else {
                    parentTop = target.bottom + pointerHeight;
                    bottomSpace = windowInsets.getSystemWindowInsets().bottom;
                }
            }
            parentBottom -= bottomSpace;
        }

        final int width = child.getMeasuredWidth();
        final int height = child.getMeasuredHeight();

        final int parentLeft = getPaddingLeft() + l + lp.leftMargin;
        final int parentRight = r - getPaddingRight() - lp.rightMargin;

        childOffset = alignment == 4 || alignment == 2 ?
                getPaddingTop() + lp.topMargin :
                -getPaddingBottom() - lp.bottomMargin;

        // Top-anchored children start at parentTop plus the offset; others end at parentBottom
        // plus the negative offset. Both edges are clamped to the free area, so a too-tall child
        // is cut short at the bottom.
        final int childTop = Math.max(parentTop, alignment == 4 || alignment == 2 ?
                childOffset + parentTop :
                childOffset + parentBottom - height);
        final int childBottom = Math.min(parentBottom, height + childTop);

        // 1 is centre, 2 is left and 3 is right. Automatically, with width 900 and l 0, a target
        // centre of 200 (< 300) gives left, and 700 (>= 600) gives right.
        int computedHorizontalGravity = 1;
        if (horizontalGravity != 0) {
            computedHorizontalGravity = horizontalGravity;
        } else if (target != null) {
            int width_ = r - l;
            int centerX = (target.left + target.right) / 2;
            if (centerX > l) {
                if (centerX < width_ / 3) {
                    computedHorizontalGravity = 2;
                } else if (centerX >= (width_ / 3 * 2) && centerX < r) {
                    computedHorizontalGravity = 3;
                }
            }
        }

        final int childLeft;
        final int childRight;
        switch (computedHorizontalGravity) {
            case 2:
                // Starts at the left padding plus margin, and is clamped to stay within l and r.
                childLeft = Math.max(l, parentLeft);
                childRight = Math.min(r, childLeft + width);
                break;
            case 3:
                childRight = Math.min(r, parentRight);
                childLeft = Math.max(l, childRight - width);
                break;
            default:
                int center;
                if (target != null) {
                    // Centres the child on the target. A target spanning 400..500 with a 200-wide
                    // child gives (900 - 200) / 2 = 350, not less than parentLeft.
                    center = (target.right + target.left - width) / 2;
                } else {
                    center = (r + l - width) / 2;
                }
                childLeft = Math.max(parentLeft, center);
                childRight = Math.min(parentRight, childLeft + width);
                break;
        }

        child.layout(childLeft, childTop, childRight, childBottom);
    }

    @Override
    public final void dispatchDraw(
            Canvas canvas) {
        // The dimmer colour fills the whole canvas first, then a rounded rect around the target,
        // grown by the padding, is drawn with the dimmer's paint.
        if (target != null && dimmer != null) {
            DimmerStyle dimmerStyle = dimmer;
            canvas.drawColor(dimmerStyle.color);
            RectF targetArea = new RectF(target);
            float padding = dimmerStyle.padding;
            targetArea.set(targetArea.left - padding, targetArea.top - padding, targetArea.right + padding, targetArea.bottom + padding);
            canvas.drawRoundRect(targetArea, dimmerStyle.cornerRadius, dimmerStyle.cornerRadius, dimmerStyle.paint);
        }
        // The child draws after the dimmer so it is not dimmed. The pointer draws last, on top of
        // everything.
        super.dispatchDraw(canvas);
        if (target != null && pointer != null) {
            Rect translatedTarget = new Rect(target);
            translatedTarget.offset(0, childOffset);
            TrianglePointer trianglePointer = pointer;
            Path path = new Path();
            float centerX = (translatedTarget.right + translatedTarget.left) / 2.0F;
            // The apex sits at the middle of the target's edge, with the base one pointer height
            // away. It sits at the bottom edge unless the alignment is 1.
            if (alignment != 1) {
                // pointer below the target, pointing up
                path.moveTo(centerX - trianglePointer.width / 2.0F, translatedTarget.bottom + trianglePointer.height);
                path.lineTo(centerX, translatedTarget.bottom);
                path.lineTo(trianglePointer.width / 2.0F + centerX, translatedTarget.bottom + trianglePointer.height);
            } else {
                // pointer above the target, pointing down
                path.moveTo(centerX - trianglePointer.width / 2.0F, translatedTarget.top - trianglePointer.height);
                path.lineTo(centerX, translatedTarget.top);
                path.lineTo(trianglePointer.width / 2.0F + centerX, translatedTarget.top - trianglePointer.height);
            }
            path.close();
            canvas.drawPath(path, trianglePointer.paint);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(
            KeyEvent event) {
        if (residualEventsListener != null) {
            // With a listener set, key events go to its window's decor view instead of this view.
            return ((TooltipTouchListener) residualEventsListener).window.getDecorView().dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(
            MotionEvent ev) {
        if (super.onTouchEvent(ev)) {
            return true;
        }

        if (blockUiMode == 2) {
            // do not handle any touch events
            return false;
        } else if (blockUiMode == 1 && target != null) {
            // block touch events when not touching the target
            if (residualEventsListener == null) {
                return false;
            }

            // Raw coordinates are screen-relative, matching how the target is compared here.
            if (target.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                // touching target => forward down and up events to residualEventsListener
                if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP) {
                    return ((TooltipTouchListener) residualEventsListener).dispatchResidualTouch(ev);
                }
                return true;
            } else {
                // touching outside of target => forward cancel event only to residualEventsListener
                ev.setAction(MotionEvent.ACTION_CANCEL);
                return ((TooltipTouchListener) residualEventsListener).dispatchResidualTouch(ev);
            }
        }

        if (getChildCount() > 0) {
            final View child = getChildAt(0);
            final Rect hitRect = new Rect();
            child.getGlobalVisibleRect(hitRect);

            final boolean withinBounds = hitRect.contains((int) ev.getX(), (int) ev.getY());
        }

        // Mode 0, and mode 1 without a target, forward every unhandled event unchanged.
        if (residualEventsListener != null) {
            return ((TooltipTouchListener) residualEventsListener).dispatchResidualTouch(ev);
        }

        return false;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(
            WindowInsets insets) {
        // Stored before super so onLayout can read the system insets.
        windowInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, null);
        return super.onApplyWindowInsets(insets);
    }

    public interface ResidualEventsListener {
        boolean dispatchResidualTouch(MotionEvent event);
    }
}
