/*
 * Lets a CoordinatorLayout child be dragged vertically and flung with momentum by changing the
 * offset kept in the parent OffsetBehavior. onInterceptTouchEvent starts a drag on a down inside
 * the child when canDragView allows it, and it takes over the gesture once the finger moves past
 * the touch slop. onTouchEvent then shifts the offset on each move. On release it starts an
 * OverScroller fling, which FlingRunnable applies frame by frame. One VelocityTracker collects
 * events across both methods and is recycled on up or cancel. Subclasses decide whether dragging
 * is allowed and what the offset bounds are.
 */
package talnolor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public abstract class FlingBehavior<V extends View> extends OffsetBehavior<V> {

    public OverScroller scroller;
    public FlingRunnable flingRunnable;
    public boolean isDragging;
    /**
     * Holds -1, the same value as MotionEvent.INVALID_POINTER_ID, while no pointer is being
     * tracked.
     */
    public int activePointerId = -1;
    public int lastTouchY;
    /**
     * Stays -1 until the first intercepted event reads the scaled touch slop from
     * ViewConfiguration.
     */
    public int touchSlop = -1;
    public VelocityTracker velocityTracker;

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                if (isDragging) {
                    // A move is intercepted only after the finger travels more than touchSlop from
                    // the last recorded y. For example, with a slop of 8, a last y of 100 and a
                    // new y of 109, the distance is 9 and the gesture is taken.
                    if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                        return false;
                    }
                    int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        return false;
                    }
                    int y = (int) ev.getY(pointerIndex);
                    int dragDistance = Math.abs(y - lastTouchY);
                    if (dragDistance > touchSlop) {
                        lastTouchY = y;
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // Each new gesture clears the tracked pointer before deciding whether to drag.
                activePointerId = MotionEvent.INVALID_POINTER_ID;

                int x = (int) ev.getX();
                int y2 = (int) ev.getY();
                // A drag starts only if the subclass allows it and the touch falls inside the
                // child's bounds.
                isDragging = canDragView(child) && parent.isPointInChildBounds(child, x, y2);
                if (isDragging) {
                    lastTouchY = y2;
                    activePointerId = ev.getPointerId(0);

                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    }

                    // A down during a running fling stops the fling and intercepts at once, so the
                    // touch catches the moving view.
                    if (scroller != null && !scroller.isFinished()) {
                        scroller.abortAnimation();
                        return true;
                    }
                }
            }
            // ACTION_DOWN falls through to here, and this case only breaks.
            default:
                break;
        }

        // Every intercepted event is recorded, including the down that started the drag, so the
        // velocity covers the whole gesture.
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }

        return false;
    }


    @Override
    public final boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        boolean flinging = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP: {
                VelocityTracker velocityTracker = this.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    // A unit of 1000 gives the velocity in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float yvel = this.velocityTracker.getYVelocity(activePointerId);
                    // With the default bounds, a view 300 high gives -300, so the fling stays
                    // between -300 and 0.
                    int maxOffset = -getMaxDragOffset(child);

                    // Removes the runnable of an earlier fling so two runnables never drive the
                    // same scroller.
                    if (this.flingRunnable != null) {
                        child.removeCallbacks(this.flingRunnable);
                        this.flingRunnable = null;
                    }

                    if (scroller == null) {
                        scroller = new OverScroller(child.getContext());
                    }
                    scroller.fling(
                            0, getOffset(),
                            0, Math.round(yvel),
                            0, 0,
                            maxOffset, 0
                    );
                    // If the fling already has no frames left, onFlingFinished is called
                    // immediately instead of posting a runnable.
                    if (scroller.computeScrollOffset()) {
                        flingRunnable = new FlingRunnable(parent, child);
                        ViewCompat.Animation.postOnAnimation(child, flingRunnable);
                    } else {
                        onFlingFinished(child, parent);
                    }
                    flinging = true;
                }
            }
            // ACTION_UP falls through to here, so every release also ends the drag and recycles
            // the tracker. After the recycle the field is null, which stops the addMovement call
            // below.
            case MotionEvent.ACTION_CANCEL: {
                isDragging = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
            }
            break;
            // Moves are not checked against touchSlop here, because interception has already taken
            // the gesture.
            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    return false;
                }
                int y2 = (int) ev.getY(pointerIndex);
                // A finger moving up by 10 pixels gives a dy of 10, which lowers the offset by 10
                // within the range from getMinDragOffset to 0.
                int dy = lastTouchY - y2;
                lastTouchY = y2;

                int offset = getTopOffset();
                int minOffset = getMinDragOffset(child);
                scrollToOffset(parent, child, offset - dy, minOffset, 0);
            }
            break;
            // When a pointer lifts, tracking moves to another pointer: index 1 if pointer 0
            // lifted, otherwise index 0. Its y is rounded by adding 0.5.
            case MotionEvent.ACTION_POINTER_UP: {
                int idx = ev.getActionIndex();
                int newPointerIndex = idx == 0 ? 1 : 0;

                activePointerId = ev.getPointerId(newPointerIndex);
                lastTouchY = (int) (ev.getY(newPointerIndex) + 0.5f);
                break;
            }
        }

        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }

        // After an up, isDragging has been cleared, so the result is whether a fling was started.
        return isDragging || flinging;
    }

    /**
     * Returns false here, so no drag starts unless a subclass overrides this method.
     */
    public boolean canDragView(V view) {
        return false;
    }

    public int getMinDragOffset(V view) {
        return -view.getHeight();
    }

    public int getMaxDragOffset(V view) {
    	return view.getHeight();
    }

    public int getTopOffset() {
        return getOffset();
    }

    /**
     * The offset moves only when minOffset is nonzero and the current offset lies between
     * minOffset and maxOffset. The target goes through DateUtils.clamp with those bounds. The
     * return value is the old offset minus the new one; for example, going from -50 to -120
     * returns 70, and no change returns 0.
     */
    public int scrollToOffset(CoordinatorLayout parent, V child, int newOffset, int minOffset, int maxOffset) {
        int curOffset = getOffset();
        if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
            newOffset = DateUtils.clamp(newOffset, minOffset, maxOffset);
            if (curOffset != newOffset) {
                if (offsetHelper != null) {
                    offsetHelper.setOffset(newOffset);
                } else {
                    // If offsetHelper is not yet available, the value is kept in pendingOffset.
                    pendingOffset = newOffset;
                }
                return curOffset - newOffset;
            }
        }
        return 0;
    }

    /**
     * The extreme int bounds pass every range check, so the fling position is applied as given and
     * the scroller's own bounds limit it.
     */
    public final void setHeaderOffset(CoordinatorLayout parent, View child, int offset) {
        scrollToOffset(parent, (V) child, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Hook called once a fling ends; it does nothing here.
     */
    public void onFlingFinished(View target, CoordinatorLayout parent) {

    }

    /**
     * Each run applies the scroller's current y and posts itself for the next animation frame.
     * Once computeScrollOffset reports the fling finished, it calls onFlingFinished instead of
     * posting again.
     */
    public final class FlingRunnable implements Runnable {
        public final CoordinatorLayout parentLayout;
        public final V targetView;

        public FlingRunnable(CoordinatorLayout parentLayout, V targetView) {
            this.parentLayout = parentLayout;
            this.targetView = targetView;
        }

        @Override
        public final void run() {
            // If the scroller or target is missing, the runnable stops without calling
            // onFlingFinished.
            if (targetView != null && scroller != null) {
                if (scroller.computeScrollOffset()) {
                    setHeaderOffset(parentLayout, targetView, scroller.getCurrY());
                    ViewCompat.Animation.postOnAnimation(targetView, this);
                } else {
                    onFlingFinished(targetView, parentLayout);
                }
            }
        }
    }

}
