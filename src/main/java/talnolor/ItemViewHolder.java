/*
 * Holds an item view plus a menu and a click-handler field, which callers assign after
 * construction.
 */
package talnolor;

import android.view.View;

public class ItemViewHolder {
    public View itemView;
    public ConnectionSearchResult menu;
    public ConnectionRequest clickHandler;

    public ItemViewHolder(View view) {
        this.itemView = view;
    }
}
