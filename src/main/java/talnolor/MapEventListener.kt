package talnolor

/** Gets the events of a map component. */
fun interface MapEventListener {
    fun onMapEvent(event: MapEvent?)
}
