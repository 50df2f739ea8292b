/*
 * Adapts a two-argument function into a Comparator by delegating each comparison to it.
 */
package talnolor

class FunctionComparator<T>(
    val comparatorFunction: (T, T) -> Int
) : Comparator<T> {
    override fun compare(key1: T, key2: T): Int = comparatorFunction(key1, key2)
}
