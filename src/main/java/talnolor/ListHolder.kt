package talnolor

/** Holds a list of items it shows, after preparing them (for example sorting or grouping). */
interface ListHolder {
    fun prepareItems(items: List<Any?>?): List<Any?>?

    fun setItems(items: List<Any?>?)
}
