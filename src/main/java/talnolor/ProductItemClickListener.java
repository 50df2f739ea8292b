package talnolor;

import android.view.View;

import de.talnolor.ui.view.CustomListView;

/**
 * Item click listener of the product filter bar. The product buttons toggle themselves on click
 * and report the change through their checked listeners, so the item click needs no further
 * handling; the listener is set so that the list wires the items as clickable.
 */
public final class ProductItemClickListener implements CustomListView.ItemClickListener {

    public static final ProductItemClickListener INSTANCE = new ProductItemClickListener();

    private ProductItemClickListener() {
    }

    @Override
    public void onItemClick(int position, View view, CustomListView parent) {
    }
}
