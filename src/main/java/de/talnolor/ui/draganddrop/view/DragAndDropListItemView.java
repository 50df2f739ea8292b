/*
 * Base class for list rows that act as drag-and-drop targets and highlight while a drag hovers
 * over them. Its callbacks are final, so every subclass behaves the same way: drag start and enter
 * set the dragHovered flag, and exit, drop and end clear it, each through setDragHovered.
 * Refreshing the drawable state then runs onCreateDrawableState, which adds state_drag_hovered
 * while the flag is set.
 */
package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import de.talnolor.spf.R;

import talnolor.DragAndDropTarget;

/**
 * Provides drop functionality for list elements.
 */
public abstract class DragAndDropListItemView extends RelativeLayout implements DragAndDropTarget {

    public static final int[] DRAG_HOVERED_STATE = new int[]{R.attr.state_drag_hovered};
    public boolean dragHovered = false;

    public DragAndDropListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDragExited() {
        setDragHovered(false);
    }

    @Override
    public final void onDragEntered() {
        setDragHovered(true);
    }

    @Override
    public final boolean onDrop() {
        setDragHovered(false);
        // Returning true accepts every drop, and subclasses cannot change this because the method
        // is final.
        return true;
    }

    @Override
    public final void onDragEnded() {
        setDragHovered(false);
    }

    @Override
    public final void onDragStarted() {
        setDragHovered(true);
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;
        if (dragHovered) {
            // The extra slot holds the merged hover state, because mergeDrawableStates needs room
            // in the array returned by super.
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, DRAG_HOVERED_STATE);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }
        return drawableState;
    }


    /**
     * @param dragHovered true: Apply the drawable state {@link R.attr#state_drag_hovered}, false: Remove the drawable state
     */
    public void setDragHovered(boolean dragHovered) {
        this.dragHovered = dragHovered;
        refreshDrawableState();
    }
}
