/*
 * Wraps a string so that equality and hashing ignore letter case, making it usable as a map or set
 * key.
 */
package talnolor

class CaseInsensitiveString(val content: String) {
    /**
     * Hashing the lowercased text keeps "Abc" and "ABC" in the same bucket.
     */
    private val hash: Int = content.lowercase().hashCode()

    override fun equals(other: Any?): Boolean {
        val otherString = other as? CaseInsensitiveString
        return otherString != null && otherString.content.equals(content, ignoreCase = true)
    }

    override fun hashCode(): Int {
        return hash
    }

    override fun toString(): String {
        return content
    }
}
