/*
 * Copies at most limit bytes from source to destination, closes destination, and returns the count
 * of bytes copied.
 */
package talnolor

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.close
import io.ktor.utils.io.copyTo

object ChannelCopier {
    @JvmStatic
    suspend fun copyAndClose(source: ByteReadChannel, destination: ByteWriteChannel, limit: Long): Long {
        val count = source.copyTo(destination, limit)
        destination.close()
        return count
    }
}
