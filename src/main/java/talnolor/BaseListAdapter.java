package talnolor;

import android.view.View;

import de.talnolor.ui.view.CustomListView;

/**
 * Adapter of a {@link CustomListView}: the number of items, the view of each item and the view shown
 * when there are none.
 */
public abstract class BaseListAdapter {
    /** Set by the list the adapter is attached to. */
    public CustomListView.AdapterObserver observer;

    public abstract int getCount();

    public abstract View getView(CustomListView parent, int position);

    /** The view shown while the adapter has no items; none by default. */
    public View getEmptyView(CustomListView parent) {
        return null;
    }

    /** Has the attached list rebuild its item views. */
    public void notifyDataSetChanged() {
        if (observer != null) {
            observer.onChanged();
        }
    }
}
