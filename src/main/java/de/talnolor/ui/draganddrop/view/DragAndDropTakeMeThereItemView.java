/*
 * Shows one take-me-there entry as a row in a drag-and-drop list. Each constructor inflates the
 * row layout and looks up its title and icon views once, and setItem binds an entry to them.
 */
package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.data.takemethere.TakeMeThereEntry;
import de.talnolor.utils.IconProvider;
import de.talnolor.utils.ViewUtils;

public class DragAndDropTakeMeThereItemView extends DragAndDropListItemView {
    protected TakeMeThereEntry takeMeThereItem;
    private TextView titleView;
    private ImageView iconView;

    public DragAndDropTakeMeThereItemView(Context context) {
        super(context, null);
        initViews();
    }

    public DragAndDropTakeMeThereItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DragAndDropTakeMeThereItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_drag_and_drop_list_item, this, true);

        titleView = findViewById(R.id.text_history_item_title);
        iconView = findViewById(R.id.image_history_item);
    }

    /**
     * Keeps the entry in a protected field for subclasses, then shows its title and an icon
     * resolved by a new IconProvider; item must not be null because getTitle is called on it.
     */
    public void setItem(TakeMeThereEntry item) {
        takeMeThereItem = item;

        ViewUtils.setText(titleView, (CharSequence) item.getTitle());
        IconProvider iconProv = new IconProvider(getContext());
        iconView.setImageDrawable(iconProv.getIcon(item));
    }
}
