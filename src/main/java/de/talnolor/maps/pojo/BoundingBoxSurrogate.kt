package de.talnolor.maps.pojo

import talnolor.BuiltinSerializers
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import talnolor.GeneratedSerializer
import talnolor.IntSerializer
import kotlinx.serialization.KSerializer
import talnolor.PluginGeneratedSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import talnolor.Serializable2
import kotlinx.serialization.internal.SerializationConstructorMarker
import talnolor.SerializationUtils
import talnolor.StringSerializer
import kotlinx.serialization.UnknownFieldException

/**
 * Each coordinate uses -1 to mean "not set". Serialization omits a field that still holds -1, so
 * -1 and a missing field read back the same way.
 */
@Serializable2
internal data class BoundingBoxSurrogate(
    val minLatitude: Int = -1,
    val maxLatitude: Int = -1,
    val minLongitude: Int = -1,
    val maxLongitude: Int = -1,
    val id: String? = null
) {
    // Used when deserializing: fields whose bit is not set in the mask get their default value
    constructor(
        seen: Int,
        minLatitude: Int,
        maxLatitude: Int,
        minLongitude: Int,
        maxLongitude: Int,
        id: String?,
        serializationConstructorMarker: SerializationConstructorMarker?
    ) : this(
        if ((seen and 1) == 0) -1 else minLatitude,
        if ((seen and 2) == 0) -1 else maxLatitude,
        if ((seen and 4) == 0) -1 else minLongitude,
        if ((seen and 8) == 0) -1 else maxLongitude,
        if ((seen and 0x10) == 0) null else id
    )

    /**
     * This is true only for a non-blank id with all four coordinates at -1. An id of "  " gives
     * false, and so does an id with any coordinate set.
     */
    fun hasOnlyID(): Boolean {
        return id != null &&
                !id.isBlank() &&
                minLatitude == -1 &&
                maxLatitude == -1 &&
                minLongitude == -1 &&
                maxLongitude == -1
    }

    companion object {
        fun serializer(): KSerializer<BoundingBoxSurrogate> = Serializer

        @JvmStatic
        fun writeSelf(self: BoundingBoxSurrogate, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // When C reports that defaults are encoded, every field is written. Otherwise a field
            // at its default of -1 or null is skipped.
            val encodeDefaults = output.C(serialDesc)
            if (encodeDefaults || self.minLatitude != -1) {
                output.t(0, self.minLatitude, serialDesc)
            }
            // C is queried again for each field rather than reusing encodeDefaults. The answer is
            // the same either way, since the same descriptor is passed each time.
            if (output.C(serialDesc) || self.maxLatitude != -1) {
                output.t(1, self.maxLatitude, serialDesc)
            }
            if (output.C(serialDesc) || self.minLongitude != -1) {
                output.t(2, self.minLongitude, serialDesc)
            }
            if (output.C(serialDesc) || self.maxLongitude != -1) {
                output.t(3, self.maxLongitude, serialDesc)
            }
            if (output.C(serialDesc) || self.id != null) {
                // The id is written with the nullable String serializer, because it may be null
                // when defaults are encoded.
                output.A(serialDesc, 4, StringSerializer.a, self.id)
            }
        }
    }

    object Serializer : GeneratedSerializer<BoundingBoxSurrogate> {
        public override val descriptor: SerialDescriptor

        init {
            // The serial name is "BoundingBox", not the class name. Indices 0 to 4 must keep the
            // order of the constructor parameters, and all five are optional.
            val generatedDescriptor = PluginGeneratedSerialDescriptor("BoundingBox", this, 5)
            generatedDescriptor.k("minLatitude", true)
            generatedDescriptor.k("maxLatitude", true)
            generatedDescriptor.k("minLongitude", true)
            generatedDescriptor.k("maxLongitude", true)
            generatedDescriptor.k("id", true)
            descriptor = generatedDescriptor
        }

        public override fun childSerializers(): Array<KSerializer<*>> {
            val minLatitudeSerializer = IntSerializer.a
            val maxLatitudeSerializer = IntSerializer.a
            val minLongitudeSerializer = IntSerializer.a
            val maxLongitudeSerializer = IntSerializer.a
            val stringSerializer = StringSerializer.a
            // The order here must match the descriptor indices. Only id is wrapped as nullable.
            return arrayOf<KSerializer<*>>(
                minLatitudeSerializer,
                maxLatitudeSerializer,
                minLongitudeSerializer,
                maxLongitudeSerializer,
                BuiltinSerializers.p(stringSerializer)
            )
        }

        override fun deserialize(decoder: Decoder): BoundingBoxSurrogate {
            val compositeDecoder: CompositeDecoder = decoder.b(descriptor)
            compositeDecoder.y()
            var id: Any? = null
            var reading = true
            var seenMask = 0
            // These zeros are only placeholders. The mask constructor replaces any field that was
            // not read with -1, so a missing field never comes out as 0.
            var minLatitude = 0
            var maxLatitude = 0
            var minLongitude = 0
            var maxLongitude = 0
            while (reading) {
                // Fields may arrive in any order and may repeat. A repeated field overwrites the
                // earlier value, and its bit is already set.
                val index = compositeDecoder.j(descriptor)
                when (index) {
                    -1 -> reading = false
                    0 -> {
                        minLatitude = compositeDecoder.F(descriptor, 0)
                        seenMask = seenMask or 1
                    }

                    1 -> {
                        maxLatitude = compositeDecoder.F(descriptor, 1)
                        seenMask = seenMask or 2
                    }

                    2 -> {
                        minLongitude = compositeDecoder.F(descriptor, 2)
                        seenMask = seenMask or 4
                    }

                    3 -> {
                        maxLongitude = compositeDecoder.F(descriptor, 3)
                        seenMask = seenMask or 8
                    }

                    4 -> {
                        id = compositeDecoder.u(descriptor, 4, StringSerializer.a, id)
                        seenMask = seenMask or 16
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
            // The structure must be closed after the loop, even when every field was missing.
            compositeDecoder.c(descriptor)
            return BoundingBoxSurrogate(
                seenMask,
                minLatitude,
                maxLatitude,
                minLongitude,
                maxLongitude,
                id as String?,
                null
            )
        }

        public override fun serialize(encoder: Encoder, value: BoundingBoxSurrogate) {
            val compositeEncoder: CompositeEncoder = encoder.b(descriptor)
            BoundingBoxSurrogate.writeSelf(value, compositeEncoder, descriptor)
            compositeEncoder.c(descriptor)
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return SerializationUtils.h
        }
    }
}
