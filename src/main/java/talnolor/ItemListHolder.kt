package talnolor

/**
 * Shows a list of items that is replaced as a whole.
 */
interface ItemListHolder {
    fun setItems(items: List<Any?>)
}
