/*
 * Holds a tariff details group, made of an optional caption, a list of TariffInfoBoxDefinition and
 * a list of nullable messages, and serializes it with a hand-written KSerializer. The descriptor
 * fixes element indexes 0 to 2, and deserialize and serialize both switch on those same indexes,
 * so the three must change together. Decoding fills absent lists with empty ArrayLists, and
 * encoding leaves out a null caption and empty lists unless the encoder asks for defaults.
 */
package talnolor


import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.serializer
@Serializable(with = TariffDetailsData.TariffInfoBoxGroupDefinitionSerializer::class)
data class TariffDetailsData(
    val caption: String? = null,
    val tariffInfoBoxDefinitions: List<TariffInfoBoxDefinition> = ArrayList(),
    val messages: List<Message?> = ArrayList(),
) : MessageHolder {
    /**
     * Returns the definitions list itself as the holder's children.
     */
    override fun getChildren(): List<TariffInfoBoxDefinition> = tariffInfoBoxDefinitions

    /**
     * getOrNull gives null for any index outside 0 until size, so with two messages index 2 or -1
     * yields null, the same result as a stored null entry.
     */
    override fun getMessage(index: Int): Message? {
        return messages.getOrNull(index)
    }

    override fun getMessageCount(): Int {
        return messages.size
    }

    override fun toString(): String {
        return "TariffInfoBoxGroupDefinition(caption=$caption, " +
                "tariffInfoBoxDefinitions=$tariffInfoBoxDefinitions, " +
                "messages=$messages)"
    }

    object TariffInfoBoxGroupDefinitionSerializer : KSerializer<TariffDetailsData> {
        /**
         * All three elements are optional, so input may leave any of them out; their order here
         * defines indexes 0, 1 and 2.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("de.talnolor.tariff.TariffInfoBoxGroupDefinition") {
                element<String?>("caption", isOptional = true)
                element("tariffInfoBoxDefinitions", ListSerializer(TariffInfoBoxDefinition.TariffInfoBoxDefinitionSerializer).descriptor, isOptional = true)
                element<List<Message?>>("messages", isOptional = true)
            }

        /**
         * Lists the element serializers in the same index order as the descriptor.
         */
        fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf<KSerializer<*>>(
                String.serializer().nullable,
                ListSerializer(TariffInfoBoxDefinition.TariffInfoBoxDefinitionSerializer),
                serializer<List<Message?>>()
            )
        }

        override fun deserialize(decoder: Decoder): TariffDetailsData {
            val desc = descriptor
            val dec = decoder.beginStructure(desc)
            dec.decodeSequentially()
            var caption: String? = null
            var tariffInfoBoxDefinitions: List<TariffInfoBoxDefinition>? = null
            var messages: List<Message?>? = null

            // Reads element indexes until decodeElementIndex returns -1, the end marker; i serves
            // only as the loop flag.
            var i = 1
            while (i != 0) {
                when (val ix = dec.decodeElementIndex(desc)) {
                    -1 -> i = 0
                    // Each branch passes the current local as the previous value, which the
                    // decoder has on hand if the key appears again.
                    0 -> caption = dec.decodeNullableSerializableElement(desc, 0, String.serializer(), caption)
                    1 -> tariffInfoBoxDefinitions =
                        dec.decodeSerializableElement(desc, 1, ListSerializer(TariffInfoBoxDefinition.TariffInfoBoxDefinitionSerializer), tariffInfoBoxDefinitions)
                    2 -> messages =
                        dec.decodeSerializableElement(desc, 2, serializer<List<Message?>>(), messages)
                    else -> throw SerializationException("An unknown field for index $ix")
                }
            }

            dec.endStructure(desc)
            // Missing lists fall back to empty ArrayLists, matching the constructor defaults: an
            // empty object decodes to caption null and two empty lists.
            return TariffDetailsData(
                caption = caption,
                tariffInfoBoxDefinitions = tariffInfoBoxDefinitions ?: ArrayList(),
                messages = messages ?: ArrayList()
            )
        }

        override fun serialize(encoder: Encoder, value: TariffDetailsData) {
            val desc = descriptor
            val enc = encoder.beginStructure(desc)
            val sc = Companion

            // A null caption is skipped unless the encoder asks for default values to be written.
            if (enc.shouldEncodeElementDefault(desc, 0) || value.caption != null) {
                enc.encodeNullableSerializableElement(desc, 0, String.serializer(), value.caption)
            }
            // The definitions list is written when SmallHelpers.isEmptyList reports it non-empty,
            // or when defaults are requested.
            if (enc.shouldEncodeElementDefault(desc, 1) || !SmallHelpers.isEmptyList(value.tariffInfoBoxDefinitions)) {
                enc.encodeSerializableElement(
                    desc,
                    1,
                    ListSerializer(TariffInfoBoxDefinition.TariffInfoBoxDefinitionSerializer),
                    value.tariffInfoBoxDefinitions
                )
            }
            // Messages follow the same rule as the definitions list.
            if (enc.shouldEncodeElementDefault(desc, 2) || !SmallHelpers.isEmptyList(value.messages)) {
                enc.encodeSerializableElement(
                    desc,
                    2,
                    serializer<List<Message?>>(),
                    value.messages
                )
            }
            enc.endStructure(desc)
        }

        /**
         * The type has no type parameters, so there are no parameter serializers.
         */
        fun typeParametersSerializers(): Array<KSerializer<*>> {
            return emptyArray()
        }
    }

}
