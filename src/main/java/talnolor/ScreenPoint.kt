package talnolor

/** A point on the map view, in pixels from its centre. */
data class ScreenPoint(val x: Int, val y: Int)
