/*
 * Lets the user drag from one tagged child view to another while a line, arrow or dashed curve
 * follows the finger from the drag origin. Touch events reach startDrag on down, continueDrag on
 * move, finishDrag on up and cancelDrag on cancel, through onInterceptTouchEvent or onTouchEvent.
 * These methods share the line coordinates, the dragged, hovered and drop-target views, and the
 * dragStarted and dragging flags, which resetState clears. dispatchDraw reads the same coordinates
 * and draws whatever the style field selects; style 3 swaps the start and target icons for an
 * avatar that follows the finger. A successful drop between two Location tags is reported to the
 * listener.
 */
package de.talnolor.ui.draganddrop;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ViewUtils;

import talnolor.DragAndDropItem;
import talnolor.DragAndDropListener;
import talnolor.AppFeatures;

import java.util.HashMap;

/**
 * Creates a line between two views.
 * Can be used to connect two views with a curved or straight line.
 * <p>
 * Views taking part in drag and drop are found by their tag_drag_and_drop tag.
 * Views implementing DragAndDropItem get feedback on drag start, hover, drop and reset.
 */
public class DragAndDropLayout extends FrameLayout {
    /**
     * Screen coordinates from the last move that passed the drag threshold; finishDrag hit-tests
     * with them because findDropTargetAt compares screen rectangles.
     */
    public float rawTouchX;
    public float rawTouchY;
    /**
     * Layout-local touch-down point, used only to measure the 8dp drag threshold in continueDrag.
     */
    public float touchDownX;
    public float touchDownY;
    /**
     * Line endpoints in this layout's local coordinates; when all four are zero, which is the
     * state resetState leaves, dispatchDraw draws nothing.
     */
    public float lineStartX;
    public float lineStartY;
    public float lineEndX;
    public float lineEndY;
    /**
     * Non-null only after a down landed on a tagged view, until resetState runs.
     */
    public View draggedView;
    public Object draggedTag;
    public View dropTargetView;
    public Object dropTag;
    /**
     * When true, every line starts at the centre of the dragged view instead of at the touch
     * point; a single view can also opt in through its own snap tag.
     */
    public boolean snapToView;
    /**
     * Fraction of the line length by which drawCurve pushes the control point away from the
     * midpoint (XML default 0.2).
     */
    public float curveFactor;
    public boolean dragEnabled;
    public int lineColor;
    /**
     * Besides picking the drawing, style 3 suppresses every start and target icon fade and turns
     * on the avatar.
     */
    public int style;
    /**
     * Held in radians; the XML value is read in degrees, so the default 15 becomes 15·π/180 ≈
     * 0.262.
     */
    public double arrowAngle;
    public int targetRadius;
    public int arrowLineWidth;
    public int arrowHeadRadius;
    public int arrowHeadLength;
    public int lineWidth;
    public int dashedLineWidth;
    public int solidLineWidth;
    /**
     * Short 3dp-on/3dp-off dash that updatePaint sets for styles 2 and 3; drawCurve switches the
     * shared paint to the 5dp long dash while drawing.
     */
    public DashPathEffect shortDashEffect =
            new DashPathEffect(new float[]{
                    AppUtils.dpToPx(getContext(), 3),
                    AppUtils.dpToPx(getContext(), 3)
            }, 0);
    public DashPathEffect longDashEffect =
            new DashPathEffect(new float[]{
                    AppUtils.dpToPx(getContext(), 5),
                    AppUtils.dpToPx(getContext(), 5)
            }, 0);

    /**
     * dragStarted keeps onDragStart to one call per gesture; dragging becomes true on the first
     * move past the threshold and gates hover detection and line drawing.
     */
    public boolean dragStarted = false;
    public boolean dragging = false;
    /**
     * Compared on each move so that onDragReset and onDragHover fire only when the pointer enters
     * or leaves a target.
     */
    public View hoveredView;
    public View previousHoveredView;
    public Paint paint;
    public View startIconView;
    public View targetIconView;
    public Animator startIconAnimator;
    public Animator targetIconAnimator;
    public DragAndDropListener<Location> dragAndDropListener;

    // Avatar
    public View avatarView;
    /**
     * Position the avatar snaps back to on cancel or on a drop without a separate target; stays
     * 0,0 until setAvatarDefaultPosition is called.
     */
    public float avatarDefaultX = 0f;
    public float avatarDefaultY = 0f;
    public boolean avatarEnabled;
    public int defaultAvatarResId;

