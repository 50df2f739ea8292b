/*
 * Random source backed by the calling thread's ThreadLocalRandom; both nextLong variants return
 * values from zero up to, but excluding, bound.
 */
package talnolor

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSource() {
    override fun nextLong(bound: Long) = ThreadLocalRandom.current().nextLong(bound)

    override fun nextLongFromZero(bound: Long) = ThreadLocalRandom.current().nextLong(0L, bound)

    override fun asJavaRandom(): Random = ThreadLocalRandom.current()
}
