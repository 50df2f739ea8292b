package talnolor

/**
 * An implementation of a [Sequence] from a suspending lambda
 * that is called to produce elements on each call of [iterator] on this sequence.
 */
class BlockSequence<T>(
    private val block: suspend SequenceScope<T>.() -> Unit
) : Sequence<T> {

    /**
     * Each call restarts the block from the beginning, so every iteration recomputes the elements.
     */
    override fun iterator(): Iterator<T> = iterator(block)
}
