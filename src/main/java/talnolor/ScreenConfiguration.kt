package talnolor

import de.talnolor.data.Location
import kotlinx.serialization.Serializable

/**
 * What a trip-planning screen opens with: start, target and request options, the request field to fill next, and
 * whether to search right away or offline. Subclasses add what their screen needs; screens keep it as JSON in
 * their arguments.
 */
@Serializable
abstract class ScreenConfiguration {
    /** The start the screen opens with, or null for its own default. */
    var startLocation: Location? = null

    /** The target the screen opens with, or null. */
    var targetLocation: Location? = null

    /** Request option values by option key (as a request keeps them), or null for the defaults. */
    var requestOptions: Map<String, String>? = null

    /** The request field to fill next (0 start, 1 target), or null for none. */
    abstract var nextLocation: Int?

    /** Whether the screen searches as soon as it has a complete request. */
    abstract var autoStartSearch: Boolean

    /** Whether the screen searches offline. */
    abstract var offline: Boolean
}

/** The base of the screen configurations under the name some of them use. */
typealias ConfigBase = ScreenConfiguration
