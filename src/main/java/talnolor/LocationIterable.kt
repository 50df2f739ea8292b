/*
 * Exposes a SourceSequence as an Iterable by handing out the sequence's own iterator on each
 * iterator() call.
 */
package talnolor

class LocationIterable : Iterable<Any?> {
    private val delegate: Sequence<Any?>

    constructor(delegate: SourceSequence) {
        this.delegate = delegate
    }

    override fun iterator(): Iterator<Any?> = delegate.iterator()
}
