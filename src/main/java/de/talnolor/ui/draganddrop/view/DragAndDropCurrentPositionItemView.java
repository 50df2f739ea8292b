/*
 * A drop-target list row that shows a location's name. The constructor inflates the shared
 * drag-and-drop item layout into this view and looks up its icon and title, and setLocation fills
 * the title. Hover highlighting comes from the DragAndDropListItemView base class.
 */
package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Location;

public class DragAndDropCurrentPositionItemView extends DragAndDropListItemView {
    public ImageView icon;
    public TextView titleView;

    public DragAndDropCurrentPositionItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_drag_and_drop_list_item, this, true);

        setClickable(true);

        icon = findViewById(de.talnolor.spf.R.id.image_history_item);
        titleView = findViewById(de.talnolor.spf.R.id.text_history_item_title);
    }

    /**
     * A null location leaves the previous title in place.
     */
    public void setLocation(Location location) {
        if (location != null) {
            titleView.setText(location.getName());
        }
    }
}
