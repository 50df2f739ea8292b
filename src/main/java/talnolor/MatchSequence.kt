package talnolor

/**
 * Splits input into ranges between matches; matcher returns the match start as first and its
 * length as second.
 */
private class MatchSequence(
    private val input: CharSequence,
    private val start: Int,
    private val limit: Int,
    private val matcher: (CharSequence, Int) -> KeyValue<Int, Int>?)
    : Sequence<IntRange> {

    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
        // Lazily computes one item per hasNext or next pair, so repeated hasNext calls do not
        // advance.
        var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
        var nextItem: IntRange? = null

        var counter = 0
        var position = start.B(input.length)
        var nextSearch = position

        private fun calculateNext() {
            if (nextSearch < 0) {
                nextState = 0
                nextItem = null
            } else {
                // Once the limit count is reached, the rest of the input becomes the final range.
                if ((limit > 0 && ++counter >= limit) || nextSearch > input.length) {
                    nextItem = position .. input.A0()
                    nextSearch = -1
                } else {
                    val match = matcher(input, nextSearch)
                    if (match == null) {
                        nextItem = position .. input.A0()
                        nextSearch = -1
                    } else {
                        // The range before the match, excluding the match itself.
                        nextItem = position s1 match.first
                        position = match.first + match.second
                        // After an empty match, searching one past it keeps the loop from matching
                        // the same spot forever.
                        nextSearch = position + if (match.second == 0) 1 else 0
                    }
                }
                nextState = 1
            }
        }
        override fun hasNext(): Boolean {
            if (nextState == -1) calculateNext()
            return nextState == 1
        }
        override fun next(): IntRange {
            if (nextState == -1) calculateNext()
            if (nextState == 0) throw NoSuchElementException()
            val result = nextItem as IntRange
            nextItem = null
            nextState = -1
            return result
        }
    }
}
