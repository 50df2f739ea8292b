/*
 * Suspends on await(max), discards its result, then returns null.
 */
package talnolor

import io.ktor.utils.io.ByteChannelSequentialBase

suspend fun ByteChannelSequentialBase.readUtf8LineCoroutine(max: Int): Any? {
    await(max)
    return null
}
