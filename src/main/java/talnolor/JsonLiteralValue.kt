/*
 * JSON primitive whose content is body.toString(), with isString marking whether it prints as a
 * quoted string; equality and hashing combine the flag and the content.
 */
package talnolor

import kotlinx.serialization.json.JsonPrimitive

class JsonLiteralValue(body: Any, val isString: Boolean) : JsonPrimitive() {

    override val content: String

    init {
        content = body.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val that = other as JsonLiteralValue

        // The flag is part of equality, so a string literal and a non-string literal that both
        // have content "1" are not equal.
        if (isString != that.isString) return false
        if (content != that.content) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isString.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString(): String {
        var c = content
        if (isString) {
            val sb = StringBuilder()
            JsonStrings.appendQuoted(c, sb)
            c = sb.toString()
        }
        return c
    }
}
