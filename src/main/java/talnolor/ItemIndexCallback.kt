/*
 * Wraps the observer's handleIndex as a one-argument function that takes an item index.
 */
package talnolor

import kotlin.jvm.internal.Lambda

class ItemIndexCallback(private val owner: DispatcherLifecycleObserver) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(index: Int) = owner.handleIndex(index)
}
