/*
 * Describes a primitive value by name and kind. It reports no elements, no annotations, and is
 * neither nullable nor inline. Every per-element query throws IllegalStateException through
 * error(), because a primitive has no index that could be valid.
 */
package talnolor


import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
/**
 * Descriptor for primitive types with the specified [serialName] and [kind].
 */
public class PrimitiveSerialDescriptor internal constructor(
    override val serialName: String,
    override val kind: PrimitiveKind
) : SerialDescriptor {
    override val elementsCount: Int get() = 0

    override val isNullable: Boolean get() = false

    override val annotations: List<Annotation> get() = emptyList()

    override val isInline: Boolean get() = false

    /**
     * This throws for any name rather than returning an unknown-name index, so lookups on a
     * primitive always fail loudly.
     */
    override fun getElementIndex(name: String): Int = error("Primitive descriptor does not have elements")

    override fun getElementName(index: Int): String = error("Primitive descriptor does not have elements")

    override fun getElementAnnotations(index: Int): List<Annotation> = error("Primitive descriptor does not have elements")

    override fun getElementDescriptor(index: Int): SerialDescriptor = error("Primitive descriptor does not have elements")

    override fun isElementOptional(index: Int): Boolean = error("Primitive descriptor does not have elements")

    override fun toString(): String = "PrimitiveDescriptor($serialName)"
}
