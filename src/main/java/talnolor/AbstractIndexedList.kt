/*
 * Routes the list's removeAt and size through abstract hooks that subclasses must implement,
 * keeping both overrides final.
 */
package talnolor

abstract class AbstractIndexedList<T> : java.util.AbstractList<T>() {
    final override fun removeAt(index: Int): T = removeElementAt(index)

    abstract fun removeElementAt(index: Int): T

    final override val size: Int
        get() = computeSize()

    abstract fun computeSize(): Int
}
