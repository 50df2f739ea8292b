/*
 * Holds a list of ints plus optional destination and origin stations, compared by value on all
 * three fields. A hand-written serializer writes each field only when it differs from its default
 * (empty list or null), unless the format asks for defaults to be encoded. Reading accepts the
 * fields in any order, and any that are absent fall back to the same defaults the constructor
 * uses.
 */
package talnolor

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.serializer

/**
 * Serialized under the name "de.talnolor.data.TariffSpatialFareValidity". toString also uses that
 * name rather than TariffFlags.
 */
@Serializable(with = TariffFlags.TariffSpatialFareValiditySerializer::class)
public class TariffFlags(
    public val vList: List<Int> = mutableListOf(),
    public val destinationStation: Int? = null,
    public val originStation: Int? = null
) {
    override fun toString(): String = "TariffSpatialFareValidity(vList=$vList, destinationStation=$destinationStation, originStation=$originStation)"

    /**
     * The lists are compared with List equality, so two instances holding equal elements in the
     * same order are equal even if the list objects differ.
     */
    override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other !is TariffFlags -> false
            vList != other.vList -> false
            destinationStation != other.destinationStation -> false
            originStation != other.originStation -> false
            else -> true
        }

    /**
     * Uses the same three fields as equals, with null counting as 0. For example, an empty list
     * (hash 1), no destination and origin 5 give (1 * 31 + 0) * 31 + 5 = 966.
     */
    override fun hashCode(): Int = (vList.hashCode() * 31 + (destinationStation?.hashCode() ?: 0)) * 31 + (originStation?.hashCode() ?: 0)

    /**
     * Field indices 0, 1 and 2 follow the order of the elements in the descriptor, and serialize
     * and deserialize must keep using those same indices.
     */
    internal object TariffSpatialFareValiditySerializer : KSerializer<TariffFlags> {
        @OptIn(ExperimentalSerializationApi::class)
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("de.talnolor.data.TariffSpatialFareValidity") {
                // Marking every element optional lets a decoder accept input in which any of the
                // keys is missing.
                element<List<Int>>("vList", isOptional = true)
                element<Int?>("destinationStation", isOptional = true)
                element<Int?>("originStation", isOptional = true)
            }

        override fun serialize(
            encoder: Encoder,
            obj: TariffFlags
        ) {
            encoder.encodeStructure(descriptor) {
                // shouldEncodeElementDefault is true only when the format is set to encode
                // defaults; otherwise an empty list is left out of the output.
                if (shouldEncodeElementDefault(descriptor, index = 0) || obj.vList.isNotEmpty()) {
                    encodeSerializableElement(
                        descriptor,
                        index = 0,
                        serializer = serializer<List<Int>>(),
                        value = obj.vList
                    )
                }
                // A null station is skipped unless defaults are encoded, in which case it is
                // written as an explicit null.
                if (shouldEncodeElementDefault(descriptor, index = 1) || obj.destinationStation != null) {
                    encodeNullableSerializableElement(
                        descriptor,
                        index = 1,
                        serializer = serializer<Int>(),
                        value = obj.destinationStation
                    )
                }
                if (shouldEncodeElementDefault(descriptor, index = 2) || obj.originStation != null) {
                    encodeNullableSerializableElement(
                        descriptor,
                        index = 2,
                        serializer = serializer<Int>(),
                        value = obj.originStation
                    )
                }
            }
        }

        override fun deserialize(decoder: Decoder): TariffFlags {
            var vList: List<Int>? = null
            var destinationStation: Int? = null
            var originStation: Int? = null
            decoder.decodeStructure(descriptor) {
                // decodeElementIndex returns the index of each field as the input presents it,
                // until DECODE_DONE; a repeated field passes its earlier value as previousValue.
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> vList = decodeSerializableElement(
                            descriptor,
                            index = 0,
                            deserializer = serializer<List<Int>>(),
                            previousValue = vList
                        )
                        1 -> destinationStation = decodeNullableSerializableElement(
                            descriptor,
                            index = 1,
                            deserializer = serializer<Int?>(),
                            previousValue = destinationStation
                        )
                        2 -> originStation = decodeNullableSerializableElement(
                            descriptor,
                            index = 2,
                            deserializer = serializer<Int?>(),
                            previousValue = originStation
                        )
                        else -> throw SerializationException("Unknown field index $index")
                    }
                }
            }
            // A missing list becomes a new empty list, so decoding an empty object yields a value
            // equal to TariffFlags().
            return TariffFlags(
                vList ?: mutableListOf(),
                destinationStation = destinationStation,
                originStation = originStation
            )
        }
    }
}
