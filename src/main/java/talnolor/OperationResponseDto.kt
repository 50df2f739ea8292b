/*
 * Holds an operation name and an optional list of parameters, both defaulting to null, together
 * with the serializer object that kotlinx.serialization uses for the class. Deserialization reads
 * elements in any order by index, records which ones arrived and then builds the object.
 * Serialization writes a field only when it is non-null or the format asks for defaults. Both
 * directions share the descriptor built in the serializer's init block.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY as EMPTY_SERIALIZERS
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Serializable(with = OperationResponseDto.Serializer::class)
data class OperationResponseDto(
    val operation: String? = null,
    val parameters: MutableList<ParameterDto>? = null,
) {
    object Serializer : GeneratedSerializer<OperationResponseDto> {
        override val descriptor: kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

        /**
         * The order matches the element indices: 0 is a nullable string and 1 is a nullable list
         * of ParameterDto.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(StringSerializer.nullable, ListSerializer(ParameterDto.serializer()).nullable)
        }

        override fun deserialize(decoder: Decoder): OperationResponseDto {
            val desc = descriptor
            val input = decoder.beginStructure(desc)
            input.decodeSequentially()
            // The loop keeps running until decodeElementIndex returns -1 for the end of the
            // structure.
            var i = 1
            var parametersValue: Any? = null
            var operationValue: Any? = null
            // bit flags of the elements that were read
            var mask = 0
            while (i != 0) {
                val index = input.decodeElementIndex(desc)
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            // Only indices 0 and 1 exist, so any other index throws.
                            throw UnknownFieldException(index)
                        }
                        // The earlier value is passed back in, so a repeated key decodes on top of
                        // what was already read; bit 2 marks parameters as read.
                        parametersValue = input.decodeNullableSerializableElement(desc, 1, ListSerializer(ParameterDto.serializer()), parametersValue)
                        mask = mask or 2
                    } else {
                        operationValue = input.decodeNullableSerializableElement(desc, 0, StringSerializer, operationValue)
                        mask = mask or 1
                    }
                } else {
                    i = 0
                }
            }
            input.endStructure(desc)
            // An element that was never seen stays null; for example, input with only "operation"
            // gives mask 1, so parameters is null.
            return OperationResponseDto(if ((mask and 1) == 0) null else operationValue as String?, if ((mask and 2) == 0) null else parametersValue as MutableList<ParameterDto>?)
        }

        override fun serialize(encoder: Encoder, value: OperationResponseDto) {
            val desc = descriptor
            val output = encoder.beginStructure(desc)
            // Null fields are skipped unless the format wants defaults; for example, operation "x"
            // with null parameters writes only operation.
            if (output.shouldEncodeElementDefault(desc, 0) || value.operation != null) {
                output.encodeNullableSerializableElement(desc, 0, StringSerializer, value.operation)
            }
            if (output.shouldEncodeElementDefault(desc, 1) || value.parameters != null) {
                output.encodeNullableSerializableElement(desc, 1, ListSerializer(ParameterDto.serializer()), value.parameters)
            }
            output.endStructure(desc)
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return EMPTY_SERIALIZERS
        }

        init {
            // Both elements are registered as optional, so input may leave out either key.
            val serialDescriptor = PluginGeneratedSerialDescriptor("de.talnolor.spf.service.OperationResponseDto", this, 2)
            serialDescriptor.addElement("operation", true)
            serialDescriptor.addElement("parameters", true)
            descriptor = serialDescriptor
        }
    }
}
