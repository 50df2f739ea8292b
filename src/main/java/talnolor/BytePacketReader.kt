/*
 * Reads a packet held entirely in a chain of buffers handed to the constructor. No further chunks
 * are ever fetched, so reading stops at the end of that chain. copy gives a second reader over
 * duplicates of each buffer in the same chain.
 */
package talnolor

import java.nio.ByteBuffer
import io.ktor.utils.io.core.Buffer

class BytePacketReader(head: Buffer, remaining: Long, pool: ObjectPool<Buffer>) :
    PacketInput(head, remaining, pool) {

    override fun closeSource() {}

    override fun readInto(destination: ByteBuffer) {}

    /**
     * Returning null tells the base class that no chunk follows once the chain is used up.
     */
    override fun nextBuffer(): Buffer? {
        return null
    }

    init {
        if (!noMoreChunksAvailable) {
            noMoreChunksAvailable = true
        }
    }

    override fun toString(): String = "ByteReadPacket(${remaining()} bytes remaining)"

    fun copy(): BytePacketReader {
        val first = head()
        val copyHead = first.duplicate()
        var next = first.next()
        var copyTail = copyHead
        // duplicate every following buffer and chain the copies
        while (next != null) {
            val duplicate = next.duplicate()
            copyTail.setNext(duplicate)
            next = next.next()
            copyTail = duplicate
        }

        // The copy starts with the remaining count this reader has at the moment of copying.
        return BytePacketReader(copyHead, remaining(), pool)
    }

    companion object {
        val EMPTY = BytePacketReader(Buffer.Empty, 0, Buffer.EmptyPool)
    }
}
