/*
 * Keeps one inflated toggle button for each entry of the bar's product filter and hands them to
 * the list view by position. updateItems rebuilds the buttons, and updateSelection then sets each
 * button's checked state and spoken description from the bar's selected mask, so it has to run
 * after each rebuild. Each button's listener sets or clears its entry's bits in the bar's mask.
 * The shared updating flag keeps these listeners silent while updateSelection changes checked
 * states.
 */
package de.talnolor.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.android.stationtable.R;
import de.talnolor.utils.ProductFilter;
import de.talnolor.utils.ProductResourceProvider;

import talnolor.BaseListAdapter;

import java.util.ArrayList;

/**
 * One toggle button per product group of the bar's product filter; a button is checked while one
 * of its product bits is selected.
 */
public class ProductFilterAdapter extends BaseListAdapter {

    private final ProductFilterBar bar;
    private ArrayList<ComplexToggleButton> buttons = new ArrayList<>();
    /** Set while the buttons are synced with the selection, so their listeners stay quiet. */
    private boolean updating = false;

    public ProductFilterAdapter(ProductFilterBar bar) {
        this.bar = bar;
    }

    @Override
    public int getCount() {
        return buttons.size();
    }

    @Override
    public View getView(CustomListView parent, int position) {
        return buttons.get(position);
    }

    /**
     * Builds the buttons for the bar's current product filter.
     */
    public void updateItems() {
        ArrayList<ComplexToggleButton> list = new ArrayList<>();
        ProductFilter filter = bar.productFilter;
        // A null filter leaves the list empty, so getCount returns 0.
        for (int i = 0; filter != null && i < filter.getCount(); i++) {
            ComplexToggleButton button = (ComplexToggleButton) LayoutInflater.from(bar.getContext()).inflate(
                    bar.isStretchItems() ? R.layout.haf_view_stationtable_overview_options_producticon_stretch_horiz
                            : R.layout.haf_view_stationtable_overview_options_producticon, bar, false);
            button.setImageDrawable(new ProductResourceProvider(bar.getContext(), filter.getIconKey(i)).getDrawable());
            if (bar.showText) {
                button.setText(filter.getName(i));
                button.setOrientation(LinearLayout.VERTICAL);
            }
            button.setOnCheckedChangeListener(new CheckedListener(filter.getValue(i)));
            list.add(button);
        }
        // The new list replaces the old one only once it is complete, so the old buttons stay
        // served until then.
        buttons = list;
    }

    /**
     * Sets the checked state (and its spoken description) of every button from the bar's selection.
     */
    public void updateSelection() {
        ProductFilter filter = bar.productFilter;
        updating = true;
        // Both sizes bound the loop because the filter may have changed since the last
        // updateItems.
        for (int i = 0; filter != null && i < buttons.size() && i < filter.getCount(); i++) {
            // An entry can cover several bits. For example, value 0b0110 with selection 0b0010
            // gives 0b0010, which is not zero, so the button shows as checked.
            boolean selected = (filter.getValue(i) & bar.getSelectedProducts()) != 0;
            ComplexToggleButton button = buttons.get(i);
            button.setContentDescription(bar.getResources().getString(R.string.haf_descr_product_filter_text,
                    filter.getName(i),
                    bar.getResources().getString(selected ? R.string.haf_descr_product_filter_text_active : R.string.haf_descr_product_filter_text_inactive)));
            button.setChecked(selected);
        }
        updating = false;
    }

    private final class CheckedListener implements ComplexToggleButton.OnCheckedChangeListener {
        private final int value;

        CheckedListener(int value) {
            this.value = value;
        }

        @Override
        public void onCheckedChanged(ComplexToggleButton buttonView, boolean isChecked) {
            // Without this check, each setChecked call in updateSelection would write back into
            // the mask and notify the bar.
            if (updating) {
                return;
            }
            int old = bar.getSelectedProducts();
            // For example, if old is 0b0101 and this button's value is 0b0100, unchecking gives
            // 0b0001.
            bar.setSelectedProducts(isChecked ? old | value : old & ~value);
            // The bar is notified only if the mask really changed. Checking a button whose bits
            // are already all set leaves the mask as it was.
            if (old != bar.getSelectedProducts()) {
                bar.notifySelectionChanged(old);
            }
        }
    }
}
