/*
 * Lays out a content view over one or two side views and lets the user drag the content sideways
 * with a ViewDragHelper to reveal the end view (dragging left), the start view (dragging right) or
 * either one. onFinishInflate assigns the children by count and swipe type, onLayout positions
 * them, and updateRects then records the content's rest, start-open and end-open positions. The
 * drag callback clamps the content between those positions and settles it on release. openStart,
 * openEnd and closeContent animate the content to a stored rect, and computeScroll keeps that
 * animation running frame by frame. The listener is notified through a posted runnable when the
 * content reaches an open position.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

import androidx.customview.widget.ViewDragHelper;
import talnolor.TaskRunnable;
import androidx.core.view.ViewCompat;
import java.util.concurrent.atomic.AtomicBoolean;

public class HorizontalSwipeLayout extends ViewGroup {

    public static final int STATE_IDLE = 0;

    public View startView;
    public Rect startRect = new Rect();

    public View endView;

    public Rect endRect = new Rect();
    public View contentView;
    public Rect restRect = new Rect();

    public Rect endHitRect = new Rect();

    public Rect startHitRect = new Rect();

    public boolean swipeEnabled = true;

    /**
     * Bit flags: 1 enables revealing the end view, 2 the start view, and 3 both; the constructor
     * reads the value from the swipe_type attribute and swaps 1 and 2 for right-to-left layouts.
     */
    public int swipeType = 1;
    /**
     * Fling threshold in dp per second; onViewReleased compares it with the release velocity after
     * converting that velocity from pixels.
     */
    public int minVelocity = 600;
    /**
     * Direction of the current drag: 1 towards the end view, 2 towards the start view. For swipe
     * type 3 it is chosen in clampViewPositionHorizontal, and onViewReleased reads it to pick the
     * target.
     */
    public int currentState = 1;

    public ViewDragHelper dragHelper;

    public OnSwipeListener swipeListener = null;
    /**
     * Open distance in pixels (8dp by default) that the revealed side must exceed before a fling,
     * rather than the position, decides the outcome.
     */
    public int minDragDistance;
    /**
     * compareAndSet makes the check and the set one step, so reaching an open position posts a
     * single notification until the flag is cleared again.
     */
    public AtomicBoolean listenerNotified = new AtomicBoolean(false);

    public HorizontalSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalSwipeLayout, 0, 0);
            swipeType = a.getInt(R.styleable.HorizontalSwipeLayout_swipe_type, 1);
            minVelocity = a.getInt(R.styleable.HorizontalSwipeLayout_min_velocity, 600);
            minDragDistance = a.getDimensionPixelSize(R.styleable.HorizontalSwipeLayout_min_drag_distance, AppUtils.dpToPx(context, 8f));
            a.recycle();
        } else {
            minDragDistance = AppUtils.dpToPx(context, 8f);
        }

        if (AppUtils.isRtl(context)) {
            // swap start and end swiping for right-to-left layouts
            if (swipeType == 1) {
                swipeType = 2;
            } else if (swipeType == 2) {
                swipeType = 1;
            }
        }

        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View captuedChild, int pointerId) {
                // Only the content view is ever dragged; the side views stay where onLayout put
                // them and are uncovered as the content moves away.
                return swipeEnabled && captuedChild == contentView;
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // state 1: the view is being dragged
                if (state == 1) {
                    // Once dragging starts, an enclosing scroller is kept from intercepting the
                    // rest of the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                if (getChildCount() == 1) {
                    // With only a content child there is nothing to reveal, so left minus dx keeps
                    // the content at its current left edge.
                    return left - dx;
                }

                // For type 3 the direction follows the content's side of rest: with rest 0, a
                // proposed left of 30 gives state 2 and -30 gives state 1; exactly at rest the
                // sign of dx decides.
                if (swipeType == 3) {
                    if (left > restRect.left) {
                        currentState = 0x2;
                    } else if (left < restRect.left) {
                        currentState = 0x1;
                    } else {
                        if (dx > 0) {
                            currentState = 0x2;
                        } else {
                            currentState = 0x1;
                        }
                    }
                } else {
                    currentState = swipeType;
                }

                switch (currentState) {
                    case 0x1:
                        // Clamps left between one end-view width left of the right-aligned content
                        // position and that position itself; e.g. width 400, no padding, content
                        // 400 and end view 100 give -100 to 0.
                        int widthRight = getWidth() - endView.getWidth() - contentView.getWidth() - getPaddingRight();
                        int maxLeft = Math.max(left, widthRight);
                        int minLeft = getWidth() - contentView.getWidth() - getPaddingRight();
                        left = Math.min(maxLeft, minLeft);
                        if (startView != null) {
                            // Only the side being revealed is visible; the GONE side view is also
                            // skipped by onMeasure.
                            startView.setVisibility(View.GONE);
                        }
                        if (endView != null) {
                            endView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 0x2:
                        // Clamps left between the left padding and one start-view width past it;
                        // e.g. padding 0 and a start view 120 wide allow 0 to 120.
                        int widthLeft = startView.getWidth();
                        int maxRight = widthLeft + getPaddingLeft();
                        minLeft = Math.max(left, getPaddingLeft());
                        left = Math.min(minLeft, maxRight);
                        if (startView != null) {
                            startView.setVisibility(View.VISIBLE);
                        }
                        if (endView != null) {
                            endView.setVisibility(View.GONE);
                        }
                        break;
                }
                return left;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                if (child == contentView) {
                    // A nonzero range lets ViewDragHelper treat horizontal movement on the content
                    // as a possible drag once it passes the touch slop; other children report 0.
                    return 1000;
                }

                return 0;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // notify the listener once the content reached the open position
                if (changedView == contentView && swipeListener != null) {
                    // For type 2 the open position is startRect.left, reached while moving right;
                    // every other type checks endRect.left while moving left.
                    if (swipeType == 2) {
                        if (left >= startRect.left && listenerNotified.compareAndSet(false, true)) {
                            // The listener runs later from the view's message queue instead of
                            // inside the drag callback.
                            post(new SwipeNotificationRunnable(HorizontalSwipeLayout.this));
                        }
                    } else if (left <= endRect.left && listenerNotified.compareAndSet(false, true)) {
                        post(new SwipeNotificationRunnable(HorizontalSwipeLayout.this));
                    }
                }
                ViewCompat.postInvalidateOnAnimation(HorizontalSwipeLayout.this);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // The velocity arrives in pixels per second and is converted to dp, so minVelocity
                // does not depend on screen density.
                float velocityDp = AppUtils.pxToDp(getContext(), xvel);

                int dist;
                if (currentState == 0x1) {
                    // dist is the width of the side being revealed in the current direction; e.g.
                    // rest 0 and endRect.left -100 give 100.
                    dist = Math.abs(restRect.left - endRect.left);
                } else {
                    dist = Math.abs(restRect.left - startRect.left);
                }

                // user "threw" an open/close intent, so use velocity for the decision and ignore everything else.
                if (dist > minDragDistance) {
                    // Any state other than 2 treats a leftward fling beyond minVelocity as open
                    // and a rightward one as close; slower releases fall through to the position
                    // check below.
                    if (currentState != 0x2) {
                        // when swiping to the end..
                        if (velocityDp < -minVelocity) {
                            // left-flick opens the end view
                            openEnd();
                            return;
                        } else if (velocityDp > minVelocity) {
                            closeContent();
                            // right-flick closes the item
                            return;
                        }
                    } else {
                        // Swiping behave a bit different when swiping to the start
                        if (velocityDp > minVelocity) {
                            // right-flick opens the start view
                            openStart();
                            return;
                        } else if (velocityDp < -minVelocity) {
                            closeContent();
                            // left-flick closes the item
                            return;
                        }
                    }
                }

                // If opened far enough, "snap" open.
                if (Math.abs(releasedChild.getLeft()) <= restRect.left + dist / 2) {
                    closeContent();
                } else {
                    if (currentState == 0x2) {
                        openStart();
                    } else {
                        openEnd();
                    }
                }
            }
        });
    }

    /**
     * @see ViewDragHelper#smoothSlideViewTo(View, int, int)
     */
    public final void closeContent() {
        // The slide only advances through computeScroll, which the invalidation below triggers.
        dragHelper.smoothSlideViewTo(contentView, restRect.left, restRect.top);
        ViewCompat.postInvalidateOnAnimation(this);

        // With nothing revealed, both side views and their descendants are hidden from
        // accessibility services.
        if (endView != null) {
            endView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
        if (startView != null) {
            startView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    /**
     * Updates the rects for different positions
     */
    public final void updateRects() {
        // This runs at the end of onLayout, so after each layout the rects match where the content
        // was placed.
        restRect.left = contentView.getLeft();
        restRect.right = contentView.getRight();
        endRect.top = startRect.top = restRect.top = contentView.getTop();
        endRect.bottom = startRect.bottom = restRect.bottom = contentView.getBottom();

        if (swipeEnabled) {
            if (startView != null) {
                // The start rect is the rest rect shifted right by the start view's width, and the
                // end rect is shifted left by the end view's width; e.g. rest left 0 and an end
                // view 100 wide give endRect.left -100.
                startRect.left = restRect.left + startView.getWidth();
                startRect.right = restRect.right + startView.getWidth();
                startView.getHitRect(startHitRect);
            }

            if (endView != null) {
                endRect.left = restRect.left - endView.getWidth();
                endRect.right = restRect.right - endView.getWidth();
                endView.getHitRect(endHitRect);
            }
        } else {
            // With swiping disabled the start rect collapses onto rest, and the end rect keeps its
            // earlier values.
            startRect.left = restRect.left;
            startRect.right = restRect.right;
        }
    }

    /**
     * Slides the content to reveal the start view
     *
     * @see ViewDragHelper#smoothSlideViewTo(View, int, int)
     */
    public final void openStart() {
        // Types 2 and 3 have bit 2 set; for type 1 this call does nothing.
        if ((swipeType & 0x2) == 0) {
            return;
        }

        dragHelper.smoothSlideViewTo(contentView, startRect.left, startRect.top);
        ViewCompat.postInvalidateOnAnimation(this);

        if (endView != null) {
            endView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
        if (startView != null) {
            startView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the content one step of the slide started by smoothSlideViewTo
        // and returns true while it is still moving, so another frame is requested until the
        // content settles.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Slides the content to reveal the end view
     *
     * @see ViewDragHelper#smoothSlideViewTo(View, int, int)
     */
    public final void openEnd() {
        if ((swipeType & 0x1) == 0) {
            return;
        }
        dragHelper.smoothSlideViewTo(contentView, endRect.left, endRect.top);
        ViewCompat.postInvalidateOnAnimation(this);


        if (endView != null) {
            endView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        if (startView != null) {
            startView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Revealing both sides needs a start view, an end view and a content view, so type 3 with
        // fewer than three children fails at inflation.
        if (getChildCount() < 3 && swipeType == 3) {
            throw new RuntimeException("3 views must be given when both swipe types are set");
        }

        // Children are taken by position: a single child is the content; with two, the first is
        // the end view for type 1 or the start view for type 2, and the second is the content;
        // with three, the order is start, end, content.
        if (getChildCount() == 1) {
            contentView = getChildAt(0);
        } else if (getChildCount() == 2) {
            if ((swipeType & 0x1) != 0) {
                endView = getChildAt(0);
            }
            if ((swipeType & 0x2) != 0) {
                startView = getChildAt(0);
            }
            contentView = getChildAt(1);
        } else if (getChildCount() == 3) {
            startView = getChildAt(0);
            endView = getChildAt(1);
            contentView = getChildAt(2);
        }

        if (endView != null) {
            endView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
        if (startView != null) {
            startView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentHeight = 0;
        int contentWidth = 0;
        int childCount = this.getChildCount();
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);

        for (int index = 0; index < childCount; ++index) {
            View child = this.getChildAt(index);
            if (child.getVisibility() != View.GONE) {
                this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentWidth = Math.max(child.getMeasuredWidth(), contentWidth);
                contentHeight = Math.max(child.getMeasuredHeight(), contentHeight);
            }
        }

        contentWidth = getPaddingLeft() + getPaddingRight() + contentWidth;
        contentHeight = getPaddingTop() + getPaddingBottom() + contentHeight;

        // EXACTLY takes the spec size, AT_MOST takes it only when the content reaches it, and
        // UNSPECIFIED takes the content size; e.g. AT_MOST 300 with content 250 measures 250.
        this.setMeasuredDimension(
                modeWidth == MeasureSpec.EXACTLY
                        || modeWidth == MeasureSpec.AT_MOST && contentWidth >= maxWidth
                        ? maxWidth : contentWidth,
                modeHeight == MeasureSpec.EXACTLY
                        || modeHeight == MeasureSpec.AT_MOST && contentHeight >= maxHeight
                        ? maxHeight : contentHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        boolean contentViewVisible = true;
        for (int index = 0; index < childCount; ++index) {
            View child = this.getChildAt(index);
            // Bounds default to the padded area, and MATCH_PARENT children take its full width or
            // height instead of their measured size.
            int childLeft = getPaddingLeft();
            int childRight = Math.max(r - l - getPaddingRight(), 0);
            int childTop = getPaddingTop();
            int childBottom = Math.max(b - t - getPaddingBottom(), 0);

            LayoutParams childLp = child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (childLp.width == LayoutParams.MATCH_PARENT) {
                childWidth = childRight - childLeft;
            }

            if (childLp.height == LayoutParams.MATCH_PARENT) {
                childHeight = childBottom - childTop;
            }

            // The mask starts at 2 and flips to 1 after the first match, so only the first child
            // can be left-aligned. That happens when the type has bit 2 or there are three
            // children, and every other child is right-aligned. E.g. with three children the start
            // view sits at the left, and the end view and content sit at the right.
            if ((swipeType & 0x2 & (contentViewVisible ? 0b10 : 0b1)) != 0 || childCount == 3 && ((contentViewVisible ? 0b10 : 0b1) & 2) != 0) {
                childLeft = getPaddingLeft();
                childTop = getPaddingTop();
                childRight = Math.min(getPaddingLeft() + childWidth, childRight);
                childBottom = Math.min(getPaddingTop() + childHeight, childBottom);
                contentViewVisible = !contentViewVisible;
            } else {
                childLeft = Math.max(r - getPaddingRight() - childWidth - l, childLeft);
                childTop = getPaddingTop();
                childRight = Math.min(r - getPaddingRight() - l, childRight);
                childBottom = Math.min(b - getPaddingBottom() - t, childBottom);
            }

            child.layout(childLeft, childTop, childRight, childBottom);
        }

        updateRects();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper decides whether a gesture that begins on a child becomes a drag of the
        // content.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }

        int action = event.getAction();
        // While a drag is in progress, the layout's own handling gets a cancel so that no
        // click fires at the end of a swipe.
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            // cancel the view's own touch handling while dragging.
            MotionEvent cancelled = MotionEvent.obtain(event);
            cancelled.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancelled);
            cancelled.recycle();
        } else {
            // allow click events to pass through.
            super.onTouchEvent(event);
        }

        // A down event goes to shouldInterceptTouchEvent so the helper records where the gesture
        // began; later events drive the drag, and returning true keeps the gesture coming here.
        if (action == MotionEvent.ACTION_DOWN) {
            dragHelper.shouldInterceptTouchEvent(event);
        } else {
            dragHelper.processTouchEvent(event);
        }
        return true;
    }

    public void setOnSwipeListener(OnSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        post(new TaskRunnable(22, this));
    }

    /**
     * Callback for when a swipe was finished.
     */
    public interface OnSwipeListener {
        /**
         * @param swipeLayout the layout that invoked this
         */
        void onSwipe(HorizontalSwipeLayout swipeLayout);
    }
}
