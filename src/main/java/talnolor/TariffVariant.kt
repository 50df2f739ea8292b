/*
 * Holds a tariff variant's text and context, each an optional nullable string, with a hand-written
 * KSerializer whose descriptor, deserialize and serialize share element indexes 0 for text and 1
 * for tariffContext. Decoding leaves absent fields null, and encoding skips null fields unless
 * defaults are requested.
 */
package talnolor


import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = TariffVariant.TariffVariantSerializer::class)
data class TariffVariant(val text: String? = null, val tariffContext: String? = null) {
    /**
     * Shows only text, using an empty string when it is null; TariffVariant(null, "x").toString()
     * is "", and tariffContext never appears.
     */
    override fun toString(): String {
        return text ?: ""
    }

    object TariffVariantSerializer : KSerializer<TariffVariant> {
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("de.talnolor.data.TariffVariant") {
                element<String?>("text", isOptional = true)
                element<String?>("tariffContext", isOptional = true)
            }

        /**
         * Returns the two nullable string serializers in descriptor index order.
         */
        fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(String.serializer().nullable, String.serializer().nullable)
        }

        /**
         * Both fields are optional, so absent keys leave them null. Any index other than 0 or 1
         * throws SerializationException.
         */
        override fun deserialize(decoder: Decoder): TariffVariant {
            val desc = descriptor
            val dec = decoder.beginStructure(desc)
            dec.decodeSequentially()
            var text: String? = null
            var tariffContext: String? = null
            // i is only the loop flag and drops to 0 once decodeElementIndex returns -1.
            var i = 1
            while (i != 0) {
                when (val ix = dec.decodeElementIndex(desc)) {
                    -1 -> i = 0
                    // The current local goes in as the previous value, which the decoder has on
                    // hand for a repeated key.
                    0 -> text = dec.decodeNullableSerializableElement(desc, 0, String.serializer(), text)
                    1 -> tariffContext = dec.decodeNullableSerializableElement(desc, 1, String.serializer(), tariffContext)
                    else -> throw SerializationException("Unknown field index $ix")
                }
            }
            dec.endStructure(desc)
            return TariffVariant(text, tariffContext)
        }

        override fun serialize(encoder: Encoder, value: TariffVariant) {
            val desc = descriptor
            val enc = encoder.beginStructure(desc)

            // With both fields null and defaults off, an object with no fields is written; with
            // only text "A" set, just text appears.
            if (enc.shouldEncodeElementDefault(desc, 0) || value.text != null) {
                enc.encodeNullableSerializableElement(desc, 0, String.serializer(), value.text)
            }
            if (enc.shouldEncodeElementDefault(desc, 1) || value.tariffContext != null) {
                enc.encodeNullableSerializableElement(desc, 1, String.serializer(), value.tariffContext)
            }
            enc.endStructure(desc)
        }

        /**
         * There are no type parameters, so the array is empty.
         */
        fun typeParametersSerializers(): Array<KSerializer<*>> {
            return emptyArray()
        }
    }

}
