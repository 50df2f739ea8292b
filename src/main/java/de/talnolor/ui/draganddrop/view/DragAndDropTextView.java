/*
 * A text view that acts as a drag-and-drop target, with the same hover handling as the list row
 * and image button variants. Start and enter set dragHovered, while exit, drop and end clear it.
 * Each change refreshes the drawable state so onCreateDrawableState can add or remove
 * state_drag_hovered for state-list backgrounds or text colors.
 */
package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import de.talnolor.spf.R;

import talnolor.DragAndDropTarget;

public class DragAndDropTextView extends AppCompatTextView implements DragAndDropTarget {
    public static final int[] DRAG_HOVERED_STATE = new int[]{R.attr.state_drag_hovered};
    public boolean dragHovered = false;

    public DragAndDropTextView(Context context, AttributeSet attrs) {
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
        // The drop is always accepted once the highlight is cleared.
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
            // Reserving one more slot leaves room for mergeDrawableStates to append the hover
            // state to the base states.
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
