/*
 * Pairs an origin object with its styling; data-class equality and hashing compare both fields.
 */
package talnolor

data class MapDataKey(
    val origin: Any,
    val styling: MapSelectOptions
)
