package talnolor

/**
 * Value paired with its index.
 */
public data class IndexedValue<out T>(
    val index: Int,
    val value: T,
)
