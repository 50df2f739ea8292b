/*
 * Returns the part of the stored delimiter covered by the given index range.
 */
package talnolor

internal class JoinLambda(private val delimiter: CharSequence) : (IntRange) -> CharSequence {
    override fun invoke(p1: IntRange): CharSequence {
        return delimiter.substring(p1)
    }
}
