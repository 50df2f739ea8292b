/*
 * Serializes an order item that has two optional, nullable elements, using a hand-written
 * kotlinx.serialization serializer. Decoding reads elements in whatever order the decoder reports
 * them and records each one seen as a bit. The secondary constructor then keeps only the fields
 * whose bit is set. Encoding writes each element when it is non-null or when the format asks for
 * defaults.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

@Serializable(with = TierOrderItemResponseDto.TierOrderItemResponseDtoSerializer::class)
data class TierOrderItemResponseDto(
    override val offer: OfferDto<TierOfferContext, TierOfferProperties>? = null,
    override val bookingInformation: BookingInformationDto<TierBookingInformationDto>? = null,
) : OrderItemResponseDto() {

    /** Used by the serializer: an element whose bit is not set in [seen] stays null. */
    constructor(
        seen: Int,
        offer: OfferDto<TierOfferContext, TierOfferProperties>?,
        bookingInformation: BookingInformationDto<TierBookingInformationDto>?,
    ) : this(
        if ((seen and 1) == 0) null else offer,
        if ((seen and 2) == 0) null else bookingInformation,
    )

    /**
     * Element indices 0 and 1 must agree with the order of the element calls, with
     * childSerializers and with the seen bits 1 and 2 in the secondary constructor.
     */
    object TierOrderItemResponseDtoSerializer : KSerializer<TierOrderItemResponseDto> {
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("de.talnolor.spf.service.TierOrderItemResponseDto") {
                // isOptional marks the element optional, so decoding still succeeds when the key is
                // absent.
                element("offer", childSerializers()[0].descriptor, isOptional = true)
                element("bookingInformation", childSerializers()[1].descriptor, isOptional = true)
            }

        // Index 0 is the offer and index 1 the booking information; each is wrapped as nullable,
        // so an explicit null decodes.
        fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                OfferDto.Companion.serializer(
                    TierOfferContext.serializer(),
                    TierOfferProperties.serializer()
                ).nullable,
                BookingInformationDto.Companion.serializer(
                    TierBookingInformationDto.serializer()
                ).nullable
            )
        }

        override fun deserialize(decoder: Decoder): TierOrderItemResponseDto {
            val descriptor2 = descriptor
            val de2 = decoder.beginStructure(descriptor2)
            // The result is not used; elements are always read by index below.
            de2.decodeSequentially()
            // Bit mask of the elements seen: offer sets 1 and bookingInformation sets 2, so input
            // with only bookingInformation ends with 2.
            var i = 0
            var z = true
            // obj3 holds bookingInformation and obj4 holds offer.
            var obj3 = null as Any?
            var obj4 = null as Any?
            while (z) {
                val decodeElementIndex = de2.decodeElementIndex(descriptor2)
                // -1 is CompositeDecoder.DECODE_DONE, returned when no elements are left.
                if (decodeElementIndex == -1) {
                    z = false
                } else if (decodeElementIndex == 0) {
                    // The value read so far is passed as the previous value.
                    obj4 = de2.decodeNullableSerializableElement(descriptor2,
                        0, OfferDto.Companion.serializer(TierOfferContext.serializer(), TierOfferProperties.serializer()), obj4)
                    i = i or 1
                } else if (decodeElementIndex == 1) {
                    obj3 = de2.decodeNullableSerializableElement(descriptor2,
                        1, BookingInformationDto.Companion.serializer(TierBookingInformationDto.serializer()), obj3)
                    i = i or 2
                } else {
                    throw SerializationException("Unknown field index $decodeElementIndex")
                }
            }
            // Ends the structure once the loop has seen DECODE_DONE.
            de2.endStructure(descriptor2)
            return TierOrderItemResponseDto(i, obj4 as OfferDto<TierOfferContext, TierOfferProperties>?, obj3 as BookingInformationDto<TierBookingInformationDto>?)
        }

        override fun serialize(encoder: Encoder, value: TierOrderItemResponseDto) {
            val descriptor2 = descriptor
            val en2 = encoder.beginStructure(descriptor2)
            // With offer null and defaults not encoded, the key is left out, and decoding it back
            // gives null because its bit stays unset.
            if (en2.shouldEncodeElementDefault(descriptor2, 0) || value.offer != null) {
                en2.encodeNullableSerializableElement(descriptor2, 0, OfferDto.Companion.serializer(TierOfferContext.serializer(), TierOfferProperties.serializer()), value.offer)
            }
            if (en2.shouldEncodeElementDefault(descriptor2, 1) || value.bookingInformation != null) {
                en2.encodeNullableSerializableElement(descriptor2, 1, BookingInformationDto.Companion.serializer(TierBookingInformationDto.serializer()), value.bookingInformation)
            }
            en2.endStructure(descriptor2)
        }

        // There are no type parameters, so the array is empty.
        fun typeParametersSerializers(): Array<KSerializer<*>> {
            return emptyArray()
        }
    }
}
