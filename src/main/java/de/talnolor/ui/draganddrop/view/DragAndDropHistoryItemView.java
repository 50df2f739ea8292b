/*
 * A drop-target list row for history entries, built from the same item layout as the
 * current-position row but with its favorite button made visible at construction. The constructor
 * only inflates the layout and looks up the title, image and favorite button. Hover highlighting
 * comes from the DragAndDropListItemView base class.
 */
package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.SmartLocation;
import de.talnolor.utils.ViewUtils;

public class DragAndDropHistoryItemView extends DragAndDropListItemView {

    public ImageButton favoriteButton;
    public TextView titleView;
    public HistoryItem<SmartLocation> historyItem;
    public SmartLocation location;
    public ImageView imageView;

    public DragAndDropHistoryItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Inflating with attachToRoot true puts the layout's views inside this RelativeLayout, so
        // the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_drag_and_drop_list_item, this, true);

        setClickable(true);

        favoriteButton = findViewById(de.talnolor.spf.R.id.button_favorite);
        titleView = findViewById(de.talnolor.spf.R.id.text_history_item_title);
        imageView = findViewById(de.talnolor.spf.R.id.image_history_item);

        ViewUtils.setVisible(favoriteButton, true);
    }

}
