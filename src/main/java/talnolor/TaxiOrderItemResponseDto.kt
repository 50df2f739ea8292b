/*
 * Holds a taxi order item's optional offer and booking information, with a hand-written
 * kotlinx.serialization serializer. Writing emits each field only when it is non-null or when the
 * format asks for default values. Reading accepts the two fields in any order and records in a bit
 * mask which ones appeared. That mask goes to a secondary constructor that keeps only the seen
 * values. equals, hashCode and toString all work on the same two fields.
 */
package talnolor

import talnolor.OfferDto as Offer
import talnolor.OrderItemResponseDto as TaxiOrderItem

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

/**
 * Binds the class to the nested serializer object instead of a generated one.
 */
@Serializable(with = TaxiOrderItemResponseDto.TaxiOrderItemResponseDtoSerializer::class)
class TaxiOrderItemResponseDto(
    override val offer: Offer<GefosOfferRequestProperties, OfferProperties>? = null,
    override val bookingInformation: BookingInformationDto<GefosBookingProperties>? = null
) : TaxiOrderItem() {

    /**
     * Bit 0x1 marks offer as read and 0x2 marks bookingInformation; a clear bit discards the
     * argument. Example: seen1 = 2 gives a null offer and keeps bookingInformation. Since both
     * defaults are null, an unseen field ends up null either way.
     */
    constructor(
        seen1: Int,
        offer: Offer<GefosOfferRequestProperties, OfferProperties>?,
        bookingInformation: BookingInformationDto<GefosBookingProperties>?
    ) : this(
        if ((seen1 and 0x1) == 0) null else offer,
        if ((seen1 and 0x2) == 0) null else bookingInformation
    )

    object TaxiOrderItemResponseDtoSerializer : KSerializer<TaxiOrderItemResponseDto> {
        // Both elements are optional, so input lacking either field still decodes; their
        // descriptors come from the nullable serializers in childSerializers.
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
            "de.talnolor.spf.service.TaxiOrderItemResponseDto"
        ) {
            element("offer", childSerializers()[0].descriptor, isOptional = true)
            element("bookingInformation", childSerializers()[1].descriptor, isOptional = true)
        }

        // Empty because the class has no type parameters.
        fun typeParametersSerializers(): Array<KSerializer<*>> {
            return emptyArray()
        }

        override fun serialize(encoder: Encoder, value: TaxiOrderItemResponseDto) {
            val desc = descriptor
            val output = encoder.beginStructure(desc)
            // Example: with offer null and a format that skips defaults, element 0 is left out of
            // the output entirely.
            if (output.shouldEncodeElementDefault(desc, 0) || value.offer != null) {
                output.encodeNullableSerializableElement(
                    desc,
                    0,
                    Offer.serializer(
                        GefosOfferRequestProperties.serializer(), OfferProperties.serializer()
                    ),
                    value.offer
                )
            }
            if (output.shouldEncodeElementDefault(desc, 1) || value.bookingInformation != null) {
                output.encodeNullableSerializableElement(
                    desc, 1, BookingInformationDto.serializer(
                        GefosBookingProperties.serializer()
                    ), value.bookingInformation
                )
            }
            output.endStructure(desc)
        }

        // The order matches element indices 0 and 1, and the nullable wrappers let the descriptors
        // describe null values.
        fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                Offer.serializer(
                    GefosOfferRequestProperties.serializer(), OfferProperties.serializer()
                ).nullable,
                BookingInformationDto.serializer(GefosBookingProperties.serializer()).nullable
            )
        }

        override fun deserialize(decoder: Decoder): TaxiOrderItemResponseDto {
            val desc = descriptor
            val inp = decoder.beginStructure(desc)
            inp.decodeSequentially()
            // Bit mask of the fields met so far, in the layout the secondary constructor reads.
            var seen1 = 0
            var local1: Offer<GefosOfferRequestProperties, OfferProperties>? = null
            var local2: BookingInformationDto<GefosBookingProperties>? = null
            do {
                // Elements may come in any order until -1 signals the end; an index other than 0
                // or 1 throws SerializationException.
                val ix = inp.decodeElementIndex(desc)
                if (ix == -1) break
                when (ix) {
                    0 -> {
                        // The value read so far is passed as the previous value, which matters
                        // only if the field occurs more than once.
                        local1 = inp.decodeNullableSerializableElement(
                            desc,
                            0,
                            Offer.serializer(
                                GefosOfferRequestProperties.serializer(),
                                OfferProperties.serializer()
                            ),
                            local1
                        )
                        seen1 = seen1 or 0x1
                    }

                    1 -> {
                        local2 = inp.decodeNullableSerializableElement(
                            desc,
                            1,
                            BookingInformationDto.serializer(GefosBookingProperties.serializer()),
                            local2
                        )
                        seen1 = seen1 or 0x2
                    }

                    else -> throw SerializationException("Unknown field index $ix")
                }
            } while (true)
            inp.endStructure(desc)
            // Example: input holding only bookingInformation yields seen1 = 2 and an object with a
            // null offer.
            return TaxiOrderItemResponseDto(seen1, local1, local2)
        }
    }

    /**
     * Two items are equal when both fields are equal, nulls included.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaxiOrderItemResponseDto) return false
        if (offer != other.offer) return false
        if (bookingInformation != other.bookingInformation) return false
        return true
    }

    override fun hashCode(): Int {
        // Null fields count as 0; for example, an offer hash of 7 with no booking information
        // gives 31 * 7 + 0 = 217.
        var result = offer?.hashCode() ?: 0
        result = 31 * result + (bookingInformation?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TaxiOrderItemResponseDto(offer=$offer, bookingInformation=$bookingInformation)"
    }
}
