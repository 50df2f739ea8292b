package talnolor


import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.UnknownFieldException
/**
 * Missing lists decode to empty ArrayLists, never null, but messages may still contain null
 * entries.
 */
@Serializable
data class TariffDetailsData(
    val caption: String? = null,
    val tariffInfoBoxDefinitions: List<TariffInfoBox2> = ArrayList(),
    val messages: List<Message?> = ArrayList(),
) : MessageHolder {
    override fun getChildren(): List<TariffInfoBox2> = tariffInfoBoxDefinitions

    /**
     * Returns null both for an index outside 0 until size and for a null entry at a valid index,
     * so callers cannot tell these apart.
     */
    override fun getMessage(index: Int): Message? {
        return messages.getOrNull(index)
    }

    /**
     * Null entries are counted too, so this can exceed the number of non-null messages.
     */
    override fun getMessageCount(): Int {
        return messages.size
    }

    override fun toString(): String {
        return "TariffInfoBoxGroupDefinition(caption=$caption, " +
                "tariffInfoBoxDefinitions=$tariffInfoBoxDefinitions, " +
                "messages=$messages)"
    }

    object TariffInfoBoxGroupDefinitionSerializer : GeneratedSerializer<TariffDetailsData> {
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("de.talnolor.tariff.TariffInfoBoxGroupDefinition", TariffInfoBoxGroupDefinitionSerializer, 3).apply {
                addElement("caption", true)
                addElement("tariffInfoBoxDefinitions", true)
                addElement("messages", true)
            }

        /**
         * Order matches the descriptor: caption, box definitions, messages. The messages element
         * serializer is nullable, which lets the list hold null entries.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                StringSerializer.nullable,
                ListSerializer(TariffInfoBox2.TariffInfoBoxDefinitionSerializer, 0),
                ListSerializer(Message.MessageSerializer.nullable, 0)
            )
        }

        override fun deserialize(decoder: Decoder): TariffDetailsData {
            val desc = descriptor
            val dec = decoder.beginStructure(desc)
            dec.decodeSequentially()
            var caption: String? = null
            // The lists stay null until their key is seen. The constructor call below replaces a
            // missing list with an empty one.
            var tariffInfoBoxDefinitions: List<TariffInfoBox2>? = null
            var messages: List<Message?>? = null

            var i = 1
            while (i != 0) {
                when (val ix = dec.decodeElementIndex(desc)) {
                    -1 -> i = 0
                    0 -> caption = dec.decodeNullableSerializableElement(desc, 0, StringSerializer, caption)
                    1 -> tariffInfoBoxDefinitions =
                        dec.decodeSerializableElement(desc, 1, ListSerializer(TariffInfoBox2.TariffInfoBoxDefinitionSerializer, 0), tariffInfoBoxDefinitions)
                    2 -> messages =
                        dec.decodeSerializableElement(desc, 2, ListSerializer(Message.MessageSerializer.nullable, 0), messages)
                    else -> throw UnknownFieldException(ix)
                }
            }

            dec.endStructure(desc)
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

            if (enc.shouldEncodeElementDefault(desc) || value.caption != null) {
                enc.encodeNullableSerializableElement(desc, 0, StringSerializer, value.caption)
            }
            // An empty list is skipped unless defaults are requested. It decodes back to an empty
            // list, so the round trip keeps the same value.
            if (enc.shouldEncodeElementDefault(desc) || !Interpolator2.isEmptyList(value.tariffInfoBoxDefinitions)) {
                enc.encodeSerializableElement(
                    desc,
                    1,
                    ListSerializer(TariffInfoBox2.TariffInfoBoxDefinitionSerializer, 0),
                    value.tariffInfoBoxDefinitions
                )
            }
            if (enc.shouldEncodeElementDefault(desc) || !Interpolator2.isEmptyList(value.messages)) {
                enc.encodeSerializableElement(
                    desc,
                    2,
                    ListSerializer(Message.MessageSerializer.nullable, 0),
                    value.messages
                )
            }
            enc.endStructure(desc)
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return SerializationHelpers.EMPTY_SERIALIZER_ARRAY
        }
    }

    companion object {
        fun serializer(): KSerializer<TariffDetailsData> = TariffInfoBoxGroupDefinitionSerializer
    }
}
