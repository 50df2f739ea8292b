/*
 * Parks and wakes threads through LockSupport; negative park timeouts throw
 * IllegalArgumentException.
 */
package talnolor

import java.util.concurrent.locks.LockSupport

object ThreadParker : Parker<Thread> {
    override fun park(nanos: Long) {
        require(nanos >= 0)
        LockSupport.parkNanos(nanos)
    }

    override fun unpark(token: Thread) {
        LockSupport.unpark(token)
    }
}
