/*
 * Scans a character sequence for the earliest occurrence of any of several delimiter strings and
 * yields null when none occurs. A single case-sensitive delimiter takes a direct indexOf path.
 * Otherwise every position is tried in order, and at each position the delimiters are tried in
 * list order, so the earliest position wins and a tie goes to the first-listed delimiter.
 */
package talnolor

import kotlin.jvm.internal.Lambda

// Finds the first delimiter at or after startIndex and returns its index together with the delimiter's length.
internal class DelimiterSearchLambda(
    val delimiters: List<String>,
    val ignoreCase: Boolean
) : Lambda<Pair<Int, Int>?>(2),
    Function2<CharSequence, Int, Pair<Int, Int>?> {

    override fun invoke(input: CharSequence, startIndex: Int): Pair<Int, Int>? {
        var currentIndex: Int = startIndex
        val subStringStart: Int
        val foundDelimiter: String
        if (!this.ignoreCase && delimiters.size == 1) {
            foundDelimiter = delimiters.single()
            subStringStart = input.indexOf(foundDelimiter, currentIndex, false)
            if (subStringStart < 0) {
                return null
            }
        } else {
            // For the manual scan, a negative start is treated as 0.
            currentIndex = if (currentIndex < 0) 0 else currentIndex
            // The range includes input.length, where only an empty delimiter can match.
            val indices: IntProgression = IntProgression.fromClosedRange(
                currentIndex,
                input.length,
                1
            )

            // For example, with input "a;b,c", delimiters [",", ";"] and a start of 0, position 1
            // matches ";" and gives Pair(1, 1).
            for (curIndex in indices){
                val foundDelimiter = if (input is String) {
                    delimiters.firstOrNull {
                        it.regionMatches(
                            0,
                            input,
                            curIndex,
                            it.length,
                            ignoreCase
                        )
                    }
                } else {
                    delimiters.firstOrNull {
                        it.regionMatches(
                            0,
                            input,
                            curIndex,
                            it.length,
                            ignoreCase
                        )
                    }
                }
                if (foundDelimiter != null) {
                    return Pair(curIndex, foundDelimiter.length)
                }

            }
            return null
        }
        return Pair(
            subStringStart,
            foundDelimiter.length
        )
    }
}
