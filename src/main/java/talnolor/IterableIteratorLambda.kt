/*
 * A single shared function object that turns any Iterable into its iterator; INSTANCE is the
 * instance meant for reuse.
 */
package talnolor

import kotlin.jvm.internal.Lambda

class IterableIteratorLambda : Lambda<Iterator<*>>(1), (Iterable<*>) -> Iterator<*> {

    override fun invoke(it: Iterable<*>): Iterator<*> {
        return it.iterator()
    }

    companion object {
        @JvmField
        val INSTANCE = IterableIteratorLambda()
    }
}
