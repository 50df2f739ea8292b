/*
 * Serializable holder of three values whose toString prints them as (first, second, third).
 */
package talnolor

import java.io.Serializable

/**
 * Represents a triple of values.
 */
public data class Triple<A, B, C>(
        public val first: A,
        public val second: B,
        public val third: C
) : Serializable {

    override fun toString(): String = "($first, $second, $third)"
}
