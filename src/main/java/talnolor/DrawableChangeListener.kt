package talnolor

/**
 * Told that a drawable it shows changed (see [LiveDataDispatcher] type 0).
 */
fun interface DrawableChangeListener {
    fun onDrawableChanged()
}
