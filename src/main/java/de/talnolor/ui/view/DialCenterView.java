/*
 * Shows an icon and a title in the middle of the dial and acts as a drag-and-drop item. The drag
 * callbacks map to highlight backgrounds on the icon: the start highlight when a drag begins, the
 * target highlight while hovered, and none after a reset, a rejected drop or a drop. setImage and
 * setTitle fill the content, and a null title shows a fallback string resource.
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
import de.talnolor.utils.ViewUtils;

import talnolor.DragAndDropItem;
import talnolor.HighlightingMode;

/**
 * Hub into the dial, which is in the middle within the dial.
 */
public class DialCenterView extends LinearLayout implements DragAndDropItem {

    public DialCenterView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_dial_center_view, this, true);

        ImageView image = findViewById(de.talnolor.spf.R.id.dial_image_center_view_icon);
        // Uses the same snap key that the take-me-there dial item sets on its own icon.
        image.setTag(de.talnolor.spf.R.id.tag_drag_and_drop_snap_to_view, "");

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Looks the icon up again on each call; a mode outside the four cases leaves the background
     * unchanged.
     */
    public void setHighlighting(HighlightingMode mode) {
        ImageView imageView = findViewById(de.talnolor.spf.R.id.dial_image_center_view_icon);
        switch (mode) {
            case HIGHLIGHTING_OFF:
                // Resource id 0 removes the background.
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
        // Only this callback sets the start highlight; nothing here selects HIGHLIGHTING_EDIT.
        setHighlighting(HighlightingMode.HIGHLIGHTING_START);
    }

    @Override
    public final void onDropRejected() {
        // A rejected drop clears the highlight as a reset does; no mode persists after a drag ends.
        setHighlighting(HighlightingMode.HIGHLIGHTING_OFF);
    }

    @Override
    public final void onDragHover() {
        // The hover highlight stays until reset, rejection or drop clears it.
        setHighlighting(HighlightingMode.HIGHLIGHTING_TARGET);
    }

    @Override
    public final boolean onDrop() {
        setHighlighting(HighlightingMode.HIGHLIGHTING_OFF);
        // Every drop is accepted, after the highlight is cleared.
        return true;
    }

    public void setImage(int iconResId) {
        ImageView image = findViewById(de.talnolor.spf.R.id.dial_image_center_view_icon);

        ViewUtils.setImageResource(image, iconResId);
    }

    public void setImage(Drawable iconDrawable) {
        ImageView image = findViewById(de.talnolor.spf.R.id.dial_image_center_view_icon);

        ViewUtils.setImageDrawable(image, iconDrawable);
    }

    public void setTitle(String title) {
        TextView nameText = findViewById(de.talnolor.spf.R.id.dial_text_center_view_name);
        // A null title shows the empty-text string resource; an empty string is shown as it is.
        ViewUtils.setText(nameText, title == null ? this.getContext().getString(de.talnolor.spf.R.string.haf_takemethere_empty_text) : title);
    }

}
