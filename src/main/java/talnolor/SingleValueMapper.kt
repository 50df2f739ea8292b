package talnolor

/**
 * Maps the first of two live data values; the second source only makes the mapping run again.
 */
class SingleValueMapper<T, R>(private val map: (T) -> R) : (T, Any?) -> R {
    override fun invoke(value: T, trigger: Any?): R = map(value)
}
