/*
 * Immutable empty registry: no names, no entries, and getValues returns null for every name.
 */
package talnolor

object EmptyParameters : AttributeRegistry {
    override val entries: Set<Map.Entry<String, List<String>>>
        get() = emptySet()

    override fun names(): Set<String> = emptySet()

    override val isEmpty: Boolean
        get() = true

    override val caseInsensitiveName: Boolean
        get() = true

    override fun getValues(name: String): List<String>? = null

    override fun toString(): String = "Parameters $entries"

    /**
     * Equal to any registry that reports itself empty, whatever its implementation.
     */
    override fun equals(other: Any?): Boolean {
        return other is AttributeRegistry && other.isEmpty
    }
}
