/*
 * Draws an arrow drawable centred in the padded area and rotates it by a clockwise angle around
 * its centre. A DelegatingCallback is registered with BearingProvider for referencePoint only when
 * the view is attached, flagged visible to the user, not in edit mode, not already registered and
 * has a reference point. Attach, detach, screen, view-visibility and window-visibility callbacks
 * call register or deregister, and the isRegistered flag makes repeated calls harmless.
 * onSizeChanged computes arrowBounds and turns vector drawables into a bitmap once for each size.
 * setOrientation merges angle updates into a single invalidate until the next onDraw.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.positioning.BearingProvider;
import de.talnolor.utils.GraphicUtils;

import talnolor.DelegatingCallback;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
/**
 * View that draws an arrow drawable, rotated according to the bearing
 * towards a reference point.
 */
public class ArrowView extends View {

    public static final int DEFAULT_OFFSET = 0;

    /**
     * This is the original arrow drawable, which may be a vector.
     */
    public final Drawable baseDrawable;

    /**
     * The arrow drawable that is drawn; a prerendered bitmap version
     * of the original drawable if that is a vector drawable.
     */
    public Drawable arrowDrawable;

    /**
     * The amount of degrees the arrow should be rotated clockwise.
     */
    public float orientation = 0;

    /**
     * 'true' if view is currently visible to the user.
     */
    public volatile boolean isVisibleToUser = false;

    /**
     * Indicates whether a redraw of this view has already been requested.
     */
    public boolean needsRedraw;

    /**
     * The GeoPoint, relative to the current location
     * of the user, the arrow will point to.
     */
    public GeoPoint referencePoint;

    /**
     * The bearing callback for the bearing listener.
     * This is non-null if a bearing listener is active.
     */
    public DelegatingCallback bearingListener;

    /**
     * 'true' if currently registered at the bearing provider.
     */
    public boolean isRegistered;

    /**
     * Only the intrinsic height is read; it sizes the arrow as a square in both onMeasure and
     * onSizeChanged.
     */
    public final int intrinsicSize;

    /**
     * Set in onSizeChanged; its centre is the pivot for the rotation in onDraw.
     */
    public final Rect arrowBounds = new Rect();

    public int arrowDrawableRes;

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        Paint iconPaint = new Paint();

