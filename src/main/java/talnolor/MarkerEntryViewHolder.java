package talnolor;

import android.view.ViewGroup;

import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;

/**
 * Row of a child of an expanded drawer entry: the row is indented against its parent.
 */
public final class MarkerEntryViewHolder extends EntryViewHolder {

    private static final int CHILD_INDENT_DP = 16;

    public MarkerEntryViewHolder(TalnolorDrawerAdapter adapter, ViewGroup parent, int layoutResId) {
        super(adapter, parent, layoutResId);
        int indent = Math.round(CHILD_INDENT_DP * itemView.getResources().getDisplayMetrics().density);
        itemView.setPaddingRelative(itemView.getPaddingStart() + indent, itemView.getPaddingTop(),
                itemView.getPaddingEnd(), itemView.getPaddingBottom());
    }
}
