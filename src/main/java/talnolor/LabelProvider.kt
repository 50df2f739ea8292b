package talnolor

/** Gives the label to show for an item, e.g. in a tooltip; null for none. */
fun interface LabelProvider {
    fun getLabel(): String?
}
