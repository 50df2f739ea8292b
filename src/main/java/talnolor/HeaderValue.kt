/*
 * Holds one header value with its parameters; two instances are equal only when both the value and
 * the parameter list match.
 */
package talnolor

public class HeaderValue(
    public val value: String,
    public val params: List<HeaderValueParam>,
) {
    /**
     * Uses the first q parameter if it parses and lies in 0..1; otherwise it falls back to 1.0,
     * e.g. q=1.5 or q=x gives 1.0.
     */
    public val quality: Double = params.firstOrNull { it.name == "q" }?.value?.let { v ->
        v.toDoubleOrNull()
            ?.takeIf { it >= 0 && it <= 1 }
    } ?: 1.0

    override fun toString(): String = "HeaderValue(value=$value, params=$params)"

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is HeaderValue -> false
        else -> value == other.value
                && params == other.params
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + params.hashCode()
        return result
    }
}
