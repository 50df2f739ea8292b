/*
 * When invoked, decodes one value: null if the source reports no not-null mark, otherwise through
 * the stored deserializer.
 */
package talnolor


import kotlinx.serialization.DeserializationStrategy
class DeferredDeserialization(
    val source: TaggedDecoder<Any>,
    val deserializer: DeserializationStrategy<Any>,
    val fallback: Any?,
) : () -> Any? {
    override fun invoke(): Any? {
        return if (source.decodeNotNullMark()) source.decodeSerializableValue(deserializer) else null
    }
}
