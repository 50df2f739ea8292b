/*
 * Builds a JsonElement tree from serializer calls instead of writing text. Subclasses supply
 * currentElement and putElement, and each tagged primitive is stored through putElement under its
 * tag. beginStructure creates a child encoder, chosen by descriptor kind, whose finished element
 * goes either into this encoder under the current tag or, at top level, to nodeConsumer. endEncode
 * then passes this encoder's own element up the same way. pendingKey is shared between
 * encodeSerializableValue and beginStructure: it must be set before serialize runs so that the
 * next structure begins with the polymorphic discriminator.
 */
package talnolor

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.json.JsonElementSerializer
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.json.internal.JsonEncodingException
import kotlinx.serialization.json.internal.JsonTreeListEncoder

abstract class AbstractJsonTreeEncoder(
    final override val json: JsonFormat,
    @JvmField val nodeConsumer: (JsonElement) -> Unit,
) : TaggedStringSerializer(), JsonEncoder {
    abstract fun currentElement(): JsonElement
    abstract fun putElement(key: String, element: JsonElement)

    /**
     * Whether properties equal to their defaults are written depends only on encodeDefaults in the
     * configuration.
     */
    override fun shouldEncodeDefault(descriptor: SerialDescriptor): Boolean = json.configuration.encodeDefaults

    override val serializersModule: kotlinx.serialization.modules.SerializersModule
        get() = json.serializersModule

    @JvmField
    var pendingKey: String? = null

    @JvmField
    val config = json.configuration

    /**
     * Hands the finished element to nodeConsumer; for a child encoder this is the closure from the
     * parent's beginStructure, which puts it under the parent's tag.
     */
    override fun endEncode(descriptor: SerialDescriptor) {
        nodeConsumer(currentElement())
    }

    /**
     * A tree marks a non-null value simply by storing it, so no marker is written.
     */
    override fun encodeNotNullMark() {
        // noop
    }

    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder {
        // With no current tag this is the root structure, so its result goes straight to
        // nodeConsumer; otherwise it is stored in this encoder under the tag of the property being
        // encoded.
        val consumer: (JsonElement) -> Unit = if (currentTagOrNull == null) {
            nodeConsumer
        } else {
            { node -> putElement(currentTag, node) }
        }

        val encoder = when (descriptor.kind) {
            StructureKind.LIST, is PolymorphicKind -> JsonTreeListEncoder(json, consumer)
            StructureKind.MAP -> {
                // Element 0 of a map descriptor describes the key type, resolved through
                // serializersModule before its kind is checked.
                val keyDescriptor = descriptor.getElementDescriptor(0).resolveDescriptor(serializersModule)
                val keyKind = keyDescriptor.kind
                // Only primitive or string keys can become JSON object keys. Other key kinds are
                // encoded as a list when allowStructuredMapKeys is set, and rejected otherwise.
                if (keyKind is PrimitiveKind || keyKind == SerialKindsPrimitives.STRING) {
                    JsonTreeObjectBuilder(json, consumer)
                } else if (config.allowStructuredMapKeys) {
                    JsonTreeListEncoder(json, consumer)
                } else {
                    throw illegalKeyKind(keyDescriptor)
                }
            }

            else -> JsonTreeObjectEncoder(json, consumer)
        }
        // The discriminator is written as the first entry of the new structure and cleared at
        // once, so nested structures do not repeat it; for example, pendingKey "type" and serial
        // name "Foo" give "type": "Foo".
        pendingKey?.let {
            encoder.putElement(it, descriptor.serialName.toJson())
            pendingKey = null
        }
        return encoder
    }

    override fun encodeTaggedInt(tag: String, value: Int) {
        putElement(tag, value.toJson())
    }

    override fun encodeTaggedByte(tag: String, value: Byte) {
        putElement(tag, value.toJson())
    }

    override fun encodeTaggedShort(tag: String, value: Short) {
        putElement(tag, value.toJson())
    }

    override fun encodeTaggedLong(tag: String, value: Long) {
        putElement(tag, value.toJson())
    }

    override fun encodeTaggedFloat(tag: String, value: Float) {
        putElement(tag, value.toJson())
        // The value is stored before the check, so the message built from currentElement() already
        // shows the offending number.
        if (!config.allowSpecialFloatingPointValues && (value.isInfinite() || value.isNaN())) {
            throw JsonEncodingException(nonFiniteMessage(value, tag, currentElement().toString()))
        }
    }

    override fun encodeTaggedDouble(tag: String, value: Double) {
        putElement(tag, value.toJson())
        if (!config.allowSpecialFloatingPointValues && (value.isInfinite() || value.isNaN())) {
            throw JsonEncodingException(nonFiniteMessage(value, tag, currentElement().toString()))
        }
    }

    override fun encodeTaggedBoolean(tag: String, value: Boolean) {
        putElement(tag, value.toJson())
    }

    override fun encodeTaggedChar(tag: String, value: Char) {
        // A char becomes a one-character JSON string.
        putElement(tag, value.toString().toJson())
    }

    override fun encodeTaggedString(tag: String, value: String) {
        putElement(tag, value.toJson())
    }

    override fun encodeTaggedEnum(tag: String, enumDescriptor: SerialDescriptor, ordinal: Int) {
        // Enums are written by entry name, not ordinal: ordinal 2 stores the descriptor's third
        // element name.
        putElement(tag, enumDescriptor.getElementName(ordinal).toJson())
    }

    override fun encodeTaggedInline(tag: String, inlineDescriptor: SerialDescriptor): Encoder = when {
        // Unsigned inline types go to UnsignedNumberWriter with the same tag; all other inline
        // types take the base path.
        inlineDescriptor.isUnsignedNumber -> UnsignedNumberWriter(this, tag)
        else -> super.encodeTaggedInline(tag, inlineDescriptor)
    }

    override fun encodeNull() {
        // Inside a structure null is stored under the current tag; at top level the JsonNull
        // itself becomes the result.
        currentTagOrNull?.let { putElement(it, JsonNull) } ?: nodeConsumer(JsonNull)
    }

    override fun encodeJsonElement(element: JsonElement) {
        encodeSerializableValue(JsonElementSerializer, element)
    }

    override fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T) {
        // At top level a primitive or string has no key to be stored under, so it is encoded by a
        // separate encoder that passes its element directly to nodeConsumer and is ended here.
        if (currentTagOrNull == null) {
            val descriptor = serializer.descriptor.resolveDescriptor(serializersModule)
            if (descriptor.kind is PrimitiveKind || descriptor.kind == SerialKindsPrimitives.STRING) {
                val encoder = JsonTreePolymorphicEncoder(json, nodeConsumer)
                encoder.encodeSerializableValue(serializer, value)
                encoder.endEncode(serializer.descriptor)
                return
            }
        }

        when {
            // In object-style polymorphism the discriminator key comes from the descriptor, and
            // the concrete serializer is looked up from the runtime value and checked before it
            // runs.
            serializer is PolymorphicSerializer<*> && !config.useArrayPolymorphism -> {
                serializer as PolymorphicSerializer<Any>
                val descriptorDiscriminator = serializer.descriptor.resolvePolymorphicTag(json)
                val actualSerializer =
                    serializer.findPolymorphicSerializer(this, value as Any)
                checkPolymorphicTag(serializer, actualSerializer, descriptorDiscriminator)
                validateKind(actualSerializer.descriptor.kind)
                pendingKey = descriptorDiscriminator
                actualSerializer.serialize(this, value)
            }
            else -> serializer.serialize(this, value)
        }
    }
}
