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
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Serializable
@SerialName("de.talnolor.spf.service.DefaultUsageDto")
internal data class UsageDto(
    override val createdAt: String? = null,
    val modifiedAt: String? = null,
    override val orderId: String? = null,
    val bookingId: String? = null,
    override val customerUid: String? = null,
    override val provider: String? = null,
    val operations: List<UsageOperation>? = null,
    val stateTimestamp: String? = null,
    override val state: UsageState? = null,
    override val descriptor: Wrapper<BookingStateResponseProperties>? = null
): Usage() {
    /**
     * Prints the serial name rather than the Kotlin class name, so logs match the wire type.
     */
    override fun toString(): String =
        "DefaultUsageDto(createdAt=$createdAt, modifiedAt=$modifiedAt, orderId=$orderId, bookingId=$bookingId, " +
            "customerUid=$customerUid, provider=$provider, operations=$operations, stateTimestamp=$stateTimestamp, " +
            "state=$state, descriptor=$descriptor)"

    companion object {
        fun serializer(): KSerializer<UsageDto> {
            return Serializer
        }
    }

    /**
     * Field order here fixes the element indices 0 to 9 used by childSerializers, deserialize and
     * serialize; all four must change together.
     */
    internal object Serializer : GeneratedSerializer<UsageDto> {
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("de.talnolor.spf.service.DefaultUsageDto", Serializer, 10).apply {
                k("createdAt", true)
                k("modifiedAt", true)
                k("orderId", true)
                k("bookingId", true)
                k("customerUid", true)
                k("provider", true)
                k("operations", true)
                k("stateTimestamp", true)
                k("state", true)
                k("descriptor", true)
            }

        /**
         * Slot i holds the serializer for element i; each is wrapped by jh.p so nulls are
         * accepted.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            val nas = arrayOfNulls<KSerializer<*>>(10)
            StringSerializer.let {
                nas[0] = jh.p(it)
                nas[1] = jh.p(it)
                nas[2] = jh.p(it)
                nas[3] = jh.p(it)
                nas[4] = jh.p(it)
                nas[5] = jh.p(it)
            }
            // The list element uses the same serializer as in deserialize and serialize, so all
            // three stay consistent.
            nas[6] = jh.p(m7(UsageOperation.Serializer, 0))
            nas[7] = jh.p(StringSerializer)
            // The enum serializer is keyed by the serial name of UsageState plus its values, so
            // reordering or renaming constants changes what decodes.
            nas[8] = jh.p(jh.j("de.talnolor.spf.service.UsageState", UsageState.values()))
            nas[9] = jh.p(Wrapper.Companion.serializer(BookingStateResponseProperties.Serializer))
            @Suppress("UNCHECKED_CAST")
            return nas as Array<KSerializer<*>>
        }

        /**
         * Fields may arrive in any order; each slot keeps the last value read and stays null if
         * absent.
         */
        override fun deserialize(decoder: Decoder): UsageDto {
            val desc: SerialDescriptor = Serializer.descriptor
            val decBeginStructure: CompositeDecoder = decoder.b(desc)
            decBeginStructure.y()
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
                val idx = decBeginStructure.j(desc)
                when (idx) {
                    -1 -> fbi = false
                    0 -> createdAt = decBeginStructure.u(desc, 0, StringSerializer, createdAt)
                    1 -> modifiedAt = decBeginStructure.u(desc, 1, StringSerializer, modifiedAt)
                    2 -> orderId = decBeginStructure.u(desc, 2, StringSerializer, orderId)
                    3 -> bookingId = decBeginStructure.u(desc, 3, StringSerializer, bookingId)
                    4 -> customerUid = decBeginStructure.u(desc, 4, StringSerializer, customerUid)
                    5 -> provider = decBeginStructure.u(desc, 5, StringSerializer, provider)
                    6 -> operations = decBeginStructure.u(desc, 6, m7(UsageOperation.Serializer, 0), operations)
                    7 -> stateTimestamp = decBeginStructure.u(desc, 7, StringSerializer, stateTimestamp)
                    8 -> state =
                        decBeginStructure.u(desc, 8, jh.j("de.talnolor.spf.service.UsageState", UsageState.values()), state)
                    9 -> descriptor =
                        decBeginStructure.u(desc, 9, Wrapper.Companion.serializer(BookingStateResponseProperties.Serializer), descriptor)

                    else -> throw UnknownFieldException(idx)
                }
            }
            // The structure is closed before building the object, so a decode failure never yields
            // a partial instance.
            decBeginStructure.c(desc)
            // Unchecked casts are sound only because each slot was filled by the serializer of the
            // matching type.
            return UsageDto(
                createdAt as String?,
                modifiedAt as String?,
                orderId as String?,
                bookingId as String?,
                customerUid as String?,
                provider as String?,
                operations as List<UsageOperation>?,
                stateTimestamp as String?,
                state as UsageState?,
                descriptor as Wrapper<BookingStateResponseProperties>?,
            )
        }

        override fun serialize(encoder: Encoder, value: UsageDto) {
            val desc: SerialDescriptor = Serializer.descriptor
            val output: CompositeEncoder = encoder.b(desc)
            // A null field is written only when the format demands all elements be encoded;
            // otherwise it is omitted and decodes back to its null default.
            if (output.C(desc) || value.createdAt != null) {
                output.A(desc, 0, StringSerializer, value.createdAt)
            }
            if (output.C(desc) || value.modifiedAt != null) {
                output.A(desc, 1, StringSerializer, value.modifiedAt)
            }
            if (output.C(desc) || value.orderId != null) {
                output.A(desc, 2, StringSerializer, value.orderId)
            }
            if (output.C(desc) || value.bookingId != null) {
                output.A(desc, 3, StringSerializer, value.bookingId)
            }
            if (output.C(desc) || value.customerUid != null) {
                output.A(desc, 4, StringSerializer, value.customerUid)
            }
            if (output.C(desc) || value.provider != null) {
                output.A(desc, 5, StringSerializer, value.provider)
            }
            if (output.C(desc) || value.operations != null) {
                output.A(desc, 6, m7(UsageOperation.Serializer, 0), value.operations)
            }
            if (output.C(desc) || value.stateTimestamp != null) {
                output.A(desc, 7, StringSerializer, value.stateTimestamp)
            }
            if (output.C(desc) || value.state != null) {
                output.A(desc, 8, jh.j("de.talnolor.spf.service.UsageState", UsageState.values()), value.state)
            }
            if (output.C(desc) || value.descriptor != null) {
                output.A(desc, 9, Wrapper.Companion.serializer(BookingStateResponseProperties.Serializer), value.descriptor)
            }
            output.c(desc)
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> = d14.h
    }
}
