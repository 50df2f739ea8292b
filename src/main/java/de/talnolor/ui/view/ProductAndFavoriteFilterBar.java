/*
 * Extends ProductFilterBar with an optional favorites toggle appended after the product buttons.
 * Product toggles and the favorites toggle exclude each other. Checking favorites clears the
 * product bitmask and reports -1. Changing a product clears favorites and reports the bitmask. The
 * inherited updatingSelection flag and favoriteToggling stop a listener from acting while another
 * listener is updating the selection and calling refreshButtons. An AppSettings key decides
 * whether the favorites button exists.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.location.stationtable.view.ProductFilterBar;

import talnolor.AppSettings;

public class ProductAndFavoriteFilterBar extends ProductFilterBar {

    /**
     * Zero is the empty product bitmask, meaning no product filter.
     */
    public static final int NO_FILTER = 0;

    public boolean favoritesSelected;
    public boolean favoriteToggling;

    public ProductAndFavoriteFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void createAdapter() {
        // The favorites button is shown unless the settings key is set to false.
        adapter2 = new FavoriteFilterItem(AppSettings.instance.getBoolean("HOME_MODUL_NEARBY_DEPARTURES_SHOW_FAVORITES_FILTER", true));
    }

    @Override
    public final int getDefaultProducts() {
        // With exactly one product, its value is the default. Two or more products default to no
        // filter.
        if (products.size() == 1) {
            return products.get(0).parseValue();
        } else {
            return NO_FILTER;
        }

    }

    @Override
    public final int getSelectedProducts() {
        return selectedProducts;
    }

    public final class FavoriteFilterItem extends ProductFilterBar.ProductAdapter {

        public boolean showFavoriteFilter;

        public FavoriteFilterItem(boolean showFavoriteFilter) {
            this.showFavoriteFilter = showFavoriteFilter;
        }

        @Override
        public final void rebuildButtons() {
            super.rebuildButtons();

            // The favorites button is added after the product buttons, so it is always the last
            // entry. refreshButtons relies on that index.
            if (showFavoriteFilter) {
                ComplexToggleButton favoriteButton = (ComplexToggleButton) LayoutInflater.from(getContext()).inflate(R.layout.haf_view_product_filter_bar_icon, ProductAndFavoriteFilterBar.this, false);
                favoriteButton.setImageResource(de.talnolor.spf.R.drawable.haf_ic_filter_favorite);
                favoriteButton.setChecked(false);
                favoriteButton.setOnCheckedChangeListener(new FavoriteToggleListener());
                toggleButtons.add(favoriteButton);
            }
        }

        @Override
        public final void attachCheckListener(int index, ComplexToggleButton button) {
            // Each product button gets a listener holding its index into products.
            final ProductToggleListener listener = new ProductToggleListener(index);
            button.setOnCheckedChangeListener(listener);
        }

        @Override
        public final void refreshButtons() {
            super.refreshButtons();

            if (showFavoriteFilter) {
                // The favorites button is the last toggle, as added in rebuildButtons.
                int favoriteIndex = toggleButtons.size() - 1;
                toggleButtons.get(favoriteIndex).setChecked(favoritesSelected);
                // Combines the favorites label with the active or inactive text, chosen from the
                // button's current checked state.
                toggleButtons.get(favoriteIndex).setContentDescription(getContext().getResources().getString(de.talnolor.spf.R.string.haf_descr_product_filter_text, getContext().getResources().getString(de.talnolor.spf.R.string.haf_descr_filter_favorites), toggleButtons.get(favoriteIndex).isChecked() ? getResources().getString(de.talnolor.spf.R.string.haf_descr_product_filter_text_active) : getResources().getString(de.talnolor.spf.R.string.haf_descr_product_filter_text_inactive)));
            }
        }

        @Override
        public final int getItemLayoutRes() {
            return R.layout.haf_view_product_filter_bar_icon;
        }
    }

    public final class ProductToggleListener implements ComplexToggleButton.OnCheckedChangeListener {

        public final int index;

        public ProductToggleListener(int index) {
            this.index = index;
        }

        @Override
        public final void onCheckedChanged(ComplexToggleButton button, boolean isChecked) {
            // Ignores changes while the favorites listener or another update is running.
            if (favoriteToggling || updatingSelection) {
                return;
            }

            updatingSelection = true;
            // Any product change drops the favorites selection, except in the single-product case
            // below.
            favoritesSelected = false;

            int product = products.get(index).parseValue();
            if (isChecked) {
                // Bitmask update. For example, selected 0b01 with product 0b10 checked gives 0b11;
                // unchecked it gives 0b01.
                selectedProducts |= product;
            } else {
                selectedProducts &= ~product;
            }
            // With only one product, unchecking it empties the selection, so favorites becomes
            // selected and -1 is reported instead of 0.
            if (selectedProducts == NO_FILTER && products.size() == 1) {
                favoritesSelected = true;
            }
            adapter2.refreshButtons();

            // -1 selects the favorites filter
            int selection = favoritesSelected ? -1 : selectedProducts;

            if (selectionChangedListener != null) {
                selectionChangedListener.onSelected(selection);
            }
            updatingSelection = false;
        }
    }

    public final class FavoriteToggleListener implements ComplexToggleButton.OnCheckedChangeListener {

        @Override
        public final void onCheckedChanged(ComplexToggleButton button, boolean isChecked) {
            if (updatingSelection) {
                return;
            }

            updatingSelection = true;
            // favoriteToggling blocks product listeners during this update.
            favoritesSelected = isChecked;
            favoriteToggling = true;

            if (isChecked) {
                // Checking favorites clears all products and reports -1.
                selectedProducts = NO_FILTER;
                adapter2.refreshButtons();
                if (selectionChangedListener != null) {
                    selectionChangedListener.onSelected(-1);
                }
            } else if (selectedProducts <= NO_FILTER) {
                selectedProducts = getDefaultProducts();
                adapter2.refreshButtons();
                if (selectionChangedListener != null) {
                    selectionChangedListener.onSelected(selectedProducts);
                }
            }

            favoriteToggling = false;
            updatingSelection = false;
        }
    }
}
