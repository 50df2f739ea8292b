/*
 * Turns touch events into vertical movement of a sliding panel and settles the panel with an
 * animation. The shared state is the slide offset, 0 for collapsed and 1 for expanded. dragBy and
 * the animator both change it through setSlideOffset, which asks the callback for the matching top
 * and moves the panel view. onTouchEvent starts tracking on a down inside the drag view, starts
 * dragging once movement passes the touch slop, and on release picks a snap target from the fling
 * velocity and the anchor point. The callback supplies geometry and fling thresholds and is told
 * when dragging starts, moves and settles.
 */
package de.talnolor.slidinguppanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

public final class PanelDragHelper {

    public final PanelCallback panelCallback;
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    public PointF downPoint = new PointF();
    public boolean dragging;
    /**
     * Outside the constructor it is changed only through setSlideOffset, which keeps the panel
     * view in step with it.
     */
    public float slideOffset;
    public long downTime;
    public PointF lastPoint = new PointF();
    public ValueAnimator animator;
    public final int touchSlop;
    public final Interpolator interpolator;
    public boolean touchEnabled = true;
    public int minFlingVelocity;
    public int maxFlingVelocity;
    public VelocityTracker velocityTracker = null;

    public PanelDragHelper(Context context, SlidingUpPanelLayout.DragCallback panelCallback, Interpolator interpolator) {
        final ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        this.slideOffset = 0;
        this.panelCallback = panelCallback;
        // Without an interpolator, animations use a quintic ease-out that starts fast and slows
        // near the target.
        this.interpolator = interpolator != null ? interpolator : new EaseOutQuintInterpolator();
    }

