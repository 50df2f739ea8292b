/*
 * A set whose size always comes from the subclass's count().
 */
package talnolor

import java.util.AbstractSet

abstract class CountedAbstractSet<E>: AbstractSet<E>() {

    final override val size: Int
        get() = count()

    abstract fun count(): Int
}
