/*
 * Function object returning the JsonLiteral serializer's descriptor on each call.
 */
package talnolor

import kotlinx.serialization.json.JsonLiteralSerializer

object NullJsonProvider : () -> Any {
    override fun invoke() = JsonLiteralSerializer.descriptor
}
