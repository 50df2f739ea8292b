/*
 * Serializes ErrorDto, which wraps one required list of SpfError, using the library's internal
 * serializer helpers; the suppressions make those helpers reachable. deserialize reads elements
 * into locals, records each read in a bit mask, and passes the mask to the secondary constructor.
 * That constructor throws a missing-field exception when the errors bit is absent. serialize
 * always writes the list as element 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor


import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
@Serializable(with = ErrorDto.ErrorDtoSerializer::class)
data class ErrorDto(
    val errors: List<SpfError>
) {
    // Used by the deserializer: fails when the required field was not read
    constructor(seen: Int, errors: List<SpfError>?) : this(kotlin.run {
        // Bit 1 stands for element 0; input with no errors key leaves seen at 0, so 0 and 1 is 0
        // and decoding fails here.
        if (1 != (seen and 1)) throwMissingFieldException(seen, 1, ErrorDtoSerializer.descriptor)
        // Reached only after element 0 was decoded and its bit set.
        errors!!
    })


    object ErrorDtoSerializer : GeneratedSerializer<ErrorDto> {
        // A single element, with false marking errors as not optional.
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("de.talnolor.spf.service.ErrorDto", this, 1).apply {
                addElement("errors", false)
            }

        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            ArrayListSerializer(SpfError.serializer())
        )

        override fun deserialize(decoder: Decoder): ErrorDto {
            var mu0set = true
            var mu0v: List<SpfError>? = null
            // Bit mask of the fields that were read from the input
            var seen = 0

            val compositeDecoder = decoder.beginStructure(descriptor)
            compositeDecoder.decodeSequentially()

            // decodeElementIndex returns -1 when no elements are left, which ends the loop.
            while (mu0set) {
                val idx = compositeDecoder.decodeElementIndex(descriptor)
                if (idx != -1) {
                    when (idx) {
                        0 -> {
                            // The previous value is passed so a format can merge a repeated key
                            // into it.
                            mu0v = compositeDecoder.decodeSerializableElement(descriptor, 0, ArrayListSerializer(SpfError.serializer()), mu0v) as List<SpfError>
                            seen = seen or 1
                        }
                        else -> throw UnknownFieldException(idx)
                    }
                } else mu0set = false
            }
            compositeDecoder.endStructure(descriptor)

            // The secondary constructor, not this method, checks that errors was present.
            return ErrorDto(seen, mu0v)
        }

        override fun serialize(encoder: Encoder, value: ErrorDto) {
            val compositeEncoder = encoder.beginStructure(descriptor)
            // errors has no default, so it is written in every case.
            compositeEncoder.encodeSerializableElement(descriptor, 0, ArrayListSerializer(SpfError.serializer()), value.errors)
            compositeEncoder.endStructure(descriptor)
        }

        override fun typeParametersSerializers() = EMPTY_SERIALIZER_ARRAY
    }
}
