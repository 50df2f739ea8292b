/*
 * Holds a variance and a type and prints them as Kotlin type projection syntax; equality and
 * hashing use both fields.
 */
package talnolor

import kotlin.reflect.KType
import kotlin.reflect.KVariance

public class TypeProjection {
    public val variance: KVariance? = null
    public val type: KType? = null

    /**
     * A null variance prints "*", invariant prints just the type, and IN and OUT add their
     * keyword.
     */
    override fun toString(): String = when (variance) {
        null -> "*"
        KVariance.INVARIANT -> "$type"
        KVariance.IN -> "in $type"
        KVariance.OUT -> "out $type"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypeProjection) return false

        if (variance != other.variance) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = variance?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }
}
