/*
 * Shows one take-me-there location candidate on the dial as a title and an icon, and acts as a
 * drag-and-drop item with the same highlight mapping as the dial center: start on drag start,
 * target on hover, none on reset, rejection or drop. setItem stores the candidate, fills title and
 * icon with fallbacks, and builds the accessibility description from the candidate's title and
 * location.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.history.SmartLocationCandidate;
import de.talnolor.utils.ViewUtils;

import talnolor.DragAndDropItem;
import talnolor.HighlightingMode;
import androidx.core.content.ContextCompat;
import talnolor.TextAndEnumUtils;

public class DialTakeMeThereItemView extends LinearLayout implements DragAndDropItem {

    public TextView titleView;

    public ImageView iconView;

    /**
     * Last item passed to setItem; null means the slot shows the placeholder image and an empty
     * title.
     */
    public SmartLocationCandidate candidate;

    public DialTakeMeThereItemView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_takemethere_dial_item, this, true);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        titleView = findViewById(de.talnolor.spf.R.id.text_takemethere_name);
        iconView = findViewById(de.talnolor.spf.R.id.dial_image_takemethere_icon);

        // Tagged with the same snap key as the dial center's icon.
        iconView.setTag(de.talnolor.spf.R.id.tag_drag_and_drop_snap_to_view, "");
    }

    public void setHighlighting(HighlightingMode mode) {
        // Looks up the same view that iconView already holds; any mode outside the four cases
        // leaves the background unchanged.
        ImageView imageView = findViewById(de.talnolor.spf.R.id.dial_image_takemethere_icon);
        switch (mode) {
            case HIGHLIGHTING_OFF:
                imageView.setBackgroundResource(0);
                break;
            case HIGHLIGHTING_START:
                imageView.setBackgroundResource(R.drawable.haf_circle_highlight_start);
                break;
            case HIGHLIGHTING_TARGET:
                imageView.setBackgroundResource(R.drawable.haf_circle_highlight_target);
                break;
            case HIGHLIGHTING_EDIT:
                imageView.setBackgroundResource(R.drawable.haf_circle_highlight_edit);
                break;
        }
    }

    @Override
    public final void onDragReset() {
        setHighlighting(HighlightingMode.HIGHLIGHTING_OFF);
    }

    @Override
    public final void onDragStart() {
        setHighlighting(HighlightingMode.HIGHLIGHTING_START);
    }

    @Override
    public final void onDropRejected() {
        setHighlighting(HighlightingMode.HIGHLIGHTING_OFF);
    }

    @Override
    public final void onDragHover() {
        setHighlighting(HighlightingMode.HIGHLIGHTING_TARGET);
    }

    /**
     * Every drop is accepted after clearing the highlight.
     */
    @Override
    public final boolean onDrop() {
        setHighlighting(HighlightingMode.HIGHLIGHTING_OFF);
        return true;
    }

    public void setItem(SmartLocationCandidate item) {
        candidate = item;

        if (candidate != null) {
            ViewUtils.setText(titleView, item.getTitle());
            if (iconView != null) {
                Drawable candidateDrawable = item.getDrawable(getContext());
                // A candidate that provides no drawable shows the add icon instead.
                if (candidateDrawable == null) {
                    candidateDrawable = ContextCompat.getDrawable(getContext(), de.talnolor.spf.R.drawable.haf_ic_takemethere_add);
                }
                iconView.setImageDrawable(candidateDrawable);
            }
        } else {
            // With no candidate the title is cleared and the placeholder image is shown.
            ViewUtils.setText(titleView, "");
            ViewUtils.setImageResource(iconView, R.drawable.haf_waehlscheibe_placeholder);
        }

        StringBuilder contentDescription = null;
        if (item != null) {
            // A candidate without a title is described as an add-item slot, whatever its location.
            if (item.getTitle() == null) {
                contentDescription = new StringBuilder(getContext().getString(de.talnolor.spf.R.string.haf_descr_takemethere_add_item));
            } else {
                // Built from the title through startBuilder, then the location is appended, or the
                // empty-text string when no location is known.
                contentDescription = TextAndEnumUtils.startBuilder(item.getTitle(), " ");
                if (item.getLocation() != null) {
                    contentDescription.append(item.getLocation());
                } else {
                    contentDescription.append(getContext().getString(de.talnolor.spf.R.string.haf_descr_takemethere_empty_text));
                }
            }
        }
        // A null item gives a null description, clearing any earlier one.
        setContentDescription(contentDescription == null ? null : contentDescription.toString());
    }

}
