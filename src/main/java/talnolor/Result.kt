/*
 * Stores either a success value or a Failure holding an exception in one untyped field, so a
 * result can be compared, hashed, printed and serialized.
 */
package talnolor

import java.io.Serializable

public class Result<out T>
public constructor(
    @PublishedApi
    internal val value: Any?
) : Serializable {

    override fun toString(): String =
        when (value) {
            is Failure -> value.toString() // "Failure($exception)"
            else -> "Success($value)"
        }

    public companion object {
        /**
         * Takes a raw stored value, not a Result. Anything other than a Failure, including null,
         * gives null.
         */
        public fun exceptionOrNull(_value: Any?): Throwable? =
            when (_value) {
                is Failure -> _value.exception
                else -> null
            }
    }

    override fun equals(other: Any?): Boolean {
        return (other is Result<*>) && (value == other.value)
    }

    /**
     * A null success value hashes to 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int {
        return value.hashCode()
    }

    internal class Failure(
        val exception: Throwable
    ) : Serializable {
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }
}
