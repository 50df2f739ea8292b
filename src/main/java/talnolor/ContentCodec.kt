/*
 * Holds a content format and a body for conversion, with a serializer slot that starts null;
 * subclasses override the accessor methods.
 */
package talnolor

import io.ktor.util.reflect.TypeInfo
import java.nio.charset.Charset

open class ContentCodec(
    val format: ContentFormat,
    val body: Any?,
    typeInfo: TypeInfo,
    charset: Charset
) {
    /**
     * Starts null and is set from outside.
     */
    var serializer: na1<*>? = null

    open fun charset(): Charset {
        throw NullPointerException()
    }

    open fun format(): ContentFormat {
        throw NullPointerException()
    }

    open fun body(): Any? {
        throw NullPointerException()
    }
}
