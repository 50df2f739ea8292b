/*
 * Maps a numeric kind to a character test: kind 0 tests token characters, kind 1 tests for a
 * colon, and any other kind tests separator characters.
 */
package talnolor

class CharPredicate3(@JvmField val kind: Int) : (Char) -> Boolean {
    fun matches(ch: Char): Boolean = when (kind) {
        0 -> ExternalContentMapper.isTokenChar(ch)
        1 -> ch == ':'
        // Kinds 2 and 3 and every other value share one branch, so kind 4 behaves exactly like 2
        // and 3.
        2, 3 -> ExternalContentMapper.isSeparatorChar(ch)
        else -> ExternalContentMapper.isSeparatorChar(ch)
    }

    override fun invoke(ch: Char): Boolean = matches(ch)

    companion object {
        @JvmField
        val letterFilter = CharPredicate3(0)
        @JvmField
        val colonFilter = CharPredicate3(1)
        @JvmField
        val charFilterA = CharPredicate3(2)
        @JvmField
        val charFilterB = CharPredicate3(3)
        @JvmField
        val charFilterC = CharPredicate3(4)
    }
}
