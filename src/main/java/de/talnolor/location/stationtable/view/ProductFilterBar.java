package de.talnolor.location.stationtable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.android.stationtable.R;
import de.talnolor.data.ProductFilterOption;
import de.talnolor.ui.view.ComplexToggleButton;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.TalnolorTypesKtxKt;

import talnolor.BaseListAdapter;
import talnolor.ProductFilters;
import talnolor.ProductSelectionCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Horizontal row of toggle buttons, one per product, whose checked state mirrors the bit mask
 * selectedProducts.
 */
public class ProductFilterBar extends CustomListView {

    public ProductSelectionCallback selectionChangedListener;
    public List<ProductFilterOption> products = Collections.emptyList();
    public int selectedProducts;
    /**
     * Guards against re-entry: refreshButtons calls setChecked, which would fire the checked
     * listeners again.
     */
    public boolean updatingSelection = false;
    public int availableProducts;
    public ProductAdapter adapter2;
    public boolean stretchItems = false;
    public boolean showText = false;

    public ProductFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Starts from the default mask, 0 here, i.e. nothing selected.
        selectedProducts = getDefaultProducts();

        createAdapter();
        setAdapter(adapter2);
    }

    public void createAdapter() {
        adapter2 = new ProductAdapter();
    }

    public int getDefaultProducts() {
        return 0;
    }

    public int getSelectedProducts() {
        return selectedProducts;
    }

    /**
     * Sets the visibility of the single product filter options.
     *
     * @param availableProducts A mask of the products that are available
     */
    public void setAvailableProducts(int availableProducts, ProductFilters.ProductFilterUseCase source) {
        this.availableProducts = availableProducts;

        // Captured before the product list changes, so a default selection stays the default even
        // if getDefaultProducts depends on the new products.
        boolean defaultSelected = selectedProducts == getDefaultProducts();
        // get the actual product list for the requested
        products = ProductFilters.INSTANCE.getFilteredOptions(getContext(), source, this.availableProducts);

        // in case the previous selected products were equal the default selection - reset it
        if (defaultSelected) {
            selectedProducts = getDefaultProducts();
        }

        // Buttons are rebuilt for the new product list and only then refreshed; refreshButtons
        // indexes toggleButtons by product index and needs both lists the same length.
        adapter2.rebuildButtons();
        adapter2.refreshButtons();

        // notify the products changed - the previous visibilities are not valid anymore
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the active state of the single product filter options.
     *
     * @param selectedProducts A mask of the products that are selected
     */
    public void setSelectedProducts(int selectedProducts) {
        // Equal masks return early, so no redundant refresh happens. No listener is notified on
        // this path either way.
        if (selectedProducts == this.selectedProducts) {
            // no changes
            return;
        }

        // set the requested selected products,
        // keeping changes to ui up to date
        this.selectedProducts = selectedProducts;
        // The refresh runs with updatingSelection set, so button listeners ignore the checks it
        // causes and leave the requested mask as is.
        final boolean wasUpdating = updatingSelection;
        updatingSelection = true;
        adapter2.refreshButtons();
        updatingSelection = wasUpdating;
    }

    /**
     * Set the listener getting notified about changes of the selected products.
     *
     * @param listener A listener that should be called
     */
    public void setSelectionChangedListener(ProductSelectionCallback listener) {
        selectionChangedListener = listener;

        // initially call the listener
        if (selectionChangedListener != null) {
            // The new listener is called at once with the current mask, even if nothing changed.
            selectionChangedListener.onSelected(selectedProducts);
        }
    }

    public final class ProductCheckedListener implements ComplexToggleButton.OnCheckedChangeListener {
        public final int index;

        public ProductCheckedListener(int index) {
            this.index = index;
        }

        @Override
        public final void onCheckedChanged(ComplexToggleButton buttonView, boolean isChecked) {
            // Ignores checks caused by the bar's own refresh; only user-driven changes update the
            // mask.
            if (!updatingSelection) {
                final int old = selectedProducts;

                updatingSelection = true;
                ProductFilterOption p = products.get(index);
                final int value = p.parseValue();
                if (isChecked) {
                    // Sets or clears the product's bits, e.g. mask 0b0101 with value 0b0010
                    // checked gives 0b0111, unchecked again gives 0b0101.
                    selectedProducts |= value;
                } else {
                    selectedProducts &= ~value;
                }
                // Resyncs every button, since one product's value may share bits with others.
                adapter2.refreshButtons();

                // The listener fires only when the mask actually changed.
                if (old != selectedProducts && selectionChangedListener != null) {
                    selectionChangedListener.onSelected(selectedProducts);
                }
                updatingSelection = false;
            }
        }
    }

    public class ProductAdapter extends BaseListAdapter {
        public ArrayList<ComplexToggleButton> toggleButtons = new ArrayList<>();

        @Override
        public final int getCount() {
            return toggleButtons.size();
        }

        @Override
        public final View getEmptyView(CustomListView parent) {
            return null;
        }

        @Override
        public final View getView(CustomListView parent, int num) {
            return toggleButtons.get(num);
        }

        public void rebuildButtons() {
            final ArrayList<ComplexToggleButton> btns = new ArrayList<>();
            for (int i = 0; i < products.size(); i++) {
                ProductFilterOption p = products.get(i);

                // Inflated without attaching, so the list view adds the button itself as an item
                // view.
                ComplexToggleButton tb = (ComplexToggleButton) LayoutInflater.from(getContext()).inflate(getItemLayoutRes(),
                        ProductFilterBar.this, false);

                tb.setImageDrawable(TalnolorTypesKtxKt.asProductDrawable(p.getIcon(), getContext()));
                if (showText) {
                    tb.setText(p.getTitle());
                    tb.setOrientation(LinearLayout.VERTICAL);
                }
                // A button counts as checked if any bit of its value is in the mask.
                tb.setChecked((p.parseValue() & selectedProducts) != 0);

                attachCheckListener(i, tb);

                btns.add(tb);
            }
            // The list is swapped in one step, so getView never sees a half-built list.
            toggleButtons = btns;
        }

        public int getItemLayoutRes() {
            return stretchItems ? R.layout.haf_view_stationtable_overview_options_producticon_stretch_horiz :
                    R.layout.haf_view_stationtable_overview_options_producticon;
        }

        public void attachCheckListener(int index, ComplexToggleButton button) {
            button.setOnCheckedChangeListener(new ProductCheckedListener(index));
        }

        /**
         * Updates the accessibility description together with the checked state, so spoken state
         * follows selection.
         */
        public void refreshButtons() {
            for (int i = 0; i < products.size(); i++) {
                ProductFilterOption p = products.get(i);
                final boolean selected = (p.parseValue() & selectedProducts) != 0;
                ComplexToggleButton button = toggleButtons.get(i);
                button.setContentDescription(getResources().getString(R.string.haf_descr_product_filter_text,
                        p.getTitle(),
                        getResources().getString(selected ? R.string.haf_descr_product_filter_text_active : R.string.haf_descr_product_filter_text_inactive)
                ));
                button.setChecked(selected);
            }
        }
    }

    /**
     * Determine if the product filter items should stretch horizontally and take
     * up the full width. Instead of having a static wrap-content width, which
     * uses less space on wide screens.
     *
     * @param stretchItems If the items should be horizontally stretch
     */
    public void setStretchItems(boolean stretchItems) {
        if (this.stretchItems != stretchItems) {
            this.stretchItems = stretchItems;

            if (adapter2 != null) {
                // Changing the layout resource only affects buttons built later by rebuildButtons;
                // this notify does not rebuild existing ones.
                adapter2.notifyDataSetChanged();
            }
        }
    }

    /**
     * Determine if the label of the product should be displayed,
     * or only its icon.
     *
     * @param showText True to show the product name as label too.
     */
    public void setShowText(boolean showText) {
        // Takes effect only on the next rebuildButtons.
        this.showText = showText;
    }
}
