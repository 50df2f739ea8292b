package talnolor


import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.UnknownFieldException
@Serializable
data class TariffVariant(val text: String? = null, val tariffContext: String? = null) {
    /**
     * Shows only the text, or an empty string when it is null. tariffContext is left out, so two
     * variants with equal text print alike yet are unequal as data classes.
     */
    override fun toString(): String {
        return text ?: ""
    }

    object TariffVariantSerializer : GeneratedSerializer<TariffVariant> {
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("de.talnolor.data.TariffVariant", TariffVariantSerializer, 2).apply {
                addElement("text", true)
                addElement("tariffContext", true)
            }

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(StringSerializer.nullable, StringSerializer.nullable)
        }

        /**
         * Both fields are optional, so absent keys leave them null. Any index other than 0 or 1
         * throws UnknownFieldException.
         */
        override fun deserialize(decoder: Decoder): TariffVariant {
            val desc = descriptor
            val dec = decoder.beginStructure(desc)
            dec.decodeSequentially()
            var text: String? = null
            var tariffContext: String? = null
            var i = 1
            while (i != 0) {
                when (val ix = dec.decodeElementIndex(desc)) {
                    -1 -> i = 0
                    0 -> text = dec.decodeNullableSerializableElement(desc, 0, StringSerializer, text)
                    1 -> tariffContext = dec.decodeNullableSerializableElement(desc, 1, StringSerializer, tariffContext)
                    else -> throw UnknownFieldException(ix)
                }
            }
            dec.endStructure(desc)
            return TariffVariant(text, tariffContext)
        }

        /**
         * A null field is omitted unless the encoder asks for defaults. With defaults off,
         * TariffVariant() encodes as an empty structure and decodes back to the same value.
         */
        override fun serialize(encoder: Encoder, value: TariffVariant) {
            val desc = descriptor
            val enc = encoder.beginStructure(desc)
            val sc = Companion

            if (enc.shouldEncodeElementDefault(desc) || value.text != null) {
                enc.encodeNullableSerializableElement(desc, 0, StringSerializer, value.text)
            }
            if (enc.shouldEncodeElementDefault(desc) || value.tariffContext != null) {
                enc.encodeNullableSerializableElement(desc, 1, StringSerializer, value.tariffContext)
            }
            enc.endStructure(desc)
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return SerializationHelpers.EMPTY_SERIALIZER_ARRAY
        }
    }

    companion object {
        fun serializer(): KSerializer<TariffVariant> = TariffVariantSerializer
    }
}
