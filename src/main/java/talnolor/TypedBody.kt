/*
 * Passes format, body, typeInfo and charset to ContentCodec and additionally keeps contentType.
 */
package talnolor

import java.nio.charset.Charset

class TypedBody(
    override val format: ContentFormat,
    override val body: Any?,
    val typeInfo: ei3,
    override val charset: Charset,
    val contentType: Query,
) : ContentCodec(format, body, typeInfo, charset)
