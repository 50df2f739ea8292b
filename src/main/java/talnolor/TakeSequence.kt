/*
 * Lazily limits a sequence to its first count elements. Each call to iterator opens a fresh
 * iterator on the source and stops after count elements or when the source runs out.
 */
package talnolor

public class TakeSequence<T>(
    private val sequence: Sequence<T>,
    private val count: Int
) : Sequence<T>, DropTakeSequence<T> {

    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun iterator(): Iterator<T> = TakeIterator(this)

    /**
     * A larger or equal n changes nothing, so this is returned. For example, take(3) on a take-5
     * wraps the source directly with 3 rather than nesting.
     */
    override fun take(n: Int): Sequence<T> = if (n >= count) this else TakeSequence(sequence, n)

    public class TakeIterator<T>(m: TakeSequence<T>) : Iterator<T> {
        private var left: Int = m.count
        private val iterator: Iterator<T> = m.sequence.iterator()

        override fun hasNext(): Boolean {
            return left > 0 && iterator.hasNext()
        }

        override fun next(): T {
            // Checking left keeps next from pulling past the limit even when the source has more
            // elements.
            if (left == 0) throw NoSuchElementException()
            left--
            return iterator.next()
        }
    }
}
