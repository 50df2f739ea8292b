/*
 * Lets the user drag this layout vertically by grabbing one of its move handles and snaps it to an
 * anchor on release. A gesture runs from handleTouch to finishDrag: ACTION_DOWN accepts it only on
 * a handle and starts a VelocityTracker; ACTION_MOVE starts dragging once the finger has moved
 * more than 100 px, then sets translationY clamped between the smallest and largest anchor; UP or
 * CANCEL ends it. finishDrag then picks an anchor from the position and fling velocity and
 * animates there, moving an optional stickied view by the same distance. Anchor list indices are
 * the levels used by findNearestAnchor, animateToAnchor, the snap listener and tracking.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.talnolor.android.pkp.R;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.tracking.TrackingParameter;

import java.util.Collections;
import java.util.List;

public class DragableLinearLayout extends LinearLayout {

    /**
     * Set on ACTION_DOWN when the touch misses every handle and again by finishDrag, so MOVE
     * events without a new handle DOWN are ignored.
     */
    private boolean ignoreGesture;
    /**
     * Raw screen Y of the touch, reset when dragging starts so the 100 px slop causes no jump.
     */
    private float touchStartY;
    /**
     * translationY when the drag started; the base for clamped moves and for snapping back when
     * there are no anchors.
     */
    private float startTranslationY;
    /**
     * False until the finger passes 100 px; until then touches still reach children.
     */
    private boolean dragging;

    /**
     * Obtained on a handle DOWN and recycled in finishDrag; null between gestures.
     */
    private VelocityTracker velocityTracker;

    private StickyViewController stickiedView;
    /**
     * Empty by default, so isTouchOnHandle returns false and no drag can start until handles are
     * set.
     */
    private List<View> moveHandles = Collections.emptyList();
    /**
     * Translation values; the index of each is its level.
     */
    private List<Float> anchorPoints = Collections.emptyList();
    private ImageView expandIndicator;

    SnapListener snapListener;

    /**
     * -Float.MAX_VALUE is the most negative float, so with no anchors upward drags are not
     * limited.
     */
    private float minAnchor = -Float.MAX_VALUE;
    /**
     * With no anchors, downward drags are not limited either.
     */
    private float maxAnchor = Float.MAX_VALUE;

    public DragableLinearLayout(Context context) {
        super(context);
    }


    public DragableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public DragableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static ViewPropertyAnimator animateView(View view) {
        // All snap animations last 300 ms and slow down toward their end.
        return view.animate().setDuration(300).setInterpolator(new LinearOutSlowInInterpolator());
    }

    /**
     * A view to be aligned to the translation of this view.
     */
    public void setStickiedView(@NonNull View StickiedView) {
        // Replaces any earlier stickied view; its controller gets onMoveStart and onMove during
        // drags.
        this.stickiedView = new StickyViewController(StickiedView);
    }

    public void setMoveHandles(List<View> moveHandles) {
        this.moveHandles = moveHandles;
    }

    public void setAnchorPoints(@NonNull List<Float> anchorPoints) {
        // The bounds below are computed only here, so changes to the list take effect only when it
        // is set again.
        this.anchorPoints = anchorPoints;

        if (anchorPoints.isEmpty()) {
            minAnchor = -Float.MAX_VALUE;
            maxAnchor = Float.MAX_VALUE;
        } else {
            // For anchors 600, 0 and 300 the loop leaves minAnchor 0 and maxAnchor 600.
            minAnchor = anchorPoints.get(0);
            maxAnchor = minAnchor;
            for (float anchor : anchorPoints) {
                if (anchor < minAnchor) {
                    minAnchor = anchor;
                }
                if (anchor > maxAnchor) {
                    maxAnchor = anchor;
                }
            }
        }
    }

    public void setOnSnapListener(SnapListener snapListener) {
        this.snapListener = snapListener;
    }

    public void setExpandIndicator(ImageView expandIndicator) {
        this.expandIndicator = expandIndicator;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returns true only on the MOVE that passes the slop, which takes the rest of the gesture
        // from the children.
        return handleTouch(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true whatever handleTouch decides, so this layout keeps receiving the events of
        // a gesture that reaches it.
        handleTouch(event);
        return true;
    }


    private boolean handleTouch(MotionEvent event) {

        float offsetY;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The handle test on DOWN decides the whole gesture.
                ignoreGesture = !isTouchOnHandle(event);
                if (ignoreGesture) {
                    return false;
                }

                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                // Clears samples left over from an earlier gesture if the tracker was kept.
                velocityTracker.clear();
                addVelocitySample(event);

                // Raw coordinates are used because changing translationY moves this view's own
                // coordinate system under the finger.
                touchStartY = event.getRawY();
                startTranslationY = getTranslationY();

                // let the stickied view prepare for being moved along
                if (stickiedView != null) {
                    stickiedView.onMoveStart();
                }

                break;

            case MotionEvent.ACTION_MOVE:
                if (ignoreGesture) {
                    return false;
                }

                addVelocitySample(event);
                if (dragging) {
                    offsetY = event.getRawY() - touchStartY;
                    // Clamped into the anchor range: with anchors 0 to 600, start 300 and offset
                    // +400, the result is 600; with offset -500 it is 0.
                    float y = Math.max(Math.min(startTranslationY + offsetY, maxAnchor), minAnchor);
                    setTranslationY(y);

                    if (stickiedView != null) {
                        // The stickied view gets the distance moved since the drag start, not an
                        // absolute position.
                        stickiedView.onMove(y - startTranslationY);
                    }

                } else if (Math.abs(event.getRawY() - touchStartY) > 100) {
                    // Restarts from the current finger and translation, so the first dragged frame
                    // does not jump by the slop.
                    touchStartY = event.getRawY();
                    startTranslationY = getTranslationY();

                    if (stickiedView != null) {
                        stickiedView.onMoveStart();
                    }

                    dragging = true;

                    return true;
                } else {
                    // Below the slop the event is not claimed, so children still see taps.
                    return false;
                }

                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is treated like release, so the layout still snaps.
                addVelocitySample(event);
                finishDrag(true);
                return false;
        }

        return false;
    }

    public void finishDrag(boolean snap) {
        if (dragging) {
            float velocity = 0;
            if (velocityTracker != null) {
                // Units of 1000 give pixels per second; negative Y velocity means upward.
                velocityTracker.computeCurrentVelocity(1000);
                velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
            }

            if (snap) {
                if (!anchorPoints.isEmpty()) {
                    // The chosen level drives both the animation and the tracking parameter.
                    int level = findNearestAnchor(getTranslationY(), velocity);
                    animateToAnchor(level);
                    TrackingManager.trackEvent("tripplanner-mapbased-movehandle-changed", new TrackingParameter("level", String.valueOf(level)));
                } else {
                    //Non-snapping drag - map back to original position
                    setTranslationY(startTranslationY);
                    // onMove(0) returns the stickied view to its drag-start offset together with
                    // this view.
                    if (stickiedView != null) {
                        stickiedView.onMove(0);
                    }

                }

            }
        }

        // Also runs when no drag started, such as a handle tap released inside the slop.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }

        dragging = false;
        // Stays true until the next DOWN on a handle.
        ignoreGesture = true;
    }

    /**
     * Samples are fed in screen coordinates so the measured velocity ignores the view moving under
     * the finger; the local location is restored afterwards for later handlers.
     */
    private void addVelocitySample(MotionEvent event) {
        if (velocityTracker == null) {
            return;
        }
        float x = event.getX();
        float y = event.getY();
        event.setLocation(event.getRawX(), event.getRawY());
        velocityTracker.addMovement(event);
        event.setLocation(x, y);
    }

    /**
     * Hit test in screen coordinates with strict bounds: a handle at top 500 and 40 px high
     * accepts raw Y 520 but not 500 or 540.
     */
    private boolean isTouchOnHandle(MotionEvent event) {
        int[] locations = new int[2];
        for (View handle : moveHandles) {
            handle.getLocationOnScreen(locations);
            int left = locations[0];
            int top = locations[1];
            if (left + handle.getWidth() > event.getRawX()
                    && top + handle.getHeight() > event.getRawY()
                    && left < event.getRawX()
                    && top < event.getRawY()) {
                return true;
            }
        }
        return false;
    }


    public void animateToAnchor(int level) {
        // level must be a valid index; get throws otherwise.
        float y = anchorPoints.get(level);
        // The listener is shared by both animators and is told how many were started.
        int numAnimations = stickiedView != null ? 2 : 1;
        SnapAnimatorListener listener = new SnapAnimatorListener(this, numAnimations, level, y);
        animateView(DragableLinearLayout.this).translationY(y).setListener(listener).start();
        if (stickiedView != null) {
            // The stickied view moves by the same delta: this view going from 300 to 0 moves a
            // stickied view at 50 to -250.
            float stickiedViewY = stickiedView.view.getTranslationY() + (y - getTranslationY());
            animateView(stickiedView.view).translationY(stickiedViewY).setListener(listener).start();
        }
    }

    public void updateExpandIcon() {
        if (expandIndicator != null) {
            // Exact float comparison, so the expand or collapse icon appears only when translation
            // sits exactly at an end anchor, as after a snap; anywhere else shows the move icon.
            expandIndicator.setImageResource(
                    getTranslationY() == minAnchor ? R.drawable.haf_ic_map_expand : getTranslationY() == maxAnchor ? R.drawable.haf_ic_map_collapse : R.drawable.haf_ic_map_move
            );
        }
    }

    private int findNearestAnchor(float currentPosition, float velocity) {
        // Faster than 1000 px/s counts as a fling.
        boolean isFling = Math.abs(velocity) > 1000;
        boolean isUp = velocity < 0;

        // Without a fling every anchor competes and the nearest wins; with a fling only anchors at
        // or beyond the position in the fling direction do. For anchors 0, 300 and 600 at 480, a
        // slow release picks 600, while an upward fling picks 300.
        int bestLevel = -1;
        for (int level = 0; level < anchorPoints.size(); level++) {
            float anchor = anchorPoints.get(level);
            if (isPassed(isFling, isUp, currentPosition, anchor) && isCloser(bestLevel, currentPosition, anchor)) {
                bestLevel = level;
            }
        }
        return bestLevel;
    }

    private boolean isCloser(int bestLevel, float currentPosition, float anchor) {
        // The strict comparison means a tie keeps the earlier index.
        return bestLevel == -1 ||
                Math.abs(anchor - currentPosition) < Math.abs(anchorPoints.get(bestLevel) - currentPosition);
    }

    private boolean isPassed(boolean isFling, boolean isUp, float currentPosition, float anchor) {
        // Without a fling every anchor qualifies; with one, only the current position or anchors
        // lying in the fling direction do.
        return !isFling || currentPosition == anchor || (isUp && anchor < currentPosition) || (!isUp && anchor > currentPosition);
    }

}
