/*
 * Shows toggle buttons for filtering by product class, built by a ProductFilterAdapter inside a
 * CustomListView. It keeps the current selection as an int and passes it to the adapter. Every
 * constructor runs init, which sets the orientation from an app setting, starts the selection at
 * the default and attaches the adapter. Later, setAvailableProducts rebuilds the ProductFilter and
 * refreshes the adapter's items and selection.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import talnolor.AppSettings;
import de.talnolor.utils.ProductFilter;

/**
 * A component that shows a list of toggle buttons for filtering by product class.
 */
public class ProductFilterBar extends CustomListView implements ProductFilterHost {

	protected int selectedProducts, availableProducts;
	protected ProductFilter productFilter;
	protected ProductFilterAdapter adapter;
	protected SelectionChangedListener selectionListener;
	protected boolean showAll = false;
	private boolean stretchItems = false;
	boolean showText = false;

	public ProductFilterBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ProductFilterBar(Context context) {
		super(context);
		init();
	}

	public ProductFilterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setSelectionChangedListener(SelectionChangedListener listener) {
		this.selectionListener = listener;
	}

	public void setShowText(boolean show) {
		showText = show;
	}

	/**
	 * Called from each constructor, so overrides of createAdapter, getDefaultProducts or
	 * isVerticalLayout in a subclass run before that subclass's own field initializers.
	 */
	private void init() {
		if (isVerticalLayout())
			setOrientation(VERTICAL);
		else
			setOrientation(HORIZONTAL);
		selectedProducts = getDefaultProducts();
		createAdapter();
		setAdapter(adapter);
	}

	protected boolean isVerticalLayout() {
		return AppSettings.getInstance().getBoolean("STATIONTABLE_FILTER_VERTICAL", false);
	}

	protected void createAdapter() {
		adapter = new ProductFilterAdapter(this);
	}

	@Override
	public void setSelectedProducts(int products) {
		// Skips the adapter refresh when the selection does not change.
		if (products != selectedProducts) {
			selectedProducts = products;
			adapter.updateSelection();
		}
	}

	@Override
	public int getSelectedProducts() {
		return selectedProducts;
	}

	@Override
	public void setAvailableProducts(int availableProducts, int showProducts) {

		this.availableProducts = availableProducts;
		// This is checked before the filter is replaced. A selection still at its default is
		// re-read from getDefaultProducts afterwards, while any other selection is kept; with the
		// base default of 0, a selection of 0 stays 0.
		boolean resetAllProducts = selectedProducts == getDefaultProducts();
		productFilter = new ProductFilter(getContext(), showProducts, this.availableProducts);
		if (resetAllProducts)
			selectedProducts = getDefaultProducts();

		// The items are rebuilt before the selection is applied to them, and the list is then told
		// that its data changed.
		adapter.updateItems();
		adapter.updateSelection();

		getAdapter().notifyDataSetChanged();
	}

	public boolean isStretchItems() {
		return stretchItems;
	}

	public void setStretchItems(boolean stretchItems) {
		// Refreshes the adapter only when the value actually changes and an adapter exists.
		if (this.stretchItems != stretchItems) {
			this.stretchItems = stretchItems;
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	}


	/**
	 * Passes the selection from before the change, and does nothing when no listener is set.
	 */
	protected void notifySelectionChanged(int oldSelection) {
		if (selectionListener != null)
			selectionListener.onSelectionChanged(oldSelection);
	}

	protected int getDefaultProducts() {
		return 0;
	}
}
