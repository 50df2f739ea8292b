/*
 * Builds JSON text in a growable char array that it borrows from a shared pool and can hand back
 * through release. Each write appends at position and grows the array first when needed. toString
 * returns the chars written so far. Strings are copied in one pass and re-encoded only from the
 * first character that needs escaping.
 */
package talnolor

import java.util.Arrays

public class JsonStringWriter : JsonWriterSink {
    public var buffer: CharArray
    /**
     * Index of the next free slot; the text written so far is buffer[0, position).
     */
    public var position: Int = 0

    init {
        // Reuse a buffer from the shared pool when one is available
        var pooled: CharArray? = null
        synchronized(JsonCharArrayPool) {
            val arrays = JsonCharArrayPool.freeArrays
            // Takes the most recently returned array and subtracts its size from the pooled total;
            // an empty pool leads to a new 128-char array.
            val candidate = if (arrays.isEmpty()) null else arrays.removeLast()
            if (candidate != null) {
                JsonCharArrayPool.pooledChars -= candidate.size
                pooled = candidate
            }
        }
        buffer = pooled ?: CharArray(128)
    }

    public override fun writeChar(value: Char) {
        ensureCapacity(position, 1)
        buffer[position++] = value
    }

    public override fun writeLong(value: Long) {
        // Writes the decimal digits directly, without quotes.
        writeName(value.toString())
    }

    public override fun writeName(value: String) {
        val len = value.length
        // An empty string changes nothing and skips the capacity check.
        if (len == 0) return
        ensureCapacity(position, len)
        value.toCharArray(buffer, position, 0, value.length)
        position += len
    }

    public override fun writeString(value: String) {
        // Room for the text plus the two quotes, enough as long as no character needs escaping.
        val required = value.length + 2
        ensureCapacity(position, required)
        var bufferPos = position

        val buffer = this.buffer
        var nextPos = position + 1
        buffer[bufferPos] = '"'

        val size = value.length
        value.toCharArray(buffer, nextPos, 0, size)
        nextPos += size
        bufferPos = nextPos

        val startIndex = position + 1
        var endIndex = bufferPos

        // Scans the copied text for any character whose code falls inside the escape-flag table
        // and has a non-zero flag.
        for (i in startIndex until endIndex) {
            val ch = buffer[i].toInt()
            if (ch < JsonStringEscaper.ESCAPE_FLAGS.size && JsonStringEscaper.ESCAPE_FLAGS[ch] != 0.toByte()) {
                // Re-encode the rest of the string, starting at the first character that needs escaping
                bufferPos = i
                // Output restarts at the offending character, overwriting the unescaped copy; j is
                // that character's index in value.
                var j = i - startIndex
                val length = value.length
                while (j < length) {
                    ensureCapacity(bufferPos, 2)
                    val c = value[j]
                    val code = c.toInt()

                    if (code < JsonStringEscaper.ESCAPE_FLAGS.size) {
                        val flag = JsonStringEscaper.ESCAPE_FLAGS[code]
                        if (flag != 0.toByte()) {
                            // Flag 1 selects a full replacement string from the escape table; any
                            // other non-zero flag is written as a backslash followed by the flag's
                            // own char value.
                            if (flag == 1.toByte()) {
                                val escaped = JsonStringEscaper.ESCAPE_TABLE[code]!!
                                ensureCapacity(bufferPos, escaped.length)
                                escaped.toCharArray(this.buffer as CharArray, bufferPos, 0, escaped.length)
                                bufferPos += escaped.length
                                this.position = bufferPos
                            } else {
                                val bufferRef = this.buffer
                                bufferRef[bufferPos++] = '\\'
                                bufferRef[bufferPos++] = flag.toInt().toChar()
                                this.position = bufferPos
                            }
                            j++
                            continue
                        }
                    }
                    this.buffer[bufferPos++] = c
                    j++
                }

                // A separate check is needed because the escaped output may be longer than the
                // room reserved at the start.
                ensureCapacity(bufferPos, 1)
                this.buffer[bufferPos] = '"'
                this.position = bufferPos + 1
                return
            }
        }

        // No escaping was needed, so the closing quote goes into the slot reserved by the first
        // capacity check.
        buffer[bufferPos] = '"'
        this.position = bufferPos + 1
    }

    private fun ensureCapacity(startIndex: Int, required: Int) {
        val endIndex = startIndex + required
        val currentBuffer = buffer
        if (currentBuffer.size <= endIndex) {
            // Grows to twice startIndex, or to exactly endIndex if that is larger: with startIndex
            // 120 and required 10 the new size is 240, with startIndex 10 and required 200 it is
            // 210.
            var newSize = startIndex * 2
            if (endIndex >= newSize) {
                newSize = endIndex
            }
            val newBuffer = Arrays.copyOf(this.buffer as CharArray, newSize)
            this.buffer = newBuffer
        }
    }

    /**
     * Once released, the array may be handed to the next writer created, so this writer should not
     * be written to afterward.
     */
    public fun release() {
        // Hand the buffer back to the shared pool if the pool still has room
        val array = buffer
        synchronized(JsonCharArrayPool) {
            val total = JsonCharArrayPool.pooledChars
            // The array is kept only if the pooled total stays below the pool limit; otherwise it
            // is simply dropped.
            if (array.size + total < JsonCharArrayPool.maxPooledChars) {
                JsonCharArrayPool.pooledChars = total + array.size
                JsonCharArrayPool.freeArrays.addLast(array)
            }
        }
    }

    public override fun toString(): String {
        return String(buffer, 0, position)
    }
}
