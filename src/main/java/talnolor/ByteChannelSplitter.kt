/*
 * Fans one byte stream out to two sinks. Each packet of up to 4096 bytes is copied and sent to
 * both sinks at once, and the next read waits for both sends. Any failure is passed to the source
 * and both sinks, and both sinks are closed either way.
 */
package talnolor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class ByteChannelSplitter(
	private val source: ByteSource,
	private val firstTarget: ByteSink,
	private val secondTarget: ByteSink
) {

	/**
	 * Reads packets from [source] and copies them into [firstTarget] and [secondTarget].
	 */
	suspend fun CoroutineScope.split() {
		try {
			while (!source.isClosedForRead) {
				source.readPacket(BYTE_TARGET_SIZE.toLong()).use { packet ->
					listOf(
						async { firstTarget.send(packet.copy()) },
						async { secondTarget.send(packet.copy()) },
					).awaitAll()
				}
			}
			// A source closed with a cause is rethrown so that the catch block handles it as a
			// failure.
			source.closedCause?.let { throw(it) }
		} catch (e: Throwable) {
			try {
				source.cancel(e)
				firstTarget.onError(e)
				secondTarget.onError(e)
			} finally {
				firstTarget.close()
				secondTarget.close()
			}
			return
		}
		firstTarget.close()
		secondTarget.close()
	}

	companion object {

		/**
		 * Desired byte size of the intermediate buffer.
		 */
		const val BYTE_TARGET_SIZE: Int = 4096
	}
}
