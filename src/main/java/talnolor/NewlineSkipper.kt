package talnolor

import java.nio.ByteBuffer
import kotlin.jvm.internal.Ref

/**
 * Consumes at most one newline at the buffer's current position and records in the shared flag
 * that one was found.
 */
class NewlineSkipper(
    private val newlineFound: Ref.BooleanRef
) : (ByteBuffer) -> Unit {

    override fun invoke(buffer: ByteBuffer) {
        // Absolute get does not move the position, so nothing is consumed unless the byte is a
        // newline; an empty remainder consumes nothing.
        if (buffer.hasRemaining() && buffer.get(buffer.position()) == '\n'.toByte()) {
            buffer.position(buffer.position() + 1)
            newlineFound.element = true
        }
    }
}
