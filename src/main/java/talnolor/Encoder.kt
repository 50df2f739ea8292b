/*
 * Defines the write side of a serialization format. A serializer calls the primitive encode
 * methods for leaf values, beginStructure or beginCollection to get a CompositeEncoder for nested
 * elements, and encodeSerializableValue to hand a nested value to its own serializer. The one
 * implemented method puts null handling on top of encodeSerializableValue, so an implementer only
 * supplies the abstract members.
 */
package talnolor


import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModule
/**
 * Writes primitive values and nested structures of a serialized value.
 */
interface Encoder {
    val serializersModule: SerializersModule

    /**
     * Written before a present value in a nullable slot; encodeNullableSerializableValue pairs it
     * with encodeNull for the absent case.
     */
    fun encodeNotNullMark()

    fun encodeNull()

    fun encodeBoolean(value: Boolean)

    fun encodeByte(value: Byte)

    fun encodeShort(value: Short)

    fun encodeChar(value: Char)

    fun encodeInt(value: Int)

    fun encodeLong(value: Long)

    fun encodeFloat(value: Float)

    fun encodeDouble(value: Double)

    fun encodeString(value: String)

    fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int)

    fun encodeInline(descriptor: SerialDescriptor): Encoder

    fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder

    fun beginCollection(descriptor: SerialDescriptor): CompositeEncoder

    fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T)

    /**
     * Encodes [value], writing a null or not-null mark first unless the serializer handles nulls itself.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> encodeNullableSerializableValue(serializer: KSerializer<T>, value: T?) {
        // A nullable descriptor means the serializer writes its own null, so writing a mark here
        // as well would produce two.
        if (serializer.descriptor.isNullable) {
            encodeSerializableValue(serializer as SerializationStrategy<T?>, value)
            return
        }
        // For a non-nullable serializer, a null value is written as a bare null and the serializer
        // is never called.
        if (value == null) {
            encodeNull()
        } else {
            encodeNotNullMark()
            encodeSerializableValue(serializer, value)
        }
    }
}
