package talnolor

/** A list of selectable products (see [ProductAdapter]) whose rows can be checked. */
interface ProductSelectionAdapter {

    /** A row of the list. */
    interface ViewHolder {
        /** The product the row shows. */
        val currentContent: ProductAdapter.Product
    }
}
