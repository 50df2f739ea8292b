/*
 * Returns a flow's first emitted value, or null when it completes empty.
 */
package talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.take

suspend fun <T : Any> Flow<T>.firstOrNull(): T? {
    var result: T? = null
    take(1).collect { result = it }
    return result
}
