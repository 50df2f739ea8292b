/*
 * emit and collect both throw NullPointerException. collect first creates a ScopedCollector with
 * the caller's coroutine context, then releases it in finally.
 */
package talnolor

import kotlin.coroutines.coroutineContext

class SafeCollector<T> : Collector<T> {
    override suspend fun emit(value: T) {
        throw NullPointerException()
    }

    suspend fun collect() {
        val collector = ScopedCollector<T>(null, coroutineContext)
        try {
            throw NullPointerException()
        } finally {
            collector.releaseIntercepted()
        }
    }
}