        final TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.ArrowView, 0, 0);

        try {
            // Falls back to the radar arrow when the attribute is absent.
            arrowDrawableRes = styledAttributes.getResourceId(R.styleable.ArrowView_arrowDrawable, R.drawable.haf_arrow_radar);
        } finally {
            styledAttributes.recycle();
        }

        baseDrawable = ContextCompat.getDrawable(getContext(), arrowDrawableRes);

        intrinsicSize = baseDrawable.getIntrinsicHeight();

        iconPaint.setFilterBitmap(true);
    }

    public final void registerBearing() {
        if (isInEditMode()) {
            return;
        }
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }
        if (!isVisibleToUser) {
            return;
        }
        // Stops a second registration when several lifecycle callbacks fire in a row.
        if (isRegistered) {
            return;
        }
        if (referencePoint == null) {
            return;
        }

        // A new callback is made for each registration and kept so deregisterBearing can remove
        // that same instance.
        bearingListener = new DelegatingCallback(21, this);
        isRegistered = BearingProvider.getInstance(getContext()).registerListener(bearingListener, referencePoint, -1L);
        // Setting GONE triggers onVisibilityChanged, whose deregisterBearing call returns at once
        // because isRegistered is false.
        if (!isRegistered) {
            // Hide the arrow if the listener could not be registered
            setVisibility(GONE);
        }
    }

    public final void deregisterBearing() {
        // Calling this repeatedly, or before any registration, does nothing.
        if (!isRegistered) {
            return;
        }

        BearingProvider.getInstance(getContext()).deregisterListener(bearingListener);
        bearingListener = null;
        isRegistered = false;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerBearing();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        deregisterBearing();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The flag is cleared first so that a setOrientation arriving after this point schedules a
        // new invalidate.
        needsRedraw = false;
        super.onDraw(canvas);

        // The arrow appears only while flagged visible to the user, or in the layout editor
        // preview.
        if (isInEditMode() || isVisibleToUser) {
            canvas.rotate(orientation, arrowBounds.centerX(), arrowBounds.centerY());

            // arrowDrawable stays null until the first onSizeChanged.
            if (arrowDrawable != null) {
                arrowDrawable.draw(canvas);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int drawableWidth;
        int drawableHeight;

        if (baseDrawable == null) {
            drawableWidth = 0;
            drawableHeight = 0;
        } else {
            int size = intrinsicSize;
            if (size <= 0) {
                // A drawable without an intrinsic size reports a value of zero or below; that
                // value is raised to 1 px here.
                size = 1;
            }
            drawableWidth = drawableHeight = size;
        }

        // Example: an intrinsic size of 48 with 8 px padding on each side gives 64; AT_MOST 50
        // cuts it to 50, EXACTLY takes the spec size and UNSPECIFIED keeps 64.
        int size = drawableWidth + paddingLeft + paddingRight;

        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int outerSpec = MeasureSpec.getSize(widthMeasureSpec);

        switch (mode) {
            case MeasureSpec.AT_MOST:
                if (size > outerSpec) {
                    size = outerSpec;
                }
                break;
            case MeasureSpec.EXACTLY:
                size = outerSpec;
                break;
            // UNSPECIFIED adds nothing and keeps the content size.
            case MeasureSpec.UNSPECIFIED:
        }

        int drawableHeightm = paddingTop + drawableHeight + paddingBottom;

        int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        int outerSpec2 = MeasureSpec.getSize(heightMeasureSpec);

        switch (mode2) {
            case MeasureSpec.AT_MOST:
                if (drawableHeightm > outerSpec2) {
                    drawableHeightm = outerSpec2;
                }
                break;
            case MeasureSpec.EXACTLY:
                drawableHeightm = outerSpec2;
                break;
            case MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(size, drawableHeightm);
    }

    @Override
    public final void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        switch (screenState) {
            case View.SCREEN_STATE_ON:
                registerBearing();
                break;
            case View.SCREEN_STATE_OFF:
                deregisterBearing();
                break;
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int totalWidth = w - getPaddingLeft() - getPaddingRight();
        int totalHeight = h + -getPaddingTop() - getPaddingBottom();

        // The arrow shrinks to the space left after padding but never grows past its intrinsic
        // size.
        int drawableWidth = Math.min(totalWidth, intrinsicSize);
        int drawableHeight = Math.min(totalHeight, intrinsicSize);

        int centerWidth = w / 2;
        int centerHeight = h / 2;

        // Our bounds describe the drawable area.
        this.arrowBounds.set(centerWidth - (drawableWidth / 2), centerHeight - (drawableHeight / 2), centerWidth + (drawableWidth / 2), centerHeight + (drawableHeight / 2));
        // The shift centres the bounds in the padded area: with width 100, left padding 20 and
        // size 48, the bounds move from 26–74 to 36–84, centred on 60.
        this.arrowBounds.offset((getPaddingLeft() - getPaddingRight()) / 2, (getPaddingTop() - getPaddingBottom()) / 2);

        baseDrawable.setBounds(this.arrowBounds);

        // Redone on every size change, so the bitmap matches the current bounds.
        if (baseDrawable instanceof VectorDrawable) {
            // Vector drawables are rendered to a bitmap once
            arrowDrawable = new BitmapDrawable(getResources(), GraphicUtils.toBitmap(baseDrawable));
        } else {
            // Other drawables are used directly
            arrowDrawable = baseDrawable;
        }
        arrowDrawable.setBounds(this.arrowBounds);
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        switch (visibility) {
            case View.VISIBLE:
                registerBearing();
                break;
            case View.INVISIBLE:
            case View.GONE:
                deregisterBearing();
                break;
        }
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        switch (visibility) {
            case View.VISIBLE:
                registerBearing();
                break;
            case View.INVISIBLE:
            case View.GONE:
                deregisterBearing();
                break;
        }
    }

    /**
     * Takes a drawable alpha from 0 to 255 and applies it to both drawables; the view's own float
     * alpha is not changed.
     */
    public void setAlpha(int alpha) {
        baseDrawable.setAlpha(alpha);
        arrowDrawable.setAlpha(alpha);
    }

    public void setOrientation(float value) {

        // The remainder keeps the sign: 450 becomes 90 and -90 stays -90.
        orientation = value % 360f;

        // Any number of calls before the next draw post only one invalidate; postInvalidate can
        // also be called off the UI thread.
        if (!needsRedraw) {
            needsRedraw = true;
            postInvalidate();
        }
    }

    public void setReferencePoint(GeoPoint referencePoint) {
        this.referencePoint = referencePoint;
        // Re-registers so the listener follows the new point; a null point leaves the view
        // deregistered.
        deregisterBearing();
        registerBearing();
    }
}
