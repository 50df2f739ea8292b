/*
 * Single tile of the take-me-there row: inflate picks a layout by the drag-and-drop flag, binds a
 * location candidate to its name, icon and accessibility text, and returns the tile unattached. As
 * a drag-and-drop target it toggles a custom drawable state while a drag hovers, and a drop on an
 * incomplete candidate goes to the edit listener. Clicks are split: real click handling stays with
 * the listener set in the constructor, while callers of setOnClickListener only fill
 * clickListener.
 */
package de.talnolor.ui.takemethere.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import de.talnolor.data.history.SmartLocationCandidate;
import de.talnolor.spf.R;
import de.talnolor.utils.ViewUtils;

import talnolor.AppSettings;
import talnolor.TakeMeThereItemClickListener;
import talnolor.DragAndDropTarget;
import talnolor.ItemLongClickListener;
import androidx.core.content.ContextCompat;
import talnolor.TextAndEnumUtils;

public class TakeMeThereItemView extends LinearLayout implements DragAndDropTarget {

    /**
     * Extra drawable state merged in by onCreateDrawableState while dragHovered is set, so
     * state-list drawables can style a hovered tile.
     */
    public static final int[] DRAG_HOVERED_STATE = {R.attr.state_drag_hovered};

    public SmartLocationCandidate candidate;
    /**
     * Read by onCreateDrawableState; change it through setDragHovered so the drawable state is
     * rebuilt.
     */
    public boolean dragHovered = false;
    public OnClickListener clickListener;

    public TakeMeThereItemView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // setOnClickListener below only stores the listener, so the view's own one is set via super
        super.setOnClickListener(new TakeMeThereItemClickListener(0, this));
        // just set our own ItemLongClickListener
        setOnLongClickListener(new ItemLongClickListener(this));
        // candidate is still null here, so this yields the generic add-item description; inflate
        // sets it again once a candidate is bound.
        setContentDescription(buildContentDescription());
    }

    public static TakeMeThereItemView inflate(
            @NonNull Context context,
            SmartLocationCandidate candidate,
            TakeMeThereView parent,
            @ColorInt int textColor,
            boolean dragAndDropEnabled) {

        int layout = de.talnolor.android.R.layout.haf_takemethere_item;
        if (dragAndDropEnabled) {
            layout = de.talnolor.android.R.layout.haf_takemethere_item_draganddrop;
        }

        TakeMeThereItemView takeMeThereItem = (TakeMeThereItemView) LayoutInflater.from(context)
                .inflate(layout, parent, false);

        takeMeThereItem.candidate = candidate;

        // set name
        TextView nameField = takeMeThereItem.findViewById(R.id.text_takemethere_name);
        // The name is only shown when the layout has the field and the setting is on; a null title
        // falls back to the empty-text string.
        if (nameField != null && AppSettings.instance.getBoolean("TAKEMETHERE_ITEM_NAME_VISIBLE", false)) {
            ViewUtils.setTextAndVisibility(nameField, candidate.getTitle() != null ? candidate.getTitle() : takeMeThereItem.getContext().getString(R.string.haf_takemethere_empty_text));
            nameField.setTextColor(textColor);
        }

        // set icon
        ImageView iconView = takeMeThereItem.findViewById(R.id.image_takemethere_icon);
        if (iconView != null) {
            Drawable icon = candidate.getDrawable(takeMeThereItem.getContext());

            // Candidates without a drawable of their own get the add icon.
            if (icon == null) {
                icon = ContextCompat.getDrawable(takeMeThereItem.getContext(), R.drawable.haf_ic_takemethere_add);
            }

            iconView.setImageDrawable(icon);
        }

        // set content description
        takeMeThereItem.setContentDescription(takeMeThereItem.buildContentDescription());

        return takeMeThereItem;
    }

    public void setDragHovered(boolean hover) {
        dragHovered = hover;
        refreshDrawableState();
    }

    @Override
    public final void onDragEntered() {
        setDragHovered(true);
    }

    /**
     * A drag start marks the tile as hovered too, the same as entering it.
     */
    @Override
    public final void onDragStarted() {
        setDragHovered(true);
    }

    @Override
    public final void onDragExited() {
        setDragHovered(false);
    }

    /**
     * Clears the hover state, then returns true for a complete candidate; for any other it asks
     * the edit listener, if one is set, to edit the candidate and returns false.
     */
    @Override
    public final boolean onDrop() {
        setDragHovered(false);
        if (candidate.isComplete()) {
            return true;
        }

        if (candidate != null && itemClickListener != null) {
            itemClickListener.onEditItemClick(candidate);
        }

        return false;
    }

    @Override
    public final void onDragEnded() {
        setDragHovered(false);
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;
        if (dragHovered) {
            // One slot is reserved for the extra state, which mergeDrawableStates then writes into
            // the array.
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, DRAG_HOVERED_STATE);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }
        return drawableState;
    }

    public EditItemClickListener itemClickListener;

    public void setEditItemClickListener(EditItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    /**
     * Overridden so outside listeners, including the handler TakeMeThereView applies to each
     * child, are only stored and do not replace the click listener set in the constructor.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    public interface EditItemClickListener {
        void onEditItemClick(SmartLocationCandidate candidate);
    }

    /**
     * Example: title Home with a location whose text is also Home gives Home; with a location
     * reading Main St 1 the location text is appended after the title; with no location the
     * empty-text string is appended; a null candidate or title gives the add-item string.
     */
    public final CharSequence buildContentDescription() {
        String description;

        if (candidate == null || candidate.getTitle() == null) {
            description = getContext().getString(R.string.haf_descr_takemethere_add_item);
        } else {
            description = candidate.getTitle();
            if (candidate.getLocation() != null) {
                if (!candidate.getTitle().equals(candidate.getLocation().toString())) {
                    description = TextAndEnumUtils.builderOf(description, " ").append(candidate.getLocation()).toString();
                }
            } else {
                description = TextAndEnumUtils.builderOf(description, " ").append(getContext().getString(R.string.haf_descr_takemethere_empty_text)).toString();
            }
        }

        return description;
    }
}
