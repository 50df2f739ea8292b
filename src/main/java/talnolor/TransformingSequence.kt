/*
 * Lazily maps a sequence: each next call pulls one source element and applies the transformer to
 * it.
 */
package talnolor

private class TransformingSequence<T, R> constructor(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R
) : Sequence<R> {

    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()
        override fun next() = transformer(iterator.next())
        override fun hasNext() = iterator.hasNext()
    }
}
