/*
 * Decodes values by addressing each one through a tag. Element reads compute the tag from the
 * outer descriptor and index, while single-value reads pop the top of a tag stack. Subclasses
 * supply the tag for an element and the read functions that fetch a value of each kind for a tag.
 * For a nested value, decodeSerializableElement pushes the element's tag and lets the deserializer
 * read. It pops the tag itself only when no popTag happened during that read, which the popPending
 * flag tracks.
 */
package talnolor

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder

/**
 * Decoder that keeps a stack of tags: [elementTag] provides the tag of an element of an outer
 * descriptor, and every read of a single value consumes the topmost tag.
 */
internal abstract class TaggedDecoder<Tag : Any> : Decoder, CompositeDecoder {
    /**
     * Tag stack; the last entry is the tag for the next single-value decode call, and popping an
     * empty stack throws IndexOutOfBoundsException.
     */
    internal val tags = ArrayList<Tag>()

    /**
     * Returns the element's tag as a String, which callers cast to Tag.
     */
    protected abstract fun elementTag(descriptor: SerialDescriptor, index: Int): String

    abstract override fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T

    // Set by popTag(); when reading an element's value already consumed its tag,
    // the element read does not pop again
    private var popPending = false

    protected abstract fun readByte(tag: Tag): Byte
    protected abstract fun readChar(tag: Tag): Char
    protected abstract fun readShort(tag: Tag): Short
    protected abstract fun readInt(tag: Tag): Int
    protected abstract fun readLong(tag: Tag): Long

    protected abstract fun readString(tag: Tag): String

    protected abstract fun readFloat(tag: Tag): Float
    protected abstract fun readDouble(tag: Tag): Double
    protected abstract fun readBoolean(tag: Tag): Boolean

    abstract override fun decodeNotNullMark(): Boolean

    protected abstract fun readEnum(tag: Tag, enumDescriptor: SerialDescriptor): Int
    protected abstract fun readInline(tag: Tag, inlineDescriptor: SerialDescriptor): Decoder

    /**
     * Removes the top tag and marks that the current element read has consumed it.
     */
    fun popTag(): Tag {
        val tag = tags.removeAt(tags.lastIndex)
        popPending = true
        return tag
    }

    /**
     * Each primitive decode pops one tag, so it must follow exactly one push, as
     * decodeSerializableElement does.
     */
    final override fun decodeInt(): Int = readInt(popTag())
    final override fun decodeByte(): Byte = readByte(popTag())
    final override fun decodeShort(): Short = readShort(popTag())
    final override fun decodeLong(): Long = readLong(popTag())
    final override fun decodeFloat(): Float = readFloat(popTag())
    final override fun decodeDouble(): Double = readDouble(popTag())
    final override fun decodeChar(): Char = readChar(popTag())
    final override fun decodeString(): String = readString(popTag())

    final override fun decodeBoolean(): Boolean = readBoolean(popTag())

    final override fun decodeInline(descriptor: SerialDescriptor): Decoder = readInline(popTag(), descriptor)

    final override fun decodeEnum(enumDescriptor: SerialDescriptor): Int = readEnum(popTag(), enumDescriptor)

    /**
     * Returns null without popping; the element read that pushed the tag pops it afterwards.
     */
    final override fun decodeNull(): Nothing? = null

    /**
     * False makes callers loop on decodeElementIndex instead of reading elements in index order.
     */
    final override fun decodeSequentially(): Boolean = false

    /**
     * Primitive element reads pass the computed tag straight to the read function and leave the
     * stack untouched.
     */
    final override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean =
        readBoolean(elementTag(descriptor, index) as Tag)

    final override fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte =
        readByte(elementTag(descriptor, index) as Tag)

    final override fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short =
        readShort(elementTag(descriptor, index) as Tag)

    final override fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char =
        readChar(elementTag(descriptor, index) as Tag)

    final override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int =
        readInt(elementTag(descriptor, index) as Tag)

    final override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long =
        readLong(elementTag(descriptor, index) as Tag)

    final override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float =
        readFloat(elementTag(descriptor, index) as Tag)

    final override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double =
        readDouble(elementTag(descriptor, index) as Tag)

    final override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String =
        readString(elementTag(descriptor, index) as Tag)

    /**
     * The inline read gets the element's own descriptor rather than the outer one.
     */
    final override fun decodeInlineElement(descriptor: SerialDescriptor, index: Int): Decoder =
        readInline(elementTag(descriptor, index) as Tag, descriptor.getElementDescriptor(index))

    final override fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T>,
        previousValue: T?
    ): T {
        val tag = elementTag(descriptor, index)
        val read = { decodeSerializableValue(deserializer) }
        tags.add(tag as Tag)
        // Example: an Int deserializer calls decodeInt, which pops this tag and sets popPending,
        // so no second pop follows.
        val value = read()
        // Pop the element's tag unless reading the value has already done so
        if (!popPending) {
            popTag()
        }
        // Cleared so the next element read starts without a stale flag.
        popPending = false
        return value
    }

    final override fun <T : Any> decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T?>,
        previousValue: T?
    ): T? {
        val tag = elementTag(descriptor, index)
        // A nullable deserializer handles null itself. Otherwise decodeNotNullMark decides, and
        // false yields null with the tag still on the stack, to be popped below.
        val read = {
            if (deserializer.descriptor.isNullable || decodeNotNullMark()) decodeSerializableValue(deserializer) else decodeNull()
        }
        tags.add(tag as Tag)
        val value = read()
        if (!popPending) {
            popTag()
        }
        popPending = false
        return value
    }
}
