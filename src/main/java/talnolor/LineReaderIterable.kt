/*
 * Exposes a BufferedReader as a lazy sequence of lines, reading one line ahead only when hasNext
 * is called. Every iterator reads from the same reader, so a second iteration continues where the
 * first stopped, and the reader is never closed here.
 */
package talnolor

import java.io.BufferedReader

class LineReaderIterable(private val reader: BufferedReader) : Sequence<String> {
    override fun iterator(): Iterator<String> {
        return object : Iterator<String> {
            private var nextLine: String? = null
            /**
             * Once readLine returns null, no further reads are attempted.
             */
            private var endOfInput = false

            override fun hasNext(): Boolean {
                if (nextLine == null && !endOfInput) {
                    nextLine = reader.readLine()
                    if (nextLine == null) {
                        endOfInput = true
                    }
                }
                return nextLine != null
            }

            override fun next(): String {
                if (!hasNext()) {
                    throw NoSuchElementException()
                }
                val line = nextLine
                nextLine = null
                return line!!
            }
        }
    }
}
