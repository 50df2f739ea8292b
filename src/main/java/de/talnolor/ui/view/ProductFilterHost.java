package de.talnolor.ui.view;

/**
 * A view that lets the user pick products out of a product filter. The selection is a bit mask of
 * product classes.
 */
public interface ProductFilterHost {

    /**
     * Hears changes of the selection the user makes.
     */
    interface SelectionChangedListener {
        /**
         * @param oldSelection the mask selected before the change
         */
        void onSelectionChanged(int oldSelection);
    }

    void setSelectedProducts(int products);

    int getSelectedProducts();

    /**
     * @param availableProducts mask of the products that can be chosen (-1 for all)
     * @param showProducts      array resource with the indices of the product groups to show
     */
    void setAvailableProducts(int availableProducts, int showProducts);
}
