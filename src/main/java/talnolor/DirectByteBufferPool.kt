/*
 * Creates direct ByteBuffers of bufferSize bytes, resets one by clearing it and restoring
 * big-endian order, and rejects through check any buffer that has another capacity or is not
 * direct.
 */
package talnolor

import java.nio.ByteBuffer
import java.nio.ByteOrder

class DirectByteBufferPool(
    capacity: Int,
    private val bufferSize: Int
) :
    rz<ByteBuffer>(capacity) {
    override fun c(instance: ByteBuffer): ByteBuffer {
        instance.clear()
        instance.order(ByteOrder.BIG_ENDIAN)
        return instance
    }

    override fun h(): ByteBuffer {
        return ByteBuffer.allocateDirect(bufferSize)
    }

    override fun l(instance: ByteBuffer) {
        check(instance.capacity() == bufferSize)
        check(instance.isDirect)
    }
}
