package talnolor

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The marker styles of the map's markers.
 */
object MarkerStyleProvider {

    /** No marker styles of its own: the markers are drawn as their data say. */
    @JvmStatic
    val defaultStyle: StateFlow<Nothing?> = MutableStateFlow(null)
}
