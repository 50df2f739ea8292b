package de.talnolor.utils

/**
 * Iterates a count/get-by-index pair: the items next(0) until next(times() - 1). The count is read
 * again on every step, so the iteration follows a list that grows or shrinks.
 */
class TalnolorIterable<T>(private val times: () -> Int, private val next: (Int) -> T) : Iterable<T> {
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        private var index = 0

        override fun hasNext(): Boolean = index < times()

        override fun next(): T {
            if (!hasNext()) throw NoSuchElementException()
            return next(index++)
        }
    }
}
