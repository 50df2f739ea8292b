/*
 * An image button that acts as a drag-and-drop target and shows hover feedback through a custom
 * drawable state. Each drag callback only sets the dragHovered flag through setDragHovered: start
 * and enter set it, while exit, drop and end clear it. Each change calls refreshDrawableState,
 * which makes onCreateDrawableState add state_drag_hovered so a state-list drawable can restyle
 * the button.
 */
package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import de.talnolor.spf.R;

import talnolor.DragAndDropTarget;

public class DragAndDropImageButton extends AppCompatImageButton implements DragAndDropTarget {
    public static final int[] DRAG_HOVERED_STATE = new int[]{R.attr.state_drag_hovered};
    public boolean dragHovered = false;

    public DragAndDropImageButton(Context context, AttributeSet attrs) {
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
        // Every drop is accepted.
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
            // One extra slot is reserved because mergeDrawableStates writes into the array
            // returned by super; without it the hovered state would have no room.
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
