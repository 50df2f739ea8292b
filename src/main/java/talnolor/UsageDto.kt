@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Serializable(with = UsageDto.Serializer::class)
@SerialName("de.talnolor.spf.service.DefaultUsageDto")
internal data class UsageDto(
    override val createdAt: String? = null,
    val modifiedAt: String? = null,
    override val orderId: String? = null,
    override val bookingId: String? = null,
    override val customerUid: String? = null,
    override val provider: String? = null,
    val operations: List<UsageOperationDto>? = null,
    val stateTimestamp: String? = null,
    override val state: UsageState? = null,
    override val descriptor: UsageDescriptorDto<BookingStateResponseProperties>? = null
): Usage() {
    /**
     * Prints the serial name rather than the Kotlin class name, so logs match the wire type.
     */
    override fun toString(): String =
        "DefaultUsageDto(createdAt=$createdAt, modifiedAt=$modifiedAt, orderId=$orderId, bookingId=$bookingId, " +
            "customerUid=$customerUid, provider=$provider, operations=$operations, stateTimestamp=$stateTimestamp, " +
            "state=$state, descriptor=$descriptor)"

    /**
     * Field order here fixes the element indices 0 to 9 used by childSerializers, deserialize and
     * serialize; all four must change together.
     */
    internal object Serializer : GeneratedSerializer<UsageDto> {
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("de.talnolor.spf.service.DefaultUsageDto", Serializer, 10).apply {
                addElement("createdAt", true)
                addElement("modifiedAt", true)
                addElement("orderId", true)
                addElement("bookingId", true)
                addElement("customerUid", true)
                addElement("provider", true)
                addElement("operations", true)
                addElement("stateTimestamp", true)
                addElement("state", true)
                addElement("descriptor", true)
            }

        /**
         * Slot i holds the serializer for element i; each is wrapped by jh.p so nulls are
         * accepted.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            val nas = arrayOfNulls<KSerializer<*>>(10)
            StringSerializer.let {
                nas[0] = it.nullable
                nas[1] = it.nullable
                nas[2] = it.nullable
                nas[3] = it.nullable
                nas[4] = it.nullable
                nas[5] = it.nullable
            }
            // The list element uses the same serializer as in deserialize and serialize, so all
            // three stay consistent.
            nas[6] = ArrayListSerializer(UsageOperationDto.serializer()).nullable
            nas[7] = StringSerializer.nullable
            // The enum serializer is keyed by the serial name of UsageState plus its values, so
            // reordering or renaming constants changes what decodes.
            nas[8] = EnumSerializer("de.talnolor.spf.service.UsageState", UsageState.values()).nullable
            nas[9] = UsageDescriptorDto.serializer(BookingStateResponseProperties.serializer()).nullable
            @Suppress("UNCHECKED_CAST")
            return nas as Array<KSerializer<*>>
        }

        /**
         * Fields may arrive in any order; each slot keeps the last value read and stays null if
         * absent.
         */
        override fun deserialize(decoder: Decoder): UsageDto {
            val desc: SerialDescriptor = Serializer.descriptor
            val decBeginStructure: CompositeDecoder = decoder.beginStructure(desc)
            decBeginStructure.decodeSequentially()
            var createdAt: Any? = null
            var modifiedAt: Any? = null
            var orderId: Any? = null
            var bookingId: Any? = null
            var customerUid: Any? = null
            var provider: Any? = null
            var operations: Any? = null
            var stateTimestamp: Any? = null
            var state: Any? = null
            var descriptor: Any? = null
            var fbi = true
            // Reads indices until -1 signals the end of the structure; any index outside 0 to 9
            // raises UnknownFieldException.
            loop@ while (fbi) {
                val idx = decBeginStructure.decodeElementIndex(desc)
                when (idx) {
                    -1 -> fbi = false
                    0 -> createdAt = decBeginStructure.decodeNullableSerializableElement(desc, 0, StringSerializer, createdAt)
                    1 -> modifiedAt = decBeginStructure.decodeNullableSerializableElement(desc, 1, StringSerializer, modifiedAt)
                    2 -> orderId = decBeginStructure.decodeNullableSerializableElement(desc, 2, StringSerializer, orderId)
                    3 -> bookingId = decBeginStructure.decodeNullableSerializableElement(desc, 3, StringSerializer, bookingId)
                    4 -> customerUid = decBeginStructure.decodeNullableSerializableElement(desc, 4, StringSerializer, customerUid)
                    5 -> provider = decBeginStructure.decodeNullableSerializableElement(desc, 5, StringSerializer, provider)
                    6 -> operations = decBeginStructure.decodeNullableSerializableElement(desc, 6, ArrayListSerializer(UsageOperationDto.serializer()), operations)
                    7 -> stateTimestamp = decBeginStructure.decodeNullableSerializableElement(desc, 7, StringSerializer, stateTimestamp)
                    8 -> state =
                        decBeginStructure.decodeNullableSerializableElement(desc, 8, EnumSerializer("de.talnolor.spf.service.UsageState", UsageState.values()), state)
                    9 -> descriptor =
                        decBeginStructure.decodeNullableSerializableElement(desc, 9, UsageDescriptorDto.serializer(BookingStateResponseProperties.serializer()), descriptor)

                    else -> throw UnknownFieldException(idx)
                }
            }
            // The structure is closed before building the object, so a decode failure never yields
            // a partial instance.
            decBeginStructure.endStructure(desc)
            // Unchecked casts are sound only because each slot was filled by the serializer of the
            // matching type.
            return UsageDto(
                createdAt as String?,
                modifiedAt as String?,
                orderId as String?,
                bookingId as String?,
                customerUid as String?,
                provider as String?,
                operations as List<UsageOperationDto>?,
                stateTimestamp as String?,
                state as UsageState?,
                descriptor as UsageDescriptorDto<BookingStateResponseProperties>?,
            )
        }

        override fun serialize(encoder: Encoder, value: UsageDto) {
            val desc: SerialDescriptor = Serializer.descriptor
            val output: CompositeEncoder = encoder.beginStructure(desc)
            // A null field is written only when the format demands all elements be encoded;
            // otherwise it is omitted and decodes back to its null default.
            if (output.shouldEncodeElementDefault(desc, 0) || value.createdAt != null) {
                output.encodeNullableSerializableElement(desc, 0, StringSerializer, value.createdAt)
            }
            if (output.shouldEncodeElementDefault(desc, 1) || value.modifiedAt != null) {
                output.encodeNullableSerializableElement(desc, 1, StringSerializer, value.modifiedAt)
            }
            if (output.shouldEncodeElementDefault(desc, 2) || value.orderId != null) {
                output.encodeNullableSerializableElement(desc, 2, StringSerializer, value.orderId)
            }
            if (output.shouldEncodeElementDefault(desc, 3) || value.bookingId != null) {
                output.encodeNullableSerializableElement(desc, 3, StringSerializer, value.bookingId)
            }
            if (output.shouldEncodeElementDefault(desc, 4) || value.customerUid != null) {
                output.encodeNullableSerializableElement(desc, 4, StringSerializer, value.customerUid)
            }
            if (output.shouldEncodeElementDefault(desc, 5) || value.provider != null) {
                output.encodeNullableSerializableElement(desc, 5, StringSerializer, value.provider)
            }
            if (output.shouldEncodeElementDefault(desc, 6) || value.operations != null) {
                output.encodeNullableSerializableElement(desc, 6, ArrayListSerializer(UsageOperationDto.serializer()), value.operations)
            }
            if (output.shouldEncodeElementDefault(desc, 7) || value.stateTimestamp != null) {
                output.encodeNullableSerializableElement(desc, 7, StringSerializer, value.stateTimestamp)
            }
            if (output.shouldEncodeElementDefault(desc, 8) || value.state != null) {
                output.encodeNullableSerializableElement(desc, 8, EnumSerializer("de.talnolor.spf.service.UsageState", UsageState.values()), value.state)
            }
            if (output.shouldEncodeElementDefault(desc, 9) || value.descriptor != null) {
                output.encodeNullableSerializableElement(desc, 9, UsageDescriptorDto.serializer(BookingStateResponseProperties.serializer()), value.descriptor)
            }
            output.endStructure(desc)
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
    }
}
