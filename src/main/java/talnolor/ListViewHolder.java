/*
 * Passes a ListView to BaseViewHolder and also keeps it as a typed field for direct access.
 */
package talnolor;

import android.widget.ListView;

public final class ListViewHolder extends BaseViewHolder {
    public final ListView listView;

    public ListViewHolder(ListView listView) {
        super(listView);
        this.listView = listView;
    }
}
