package talnolor;

import android.content.Context;
import android.view.View;

import de.talnolor.ui.view.CustomListView;

/**
 * Adapter of a {@link CustomListView} that shows the messages of one message list ({@link #data}); subclasses
 * build the item views from it and describe them for accessibility.
 */
public abstract class BaseItemList<T extends MessageList> extends BaseListAdapter {
    public final Context context;
    /** The message list shown; replaced by {@link #setData}. */
    public T data;

    @SuppressWarnings("unchecked")
    public BaseItemList(Context context, MessageList data) {
        this.context = context;
        this.data = (T) data;
    }

    /** Shows another message list. */
    public abstract void setData(T data);

    /** The text a screen reader reads for the whole list. */
    public abstract CharSequence getAccessibilityText();

    /** The view above the items; none by default. */
    public View getHeaderView(CustomListView parent) {
        return null;
    }

    /** The list's description inside the description of the view that holds it. */
    public CharSequence getDescription() {
        return getAccessibilityText();
    }

    /** The content description of the list. */
    public CharSequence getContentDescription() {
        return getAccessibilityText();
    }
}
