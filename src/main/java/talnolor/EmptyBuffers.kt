/*
 * Holds shared zero-capacity ByteBuffer and ByteBufferReader instances for reuse.
 */
package talnolor

import java.nio.ByteBuffer

object EmptyBuffers {
    @JvmField
    val emptyBuffer: ByteBuffer = ByteBuffer.allocate(0)
    @JvmField
    val emptyChunk: ByteBufferReader = ByteBufferReader(0)
}
