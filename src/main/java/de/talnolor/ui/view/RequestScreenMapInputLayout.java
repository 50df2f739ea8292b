/*
 * FrameLayout that, while expanding is enabled, passes intercepted touches to a MapInputHandler
 * without consuming them and draws a center marker on top of its children. It registers itself
 * with the handler as gesture listener and state listener. Gesture code 1 marks the marker as
 * moving and unhides it. finishMarkerMovement collapses the handler through its collapse animators
 * and clears the moving flag. The marker image depends on the handler's touch state and that flag,
 * and the offsets shift it from the canvas center.
 */
package de.talnolor.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import de.talnolor.android.map.R;
import de.talnolor.map.viewmodel.MapViewModel;

import talnolor.AnimatorFactory;
import talnolor.MapAnimators;
import talnolor.MapInputHandler;
import androidx.core.content.ContextCompat;
import java.util.HashSet;

public class RequestScreenMapInputLayout extends FrameLayout implements MapInputHandler.GestureListener, MapInputHandler.StateListener {

    public MapInputHandler mapInputHandler;
    public Drawable selectedMarker;
    public Drawable normalMarker;

    /**
     * Set by onGesture and cleared only by finishMarkerMovement; while true the normal marker is
     * drawn.
     */
    public boolean markerMoving = false;
    public boolean hideCenterMarker = false;
    public boolean disableCenterMarker = false;

    /**
     * Pixel shifts added to the centered marker bounds in dispatchDraw.
     */
    public int markerOffsetX;
    public int markerOffsetY;
    public boolean expandingEnabled = false;

    public RequestScreenMapInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapInputHandler = new MapInputHandler(getContext());

        // Register this layout as input handler listener
        mapInputHandler.gestureListeners.add(this);
        mapInputHandler.stateListeners.add(this);

        selectedMarker = ContextCompat.getDrawable(getContext(), R.drawable.haf_map_center_selector_selected);
        normalMarker = ContextCompat.getDrawable(getContext(), R.drawable.haf_map_center_selector_normal);
    }

    /**
     * Adds to the handler's expand and collapse animator collections; finishMarkerMovement builds
     * one animator from each collapse entry.
     */
    public final void addMapListeners(MapAnimators.Expand gestureListener, MapAnimators.Collapse initListener) {
        mapInputHandler.expandAnimators.add(gestureListener);
        mapInputHandler.collapseAnimators.add(initListener);
    }

    @Override
    public final void onGestureStateChanged(int gesture) {
        if (gesture == 1) {
            hideCenterMarker = false;
        }
        // postInvalidate also works when this callback runs off the UI thread.
        postInvalidate();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (expandingEnabled) {
            // The handler sees every intercepted event, and returning false leaves the event to
            // the children.
            mapInputHandler.onTouch(this, ev);
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is drawn over the children unless expanding is enabled and the marker is neither
        // hidden nor disabled.
        if (!expandingEnabled || hideCenterMarker || disableCenterMarker) {
            return;
        }
        // The selected marker shows unless the handler's touch state is 1 or the marker is moving.
        Drawable marker = (mapInputHandler.touchState != 1 && !markerMoving) ? selectedMarker : normalMarker;
        int halfWidth = marker.getIntrinsicWidth() / 2;
        int halfHeight = marker.getIntrinsicHeight() / 2;
        int centerX = canvas.getWidth() / 2;
        int centerY = canvas.getHeight() / 2;

        // Centered on the canvas, then shifted. Example: a 1080×1920 canvas, a 60×80 marker and
        // zero offsets give bounds 510, 920, 570, 1000.
        marker.setBounds(centerX - halfWidth + markerOffsetX,
                centerY - halfHeight + markerOffsetY,
                centerX + halfWidth + markerOffsetX,
                centerY + halfHeight + markerOffsetY);
        marker.draw(canvas);
    }

    @Override
    public final void onGesture(float x, float y, int gesture) {
        if (gesture == 1) {
            markerMoving = true;
            setHideCenterMarker(false);
            invalidate();
        }
    }

    public void setMarkerOffsetVertical(int markerOffsetY) {
        // Equal values return early so no redraw is queued.
        if (this.markerOffsetY == markerOffsetY) {
            return;
        }
        this.markerOffsetY = markerOffsetY;
        invalidate();
    }


    public void setMarkerOffsetHorizontal(int markerOffsetX) {
        if (this.markerOffsetX == markerOffsetX) {
            return;
        }
        this.markerOffsetX = markerOffsetX;
        invalidate();
    }

    public void setHideCenterMarker(boolean hide) {
        hideCenterMarker = hide;
        invalidate();
    }

    public void setDisableCenterMarker(boolean disable) {
        disableCenterMarker = disable;
        invalidate();
    }

    public void setExpandingEnabled(boolean expandingEnabled) {
        if (this.expandingEnabled != expandingEnabled) {
            this.expandingEnabled = expandingEnabled;
            invalidate();
        }
    }

    public final void finishMarkerMovement() {
        // Only an expanded handler is collapsed; the moving flag below is cleared either way.
        if (mapInputHandler.expanded) {
            mapInputHandler.expanded = false;
            AnimatorSet animatorSet = mapInputHandler.animatorSet;
            if (animatorSet != null) {
                // Ending the running set jumps its animators to their end values before the
                // collapse set replaces it.
                animatorSet.end();
            }
            mapInputHandler.animatorSet = new AnimatorSet();
            // Each collapse factory yields a fresh animator on every call, and all of them run
            // together.
            HashSet<Animator> animators = new HashSet<>(mapInputHandler.collapseAnimators.size());
            for (AnimatorFactory factory : (HashSet<AnimatorFactory>) mapInputHandler.collapseAnimators) {
                animators.add(factory.createAnimator());
            }
            mapInputHandler.animatorSet.playTogether(animators);
            mapInputHandler.animatorSet.setInterpolator(MapInputHandler.getInterpolator(true));
            mapInputHandler.animatorSet.start();
        }
        markerMoving = false;
        invalidate();
    }

    public void setMapViewModel(MapViewModel mapViewModel) {
        this.mapInputHandler.mapViewModel = mapViewModel;
    }
}