    // xml constructor
    public DragAndDropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        new HashMap<>();

        // Without attrs, no attribute is read and every field keeps its Java default, so lineColor
        // is 0 (fully transparent) and all widths are 0.
        TypedArray ta = null;
        if (attrs != null && context != null) {
            ta = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.DragAndDropLayout,
                    0,
                    0
            );
            if (ta != null) {
                style = ta.getInteger(12,
                        0);
                snapToView = ta.getBoolean(13,
                        false);
                arrowAngle =
                        ta.getFloat(0, 15) *
                                Math.PI / 180;
                lineWidth = ta.getDimensionPixelSize(6,
                        AppUtils.dpToPx(getContext(), 1));
                dashedLineWidth = ta.getDimensionPixelSize(8,
                        AppUtils.dpToPx(getContext(), 3));
                targetRadius = ta.getDimensionPixelSize(5,
                        AppUtils.dpToPx(getContext(), 20));
                curveFactor = ta.getFloat(7,
                        .2F);
                dragEnabled =
                        ta.getBoolean(9, false);
                lineColor = ta.getColor(10,
                        Color.RED);
                solidLineWidth = ta.getDimensionPixelSize(11,
                        AppUtils.dpToPx(getContext(), 3));
                arrowLineWidth = ta.getDimensionPixelSize(3,
                        AppUtils.dpToPx(getContext(), 3));
                arrowHeadRadius = ta.getDimensionPixelSize(2,
                        AppUtils.dpToPx(getContext(), 5));
                arrowHeadLength = ta.getDimensionPixelSize(1,
                        AppUtils.dpToPx(getContext(), 5));
                defaultAvatarResId = ta.getResourceId(4,
                        R.drawable.haf_avatar_one);
                // The TypedArray is recycled after the last read; no value may be read from it
                // after this point.
                ta.recycle();
            }
        }
        // Runs after the attributes are read, so the paint picks up the configured style, colour
        // and widths.
        updatePaint();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // start icon
        startIconView = inflater.inflate(
                R.layout.haf_view_drag_and_drop_start_icon, this, false);
        // Both icons are permanent children of this layout; fadeStartIcon and fadeTargetIcon only
        // animate them and never add or remove them.
        addView(startIconView);

        // target icon
        targetIconView = inflater.inflate(
                R.layout.haf_view_drag_and_drop_target_icon, this, false);
        addView(targetIconView);

        // avatar
        if (style == 3) {
            setAvatarVisible(true);

            final ImageView imgViewAvatar = (ImageView) avatarView.findViewById(de.talnolor.spf.R.id.drag_and_drop_avatar_face);
            if (ta != null && imgViewAvatar != null) {
                setAvatarFace(defaultAvatarResId);
            }
        }
    }

    /**
     * depth first search to find a view with drop tag at coordinate (x, y)
     */
    public static View findDropTargetAt(ViewGroup vg, int x, int y) {

        // A tagged child that contains the point is returned before its own children are searched.
        // Any other ViewGroup is searched even when the point lies outside it. Children are tried
        // in index order, so the first match wins even if a later sibling is drawn on top. GONE
        // children are skipped, but INVISIBLE ones can still match. x and y must be raw screen
        // coordinates.
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int[] childLoc = new int[2];
            child.getLocationOnScreen(childLoc);
            Rect viewRect = new Rect(
                    childLoc[0],
                    childLoc[1],
                    childLoc[0] + child.getWidth(),
                    childLoc[1] + child.getHeight()
            );
            boolean containsTV = viewRect.contains(x, y);
            boolean isDropTarget = (child.getTag(de.talnolor.spf.R.id.tag_drag_and_drop) != null);
            boolean isTarget = containsTV && isDropTarget;

            if (child instanceof ViewGroup
                    && !isTarget) {
                View v = findDropTargetAt(((ViewGroup) child), x, y);
                if (v != null) {
                    return (v);
                }
            } else if (isTarget) {
                return child;
            }
        }

        return null;
    }

    /**
     * Cancel drag of current drag operation
     */
    public final void cancelDrag() {
        // cancel current drag op
        if (draggedView != null) {
            if (draggedView instanceof DragAndDropItem) {
                ((DragAndDropItem) draggedView).onDragReset();
            }
        }
        if (dropTargetView != null) {
            if (dropTargetView instanceof DragAndDropItem) {
                ((DragAndDropItem) dropTargetView).onDragReset();
            }
        }
        if (hoveredView != null) {
            if (hoveredView instanceof DragAndDropItem) {
                ((DragAndDropItem) hoveredView).onDragReset();
            }
        }
        if (avatarEnabled) {
            avatarView.setX(avatarDefaultX);
            avatarView.setY(avatarDefaultY);
            avatarView.bringToFront();
            requestLayout();
            invalidate();
        }

        if (style != 3) {
            fadeStartIcon(false);
            fadeTargetIcon(false);
        }
        dragStarted = false;
        resetState();
        invalidate();
    }

    /**
     * call on action down in onInterceptTouchEvent
     */
    public final void startDrag(MotionEvent ev) {
        // Hit-tests with raw coordinates because findDropTargetAt works in screen space.
        draggedView = findDropTargetAt(this, (int) ev.getRawX(), (int) ev.getRawY());

        if (draggedView == null) {
            draggedView = null;
            draggedTag = null;

        } else {
            draggedTag = draggedView.getTag(de.talnolor.spf.R.id.tag_drag_and_drop);
            if (draggedTag == null) {
                draggedView = null;
            } else {
                // get line start point (x,y)
                if (snapToView
                        || draggedView.getTag(de.talnolor.spf.R.id.tag_drag_and_drop_snap_to_view) != null
                ) {
                    // find linestart coordinate. If touch delegate view is set, use delegate view
                    // to calculate start position. Else use the draggedView.
                    int[] parentLoc = new int[2];
                    getLocationOnScreen(parentLoc);

                    // When this lookup returns a view, the line starts at that view's centre
                    // instead of at draggedView's centre.
                    View touchDelgateView = AppFeatures.findDeepestSnapTarget(draggedView);
                    View coordinateView = touchDelgateView == null ? draggedView : touchDelgateView;

                    int[] coordinateViewLoc = new int[2];
                    coordinateView.getLocationOnScreen(coordinateViewLoc);
                    // Converts the view centre into this layout's coordinates. Example: layout at
                    // screen (0,100), view at (40,300) with size 80×60 gives a start of (40+40,
                    // 200+30) = (80,230). Half sizes use integer division.
                    lineStartX = (coordinateViewLoc[0] - parentLoc[0]) + (coordinateView.getWidth() / 2);
                    lineStartY = (coordinateViewLoc[1] - parentLoc[1]) + (coordinateView.getHeight() / 2);
                } else {
                    // Without snapping, the line starts at the touch point, which getX and getY
                    // already give in local coordinates.
                    lineStartX = ev.getX();
                    lineStartY = ev.getY();
                }
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                // End equals start, so the line has zero length until a move passes the threshold.
                lineEndX = lineStartX;
                lineEndY = lineStartY;
            }
        }
    }

    /**
     * call on action move in onInterceptTouchEvent
     *
     * @return true if drag continues, false otherwise
     */
    public final boolean continueDrag(MotionEvent ev) {

        if (draggedView != null) {

            // Hover detection runs only once an earlier move has set dragging, so the move that
            // first crosses the threshold does no hover check.
            if (dragging) {
                // find hovered over view
                previousHoveredView = hoveredView;
                hoveredView = findDropTargetAt(this, (int) ev.getRawX(), (int) ev.getRawY());

                // update states of hovered views
                if (hoveredView != previousHoveredView) {
                    // When the pointer leaves a target, that target is reset and the target icon
                    // fades out. Leaving the dragged view itself triggers neither.
                    if (previousHoveredView instanceof DragAndDropItem) {
                        if (previousHoveredView != draggedView) {
                            ((DragAndDropItem) previousHoveredView).onDragReset();
                            if (style != 3) {
                                fadeTargetIcon(false);
                            }
                        }
                    }
                    if (previousHoveredView != hoveredView) {
                        if (hoveredView instanceof DragAndDropItem) {
                            if (hoveredView != draggedView) {
                                ((DragAndDropItem) hoveredView).onDragHover();
                                if (style != 3) {
                                    // Places the target icon inside the hovered view's top-right
                                    // corner, inset by the padding. Example: view at local x 100,
                                    // width 200, icon 24 wide, padding 8 gives x = 100+200−24−8 =
                                    // 268.
                                    View v = hoveredView;

                                    // calculate local position for target icon
                                    // position right aligned with v
                                    // coordinate relative to this
                                    int[] parentLoc = new int[2];
                                    getLocationOnScreen(parentLoc);
                                    int[] vLoc = new int[2];
                                    v.getLocationOnScreen(vLoc);
                                    float padding = this.getResources().getDimension(de.talnolor.spf.R.dimen.haf_small);
                                    targetIconView.setX(vLoc[0] - parentLoc[0] + v.getWidth() - targetIconView.getWidth() - padding);
                                    targetIconView.setY(vLoc[1] - parentLoc[1] + padding);
                                    fadeTargetIcon(true);
                                }

                            }
                        }
                    }
                }
            }

            // START DRAG
            // check if we touched beyond touch threshold.
            // if so, start dragging
            if (Math.abs(ev.getX() - touchDownX) > AppUtils.dpToPx(getContext(), 8)
                    || Math.abs(ev.getY() - touchDownY) > AppUtils.dpToPx(getContext(), 8)) {
                if (draggedView instanceof DragAndDropItem) {
                    if (!dragStarted) {
                        ((DragAndDropItem) draggedView).onDragStart();
                        if (style != 3) {
                            // The start icon goes inside the dragged view's top-left corner, inset
                            // by the padding on both axes.
                            View startIconParentView = draggedView;

                            // calculate local position for start icon
                            // position right below view
                            // coordinate relative to this
                            int[] parentLoc = new int[2];
                            getLocationOnScreen(parentLoc);
                            int[] vLoc = new int[2];
                            startIconParentView.getLocationOnScreen(vLoc);
                            float padding = this.getResources().getDimension(de.talnolor.spf.R.dimen.haf_small);
                            startIconView.setX(vLoc[0] - parentLoc[0] + padding);
                            startIconView.setY(vLoc[1] - parentLoc[1] + padding);
                            fadeStartIcon(true);
                        }
                        // make sure onDragStart is called only once.
                        dragStarted = true;
                    }
                }

                // RE-DRAW LINE

                // save raw touch coordinates, used to find the drop target on release.
                rawTouchX = ev.getRawX();
                rawTouchY = ev.getRawY();

                lineEndX = ev.getX();
                lineEndY = ev.getY();
                dragging = true;

                // handle avatar move
                if (avatarEnabled) {
                    int[] parentPos = new int[2];
                    getLocationOnScreen(parentPos);
                    int[] avatarPos = new int[2];
                    avatarView.getLocationOnScreen(avatarPos);
                    // Centres the avatar horizontally on the finger and puts its bottom edge at
                    // the finger. Example: a 40×60 avatar with the finger at (200,300) is placed
                    // at (180,240).
                    avatarView.setX(lineEndX - (avatarView.getWidth() / 2f));
                    avatarView.setY(lineEndY - avatarView.getHeight());
                    avatarView.bringToFront();
                    requestLayout();
                    invalidate();
                }

                invalidate();
                // drag started - no further processing needed
                return true;
            }
        }
        return false;
    }

    /**
     * Call on action up in onInterceptTouchEvent
     */
    public final void finishDrag() {

        // Does nothing unless a down armed a drag; the flags below are cleared in either case.
        if (draggedView != null && draggedTag != null) {
            boolean dragSuccess = false;
            // UI: reset dragged View
            View v = draggedView;
            // The dragged item's onDrop is consulted only if the finger passed the threshold;
            // otherwise dragSuccess stays false and any target only gets onDropRejected.
            if (v instanceof DragAndDropItem && dragStarted) {
                dragSuccess = ((DragAndDropItem) v).onDrop();
                if (style != 3) {
                    fadeStartIcon(false);
                }
            }

            // If no move passed the threshold, rawTouchX and rawTouchY are still 0 from
            // resetState, so this search runs at the screen's top-left corner.
            dropTargetView = findDropTargetAt(this, (int) rawTouchX, (int) rawTouchY);
            if (dropTargetView != null && draggedView != dropTargetView) {
                if (dropTargetView instanceof DragAndDropItem) {
                    // The target's onDrop runs only if the source accepted the drop, and the
                    // target's answer becomes the final result.
                    if (dragSuccess) {
                        dragSuccess = ((DragAndDropItem) dropTargetView).onDrop();
                    } else {
                        ((DragAndDropItem) dropTargetView).onDropRejected();
                    }
                    if (style != 3) {
                        fadeTargetIcon(false);
                    }
                } else {
                    // A target that does not implement DragAndDropItem always counts as a failed
                    // drop.
                    dragSuccess = false;
                }

                dropTag = dropTargetView.getTag(de.talnolor.spf.R.id.tag_drag_and_drop);
                // The listener fires only when both views carry Location tags and both sides
                // accepted; any other tag type is dropped silently.
                if (dragSuccess
                        && (dropTag != null)
                        && (dragAndDropListener != null)
                        && (draggedTag instanceof Location)
                        && (dropTag instanceof Location)) {
                    Webbug.trackEvent("tripplanner-dragdrop-gesture-completed");
                    dragAndDropListener.onDragAndDrop((Location) draggedTag, (Location) dropTag);
                }
            } else if (avatarEnabled) {
                avatarView.setX(avatarDefaultX);
                avatarView.setY(avatarDefaultY);
                avatarView.bringToFront();
                requestLayout();
                invalidate();
            }

            resetState();
            invalidate();
        }

        // UI: clean up dragStart
        dragStarted = false;
        dragging = false;

    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the line appears on top of them; drawCurve draws the avatar
        // again so it stays above the line.
        super.dispatchDraw(canvas);

        // don't draw if still at touch down coordinates
        if (lineStartX == 0
                && lineStartY == 0
                && lineEndX == 0
                && lineEndY == 0
        ) {
            return;
        }

        // avoid line if drag and drop is disabled / not started
        if (!dragEnabled || !dragging) {
            return;
        }

        switch (style) {
            case 1:
                drawArrow(canvas);
                break;
            case 2:
            case 3:
                // Style 3 uses the same curve as style 2; drawCurve only skips the start circle
                // for it.
                drawCurve(canvas);
                break;
            default:
                drawSolidLine(canvas);

        }

    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning true on a down over a tagged view keeps the rest of the gesture coming to
            // this layout even when no child consumes the down. Without it, onInterceptTouchEvent
            // would never see the moves.
            View touchTarget = findDropTargetAt(this, (int) ev.getRawX(), (int) ev.getRawY());
            if (touchTarget != null) {
                super.dispatchTouchEvent(ev);
                return true;
            }

        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Intercepts touches to start, continue, finish or cancel a drag.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {

        if (dragEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The down is only used to arm the drag and is not intercepted, so the touched
                    // child still gets its normal press handling.
                    startDrag(ev);
                    // UI: no intercept yet.
                    // Proceed with handling the Action_Down Event in our Views.
                    // Intercept in move/up.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    // Intercepts only once continueDrag reports that the threshold has been
                    // passed.
                    return continueDrag(ev);
                case MotionEvent.ACTION_UP:
                    finishDrag();
                    return false;
                case MotionEvent.ACTION_CANCEL:
                    // No break here, so after a cancel the method returns whatever super returns.
                    cancelDrag();
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Handle touches that reach this layout directly instead of through onInterceptTouchEvent.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (dragEnabled) {

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startDrag(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    return continueDrag(ev);
                case MotionEvent.ACTION_UP:
                    finishDrag();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    cancelDrag();
            }
        }
        // Down, up and cancel report false; a move reports continueDrag's result.
        return false;
    }

    // region public Methods

    //------------------------public methods----------------------------------------------

    public void setAvatarDefaultPosition(float x, float y) {
        // Only stores the position; the avatar moves there on the next cancel or targetless drop.
        this.avatarDefaultX = x;
        this.avatarDefaultY = y;
    }

    /**
     * set facial expression on avatar view
     *
     * @param resId resource id of avatar face image
     */
    public void setAvatarFace(int resId) {
        if (avatarView != null) {
            ((ImageView) avatarView.findViewById(de.talnolor.spf.R.id.drag_and_drop_avatar_face))
                    .setImageResource(resId);
        }
    }

    public void setColor(int color) {
        // The field changes and the paint is updated right away.
        this.lineColor = color;
        updatePaint();
    }

    public void setDragAndDropEventListener(DragAndDropListener<Location> l) {
        dragAndDropListener = l;
    }

    /**
     * Set style of connecting line
     *
     * @param style 1: arrow, 2: dashed curve, 3: dashed curve with avatar, any other: solid line
     */
    public void setStyle(int style) {
        this.style = style;
        // The paint is refreshed first, so the next dispatchDraw already uses the new style's
        // settings.
        updatePaint();
        if (style == 3) {
            setAvatarVisible(true);
        } else {
            setAvatarVisible(false);
        }
    }

    // endregion

    /**
     * set facial expression on avatar view
     *
     * @param drawable resource of avatar face image
     */
    public void setAvatarFace(Drawable drawable) {
        if (avatarView != null) {
            ((ImageView) avatarView.findViewById(de.talnolor.spf.R.id.drag_and_drop_avatar_face))
                    .setImageDrawable(drawable);
        }
    }

    /**
     * Toggles visibility of avatar image.
     * Ensures that this layout only holds one instance of the avatar image.
     *
     * @param visible if true layout contains only one instance of avatar. Creates new instance if
     *                necessary.
     *                if false any existing avatar will be hidden.
     */
    public final void setAvatarVisible(boolean visible) {
        if (visible) {
            // Becomes true when shown and is cleared again when the avatar is hidden.
            if (!avatarEnabled) {
                // A call to show the avatar while it is already enabled does nothing.
                avatarEnabled = visible;
                // The avatar is inflated and added only once. If it already exists, enabling it
                // again makes it visible.
                if (avatarView == null) {
                    avatarView = LayoutInflater.from(getContext())
                            .inflate(
                                    R.layout.haf_view_drag_and_drop_avatar,
                                    this,
                                    false
                            );
                    // The freshly inflated view is not yet attached, because attachToRoot is
                    // false, so it is added here once and reused after that.
                    if (indexOfChild(avatarView) == -1) {
                        addView(avatarView);
                    }
                }
                avatarView.setVisibility(VISIBLE);
                // Moved to the front so the avatar draws above both icons and every other child.
                avatarView.bringToFront();
                requestLayout();
                invalidate();
            }

        } else {
            avatarEnabled = false;
            if (avatarView != null) {
                avatarView.setVisibility(GONE);
            }
        }
    }

    public final void fadeStartIcon(boolean animatedFadeIn) {
        // A running fade is cancelled first so two fades never fight over the same icon; the new
        // animator is kept so the next call can cancel it.
        if (startIconAnimator != null) {
            startIconAnimator.cancel();
            startIconAnimator = null;
        }
        startIconAnimator = ViewUtils.fade(startIconView, animatedFadeIn);
    }

    public final void fadeTargetIcon(boolean animatedFadeIn) {
        if (targetIconAnimator != null) {
            targetIconAnimator.cancel();
            targetIconAnimator = null;
        }
        targetIconAnimator = ViewUtils.fade(targetIconView, animatedFadeIn);
    }

    public final void updatePaint() {
        // One paint is created and reused; drawCurve and drawArrow change its width, style and
        // dash while drawing, and those changes stay until updatePaint runs again.
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        paint.setColor(lineColor);
        switch (style) {
            case 1:
                // Style 1 sets neither stroke width nor paint style here, because drawArrow sets
                // both on every draw.
                paint.setPathEffect(null);
                paint.setStrokeCap(Paint.Cap.ROUND);
                break;
            case 2:
            case 3:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(lineWidth);
                paint.setPathEffect(shortDashEffect);
                paint.setStrokeCap(Paint.Cap.ROUND);
                break;
            default:
                paint.setPathEffect(null);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(solidLineWidth);
                paint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    private void drawSolidLine(Canvas canvas) {

        canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, paint);
    }

    private void drawCurve(Canvas canvas) {
        float startX = lineStartX;
        float startY = lineStartY;
        float endX = lineEndX;
        float endY = lineEndY;

        if (style != 3) {
            // The circle is drawn before the paint is switched to the long dash, so it uses
            // whatever dash the paint currently holds.
            canvas.drawCircle(startX, startY, targetRadius, paint);
        }

        // calculate what to paint
        paint.setStrokeWidth(dashedLineWidth);
        paint.setPathEffect(longDashEffect);

        // The control point is the segment midpoint pushed sideways by curveFactor × length.
        // Example: start (0,0), end (100,0), factor 0.2 gives length 20 and alpha 0, so the point
        // is (50,−20). Reversed, start (100,0), end (0,0) gives alpha π, the other branch runs,
        // and the point is again (50,−20). Flipping by the sign of dx keeps the bulge on the same
        // side of the screen for left and right drags.
        double dx = endX - startX;
        double dy = endY - startY;
        double length = Math.sqrt(dx * dx + dy * dy);

        // point perpendicular to line
        length *= curveFactor;
        double alpha = Math.atan2(dy, dx);
        // tp = third point of triangle
        double xTp = endX - dx / 2;
        double yTp = endY - dy / 2;

        // get control point coordinate
        // control point is determined by sign of dx
        // i.e. it depends on the quadrant
        if (dx > 0) {
            xTp += Math.sin(alpha) * length;
            yTp -= Math.cos(alpha) * length;
        } else {
            xTp -= Math.sin(alpha) * length;
            yTp += Math.cos(alpha) * length;
        }

        Path curve = new Path();
        curve.moveTo(startX, startY);
        curve.quadTo((float) xTp, (float) yTp, endX, endY);
        curve.setLastPoint(endX, endY);

        canvas.drawPath(curve, paint);

        // The avatar is already drawn as a child beneath the line, so it is painted again here,
        // translated to its position, to stay on top.
        if (avatarView != null && avatarView.getVisibility() == VISIBLE) {
            canvas.save();
            canvas.translate(avatarView.getX(), avatarView.getY());
            avatarView.draw(canvas);
            canvas.restore();
        }
    }

    private void drawArrow(Canvas canvas) {
        // input
        // p1 fixed, p2 variable
        double p1x = lineStartX;
        double p1y = lineStartY;
        double p2x = lineEndX;
        double p2y = lineEndY;

        // calculate what to paint
        paint.setStyle(Paint.Style.FILL);
        // Dot at the start point with half of arrowHeadRadius as its radius; the halving uses
        // integer division.
        canvas.drawCircle((float) p1x, (float) p1y, arrowHeadRadius / 2, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(arrowLineWidth);
        // for simplicity: first draw line, then over draw arrow head
        canvas.drawLine((float) p1x, (float) p1y, (float) p2x, (float) p2y, paint);

        // components of vector
        double diffX = lineEndX - lineStartX;
        double diffY = lineEndY - lineStartY;
        // angle of vector
        double transformedRotation = Math.atan2(diffY, diffX);

        // create arrow head
        double length = Math.abs(arrowHeadLength / (Math.sin(arrowAngle) * 2));
        // Adding π turns the direction back from the tip toward the start, and ± arrowAngle
        // spreads the two head edges.
        double angle1 = (transformedRotation + Math.PI) + arrowAngle;
        double angle2 = (transformedRotation + Math.PI) - arrowAngle;
        double headX1 = p2x + length * Math.cos(angle1);
        double headY1 = p2y + length * Math.sin(angle1);
        double headX2 = p2x + length * Math.cos(angle2);
        double headY2 = p2y + length * Math.sin(angle2);

        // arrow head
        Path body = new Path();
        // Don't mind filling area inside of lines with even/odd fill type
        body.setFillType(Path.FillType.EVEN_ODD);
        body.moveTo((float) p2x, (float) p2y);
        body.lineTo((float) headX1, (float) headY1);
        body.lineTo((float) headX2, (float) headY2);
        body.lineTo((float) p2x, (float) p2y);
        body.close();
        // The paint is still in STROKE style from above, so the head is an outlined triangle with
        // arrowLineWidth, not a filled one.
        canvas.drawPath(body, paint);

    }

    /**
     * Clean up buffer to ensure cancelled touch events don't interfere with later
     * drag events.
     */
    public final void resetState() {
        // dragStarted is not cleared here; cancelDrag and finishDrag clear it themselves.
        rawTouchX = 0;
        touchDownX = 0;
        lineStartX = 0;
        lineEndX = 0;
        rawTouchY = 0;
        touchDownY = 0;
        lineStartY = 0;
        lineEndY = 0;
        draggedView = null;
        draggedTag = null;
        dropTargetView = null;
        dropTag = null;
        hoveredView = null;
        previousHoveredView = null;
        dragging = false;

    }
}
