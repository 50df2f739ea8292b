/*
 * Wraps a serial descriptor to tie it to a KClass. Every structural property and element query is
 * passed to the wrapped descriptor; only the serial name, equality and hash are changed.
 */
package talnolor

import kotlin.reflect.KClass
import kotlinx.serialization.descriptors.SerialDescriptor

class ContextDescriptor(
    original: SerialDescriptorImpl,
    val kClass: KClass<*>
) : SerialDescriptor {

    val original: SerialDescriptor = original

    /**
     * Example: original name "Item" and class Box give "Item<Box>"; a class with no simple name
     * contributes "null".
     */
    override val serialName: String = original.serialName + '<' + kClass.simpleName + '>'

    override fun equals(other: Any?): Boolean {
        // Equal only to another ContextDescriptor with an equal original and an equal class.
        return other is ContextDescriptor &&
            original == other.original &&
            other.kClass == this.kClass

    }

    override fun hashCode(): Int = kClass.hashCode() * 31 + serialName.hashCode()

    override fun toString(): String = "ContextDescriptor(kClass: $kClass, original: $original)"

    override val isNullable: Boolean
        get() = original.isNullable

    override val isInline: Boolean
        get() = original.isInline

    override val elementsCount: Int
        get() = original.elementsCount

    override val kind: SerialKind
        get() = original.kind

    override val annotations: List<Annotation> get() = original.annotations

    override fun getElementName(index: Int): String = original.getElementName(index)

    override fun getElementIndex(name: String): Int = original.getElementIndex(name)

    override fun getElementAnnotations(index: Int): List<Annotation> = original.getElementAnnotations(index)

    override fun getElementDescriptor(index: Int): SerialDescriptor = original.getElementDescriptor(index)

    override fun isElementOptional(index: Int): Boolean = original.isElementOptional(index)
}
