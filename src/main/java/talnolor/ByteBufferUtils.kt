/*
 * Copies a byte range between buffers: System.arraycopy on the backing arrays when both are
 * writable, otherwise through duplicates, so the callers' positions and limits stay untouched.
 */
package talnolor

import java.nio.ByteBuffer
import java.nio.ByteOrder

object ByteBufferUtils {

    val EMPTY_BUFFER: ByteBuffer = ByteBuffer.allocate(0).order(ByteOrder.BIG_ENDIAN)

    fun copyBytes(src: ByteBuffer, destination: ByteBuffer, srcPosition: Int, length: Int, destPosition: Int) {

        // Copy directly between the backing arrays when both buffers have writable ones
        if (src.hasArray() && destination.hasArray() && !src.isReadOnly && !destination.isReadOnly) {

            // Positions are relative to each buffer, so arrayOffset is added to reach the right
            // index in the backing array.
            System.arraycopy(
                src.array(),
                srcPosition + src.arrayOffset(),
                destination.array(),
                destPosition + destination.arrayOffset(),
                length
            )
            return
        }
        val srcBuf = src.duplicate()
        srcBuf.position(srcPosition)
        // The limit bounds the put to exactly length bytes.
        srcBuf.limit(srcPosition + length)
        val destBuf = destination.duplicate()
        destBuf.position(destPosition)
        destBuf.put(srcBuf)
    }
}
