package talnolor

import java.util.Locale

class HeaderValueParam(
    val name: String,
    val value: String
) {
    /**
     * Always false; it only appears in toString.
     */
    val escapeValue: Boolean = false

    /**
     * Returns `true` if [other] has the same name and value, ignoring case.
     *
     * @return `true` if [other] equals this object.
     */
    override fun equals(other: Any?): Boolean {
        return other is HeaderValueParam && other.name.equals(name, true) && other.value.equals(value, true)
    }

    /**
     * Calculates a hash code.
     *
     * @return a hash code.
     */
    override fun hashCode(): Int {
        // Lowercases with Locale.ROOT so the hash agrees with the case-insensitive equals
        // regardless of device locale.
        var result = name.lowercase(Locale.ROOT).hashCode()
        // Adds to result instead of assigning, so the name hash counts 32 times before the value
        // hash is added.
        result += 31 * result + value.lowercase(Locale.ROOT).hashCode()
        return result
    }

    /**
     * Returns a string representation.
     *
     * @return a string representation.
     */
    override fun toString() = buildString {
        append("HeaderValueParam(name=")
        append(name)
        append(", value=")
        append(value)
        append(", escapeValue=")
        append(escapeValue)
        append(')')
    }
}