    public final ValueAnimator createAnimator(float offsetFinal) {
        // The animation starts from the current offset, so after a drag it continues from where
        // the finger left the panel.
        ValueAnimator animator = ValueAnimator.ofFloat(slideOffset, offsetFinal);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                setSlideOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Each animator keeps its own cancel flag, because Android still calls onAnimationEnd
            // after a cancel. Only an animation that runs to its end reports the settled offset.
            public boolean cancelled = false;

            @Override
            public final void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    panelCallback.onPanelSettled(slideOffset);
                }
            }
        });
        return animator;
    }

    public final ValueAnimator createSnapAnimator(float yvel) {
        // A fling counts only if the velocity has the right sign and the callback accepts it. A
        // negative y velocity means upward movement on screen.
        boolean upward = yvel < 0
                && panelCallback.isFlingUp(yvel);
        boolean downward = yvel > 0
                && panelCallback.isFlingDown(yvel);

        float target;

        if (upward) {
            // Stop at the anchor point when below it, otherwise expand fully
            target = 1.0f;
            // With anchor 0.5, an upward fling from 0.3 targets 0.5 and one from 0.7 targets 1.
            // From exactly 0.5 the target equals the offset, so no animation is made and the panel
            // is reported settled at once.
            if (slideOffset <= panelCallback.getAnchorPoint()) {
                target = panelCallback.getAnchorPoint();
            }
        } else if (downward) {
            // Stop at the anchor point when above it, otherwise collapse fully
            target = 0.0f;
            if (slideOffset >= panelCallback.getAnchorPoint()) {
                target = panelCallback.getAnchorPoint();
            }
        } else {
            // Settle at the nearest position
            float distToAnchor = Math.abs(slideOffset - panelCallback.getAnchorPoint());
            float distToTop = 1.0f - slideOffset;
            // slideOffset is the distance to the collapsed end. With anchor 0.5: at offset 0.2 the
            // distance to the anchor is 0.3, and 0.2 < 0.3, so the panel collapses. At 0.6 it is
            // 0.1 against 0.4 to the top, so the panel stops at the anchor. At 0.9 it is 0.4
            // against 0.1, so the panel expands.
            if (slideOffset < distToAnchor) {
                target = 0f;
            } else {
                target = distToAnchor < distToTop ? panelCallback.getAnchorPoint() : 1.0f;
            }
        }

        // If the panel is already at the target, no animator is returned and the callback is told
        // at once, so callers must handle null.
        if (target != slideOffset) {
            return createAnimator(target);
        }
        panelCallback.onPanelSettled(slideOffset);
        return null;
    }

    /**
     * Moves the panel by the given vertical distance, keeping the slide offset within 0 and 1.
     *
     * @param offsetDiff vertical distance in pixels
     * @return amount of motion that was consumed
     */
    public final int dragBy(float offsetDiff) {
        // Converts pixels to offset by dividing by the up boundary; moving the finger down
        // (positive) lowers the offset. For example, with a boundary of 1000, a move of -250 px
        // raises the offset by 0.25. A non-positive boundary leaves the offset unchanged. The
        // returned top change can be smaller than the input once the offset is clamped at 0 or 1.
        int distToBottom = panelCallback.getUpBoundary();
        float offsetDiffToSlideOffset = distToBottom > 0 ? -offsetDiff / distToBottom : 0.0f;
        float target = slideOffset + offsetDiffToSlideOffset;
        target = target < 0.0f ? 0.0f : (target > 1.0f ? 1.0f : target);

        final int oldTop = panelCallback.getPanelTop();
        setSlideOffset(target);
        return panelCallback.getPanelTop() - oldTop;
    }

    /**
     * Handles a touch event and drags the panel accordingly.
     *
     * @param ev Touch event
     * @return whether the event was consumed by a drag
     */
    public final boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The hit test uses raw screen coordinates, but downPoint stores view-local ones.
                // A down outside the drag view leaves the pointer id invalid, so the following
                // events are ignored.
                if (panelCallback.isInDragView(ev.getRawX(), ev.getRawY())) {
                    // Initialize the velocity tracker
                    activePointerId = ev.getPointerId(0);
                    downPoint.set(ev.getX(), ev.getY());
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    break;
                }

                velocityTracker.addMovement(ev);

                // Find the pointer index for the active pointer and then fetch it's position
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (!this.dragging) {
                    // Until the slop is passed, the event is not consumed. Passing it cancels any
                    // running settle animation, so the drag and the animator do not both move the
                    // panel, and the cancelled animation reports no settle.
                    result = Math.abs(ev.getY(pointerIndex) - downPoint.y) > touchSlop;
                    if (result) {
                        if (animator != null) {
                            animator.cancel();
                            animator = null;
                        }
                        dragging = true;
                        panelCallback.onDragStarted();
                        // prevent big jump on dragging start
                        lastPoint.set(ev.getX(pointerIndex), ev.getY(pointerIndex));
                        break;
                    }
                    result = false;
                    break;
                }

                result = true;
                // Each move is measured from the previous event, so when the offset is clamped at
                // 0 or 1 the extra movement is simply dropped.
                dragBy(ev.getY(pointerIndex) - lastPoint.y);

                lastPoint.set(ev.getX(pointerIndex), ev.getY(pointerIndex));
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting a secondary finger is ignored; lifting the tracked finger ends the
                // gesture like an up.
                if (ev.getPointerId(ev.getActionIndex()) != activePointerId) {
                    break;
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    break;
                }

                result = dragging;
                if (dragging) {
                    // Units of 1000 give pixels per second for the tracked pointer. A cancel also
                    // snaps, using whatever velocity was recorded.
                    velocityTracker.computeCurrentVelocity(1000);
                    animator = createSnapAnimator(velocityTracker.getYVelocity(activePointerId));
                    if (animator != null) {
                        animator.start();
                    }
                    dragging = false;
                }

                // The pointer id is reset at every end, even without a drag, so the next gesture
                // needs a new down inside the drag view.
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }
        return result;
    }

    /**
     * Set the current position for the panel
     *
     * @param slideOffset 0 = collapsed, 1 = expanded
     */
    public final void setSlideOffset(float slideOffset) {
        this.slideOffset = slideOffset;
        final int panelTop = panelCallback.computePanelTop(slideOffset);
        final View panelView = panelCallback.getPanelView();
        // offsetTopAndBottom takes a delta, so the current top is subtracted to place the view at
        // the computed absolute top without a layout pass.
        panelView.offsetTopAndBottom(panelTop - panelView.getTop());
        panelCallback.onPanelDragged();
    }

    public interface PanelCallback {
        void onDragStarted();

        int getUpBoundary();

        /**
         * Computes the panel position for a slide offset
         *
         * @param slideOffset new offset (0 = collapsed, 1 = expanded)
         * @return Panel's top Y in pixels
         */
        int computePanelTop(float slideOffset);

        public void onPanelDragged();

        public float getAnchorPoint();

        /**
         * @return Panel's top Y in pixels
         */
        public int getPanelTop();

        public View getPanelView();

        boolean isFlingUp(float yvel);

        boolean isFlingDown(float yvel);

        boolean isInDragView(float x, float y);

        void onPanelSettled(float slideOffset);
    }

    public static final class EaseOutQuintInterpolator implements Interpolator {
        @Override
        public final float getInterpolation(float val) {
            // Computes (v-1)^5 + 1, which is 0 at v=0 and 1 at v=1. For example, 0.5 gives 1 -
            // 0.03125 = 0.96875, so most of the motion happens early.
            return ((val - 1) * (val - 1) * (val - 1) * (val - 1) * (val - 1)) + 1;
        }
    }

}
