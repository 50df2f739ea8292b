/*
 * Wraps a SerialDescriptor so that it reports itself as nullable. Only the serial name, which gets
 * a "?" suffix, and isNullable change; every other property and element query goes to the wrapped
 * original.
 */
package talnolor


import kotlinx.serialization.descriptors.SerialDescriptor
/**
 * Decorates a descriptor to mark it as nullable.
 * It overrides `isNullable` and appends `?` to the serial name of the original descriptor.
 */
class NullableDescriptor(val original: SerialDescriptor) : SerialDescriptor, SetProvider {
    override val serialName: String = original.serialName + "?"
    /**
     * Filled once, at construction, from CollectionUtils2.cachedElementNames(original) to meet the
     * SetProvider contract.
     */
    override val values: Set<String> = CollectionUtils2.cachedElementNames(original)
    override val isNullable: Boolean get() = true

    override fun getElementIndex(name: String): Int = original.getElementIndex(name)
    override val kind: SerialKind get() = original.kind
    override val elementsCount: Int get() = original.elementsCount
    override fun getElementName(index: Int): String = original.getElementName(index)
    override val annotations: List<Annotation> get() = original.annotations
    override fun getElementAnnotations(index: Int): List<Annotation> = original.getElementAnnotations(index)
    override fun getElementDescriptor(index: Int): SerialDescriptor = original.getElementDescriptor(index)
    override val isInline: Boolean get() = original.isInline
    override fun isElementOptional(index: Int): Boolean = original.isElementOptional(index)

    /**
     * Two wrappers are equal exactly when their originals are equal, so wrapping the same
     * descriptor twice gives equal instances, while a bare original never equals its wrapper.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is NullableDescriptor) return false

        if (original != other.original) return false

        return true
    }

    /**
     * Derived only from original, which keeps it consistent with equals.
     */
    override fun hashCode(): Int = original.hashCode() * 31

    override fun toString(): String = "$original?"
}
