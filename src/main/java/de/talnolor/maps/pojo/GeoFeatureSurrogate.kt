package de.talnolor.maps.pojo

import talnolor.BuiltinSerializers
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import talnolor.GeneratedSerializer
import talnolor.GeoFeatureType
import kotlinx.serialization.KSerializer
import talnolor.PluginGeneratedSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import talnolor.Serializable2
import kotlinx.serialization.internal.SerializationConstructorMarker
import talnolor.SerializationUtils
import talnolor.StringSerializer
import kotlinx.serialization.UnknownFieldException

/**
 * The id is required and has no default. The other three properties default to null and are
 * written only when non-null or when defaults are encoded.
 */
@Serializable2
internal data class GeoFeatureSurrogate(
    val id: String,
    val query: String? = null,
    val provider: String? = null,
    val type: GeoFeatureType? = null
) {
    // Used when deserializing: fields whose bit is not set in the mask get their default value
    constructor(
        seen: Int,
        id: String?,
        query: String?,
        provider: String?,
        type: GeoFeatureType?,
        serializationConstructorMarker: SerializationConstructorMarker?
    ) : this(
        run {
            // id is required
            if (1 != (seen and 1)) {
                // A mask without bit 1 means id never arrived. SerializationUtils.y handles the
                // missing field, and the throw after it guarantees construction never continues
                // without an id.
                SerializationUtils.y(seen, 1, Serializer.descriptor)
                throw NullPointerException()
            }
            // With bit 1 set, id was read by the non-null String decoder. That makes the assertion
            // hold.
            id!!
        },
        if ((seen and 2) == 0) null else query,
        if ((seen and 4) == 0) null else provider,
        if ((seen and 8) == 0) null else type
    )

    fun hasOnlyID(): Boolean {
        // An empty query or provider counts as absent here, but a non-null type does not. An empty
        // id always gives false.
        return !id.isEmpty() && (query == null || query.isEmpty()) &&
                (provider == null || provider.isEmpty()) &&
                type == null
    }

    public companion object {
        fun serializer(): KSerializer<GeoFeatureSurrogate> = Serializer

        @JvmStatic
        fun writeSelf(self: GeoFeatureSurrogate, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // The id is written unconditionally because it is required, even when it is empty.
            output.B(0, self.id, serialDesc)
            val encodeDefaults = output.C(serialDesc)
            if (encodeDefaults || self.query != null) {
                output.A(serialDesc, 1, StringSerializer.a, self.query)
            }
            if (output.C(serialDesc) || self.provider != null) {
                output.A(serialDesc, 2, StringSerializer.a, self.provider)
            }
            if (output.C(serialDesc) || self.type != null) {
                output.A(
                    serialDesc,
                    3,
                    BuiltinSerializers.j("de.talnolor.data.GeoFeatureType", GeoFeatureType.values()),
                    self.type
                )
            }
        }
    }

    object Serializer : GeneratedSerializer<GeoFeatureSurrogate> {
        public override val descriptor: SerialDescriptor

        init {
            // The serial name is "GeoFeature", and only id, at index 0, is marked required.
            // Indices must follow the constructor order.
            val generatedDescriptor = PluginGeneratedSerialDescriptor("GeoFeature", this, 4)
            generatedDescriptor.k("id", false)
            generatedDescriptor.k("query", true)
            generatedDescriptor.k("provider", true)
            generatedDescriptor.k("type", true)
            descriptor = generatedDescriptor
        }

        public override fun childSerializers(): Array<KSerializer<*>> {
            val stringSerializer = StringSerializer.a

            // The enum serializer is rebuilt on each call, as it is in writeSelf and deserialize.
            val typeSerializer =
                BuiltinSerializers.j("de.talnolor.data.GeoFeatureType", GeoFeatureType.values())
            // Only id uses the plain String serializer. The other three are wrapped as nullable,
            // so null values are accepted.
            return arrayOf<KSerializer<*>>(
                stringSerializer,
                BuiltinSerializers.p(stringSerializer),
                BuiltinSerializers.p(stringSerializer),
                BuiltinSerializers.p(typeSerializer)
            )
        }

        override fun deserialize(decoder: Decoder): GeoFeatureSurrogate {
            val compositeDecoder: CompositeDecoder = decoder.b(descriptor)
            compositeDecoder.y()
            var query: Any? = null
            var reading = true
            var seenMask = 0
            var provider: Any? = null
            // The id stays null until index 0 is read. The mask constructor rejects the null when
            // bit 1 is still unset.
            var id: String? = null
            var type: Any? = null
            while (reading) {
                val index = compositeDecoder.j(descriptor)
                when (index) {
                    -1 -> reading = false
                    0 -> {
                        id = compositeDecoder.e(descriptor, 0)
                        seenMask = seenMask or 1
                    }

                    1 -> {
                        // The previous value is passed along, so a repeated field is decoded with
                        // the earlier value available.
                        query = compositeDecoder.u(descriptor, 1, StringSerializer.a, query)
                        seenMask = seenMask or 2
                    }

                    2 -> {
                        provider = compositeDecoder.u(descriptor, 2, StringSerializer.a, provider)
                        seenMask = seenMask or 4
                    }

                    3 -> {
                        type = compositeDecoder.u(
                            descriptor,
                            3,
                            BuiltinSerializers.j("de.talnolor.data.GeoFeatureType", GeoFeatureType.values()),
                            type
                        )
                        seenMask = seenMask or 8
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
            compositeDecoder.c(descriptor)
            return GeoFeatureSurrogate(
                seenMask,
                id,
                query as String?,
                provider as String?,
                type as GeoFeatureType?,
                null
            )
        }

        public override fun serialize(encoder: Encoder, value: GeoFeatureSurrogate) {
            val compositeEncoder: CompositeEncoder = encoder.b(descriptor)
            GeoFeatureSurrogate.writeSelf(value, compositeEncoder, descriptor)
            compositeEncoder.c(descriptor)
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return SerializationUtils.h
        }
    }
}
