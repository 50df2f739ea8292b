package talnolor

/** Told the new product selection (a bit mask of products) after the user changed it. */
fun interface ProductFilterListener {
    fun onSelectionChanged(selection: Int)
}
