package talnolor

/**
 * Told about a click on the map where no marker, journey or geometry was hit.
 */
fun interface MapClickHandler {
    fun onMapClicked()
}
