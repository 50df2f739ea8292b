/*
 * Describes one serializable type for kotlinx.serialization, built from a DescriptorBuilder whose
 * parallel element lists become arrays indexed by element position. Index lookups read those
 * arrays directly, and name lookups go through a map built from the names. Equality checks the
 * serial name, the type parameters and each element descriptor's name and kind. The hash code is
 * computed lazily, once.
 */
package talnolor


import kotlinx.serialization.descriptors.SerialDescriptor
class SerialDescriptorImpl(
    override val serialName: String,
    override val kind: SerialKind,
    override val elementsCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: DescriptorBuilder
) : SerialDescriptor, SetProvider {

    override val annotations: List<Annotation> = builder.annotations

    /**
     * The element names as a set, for the SetProvider side.
     */
    override val values: Set<String> = builder.elementNames.toHashSet()

    private val elementNames: Array<String> = builder.elementNames.toTypedArray()

    private val elementDescriptors: Array<SerialDescriptor> =
        SerialArrays.toDescriptorArray(builder.elementDescriptors)

    private val elementAnnotations: Array<List<Annotation>> = builder.elementAnnotations.toTypedArray()

    private val elementOptional: BooleanArray = builder.elementOptional.toBooleanArray()

    /**
     * With duplicate names, associate keeps the last index, so a name at positions 0 and 2 maps to
     * 2.
     */
    private val elementIndices: Map<String, Int> = elementNames.withIndex().associate { it.value to it.index }

    private val typeParameterDescriptors: Array<SerialDescriptor> =
        SerialArrays.toDescriptorArray(typeParameters)

    private val hashCodeLazy = HciConverters.newLazy {
        BuiltinSerializers.computeHashCode(this, typeParameterDescriptors)
    }

    override val isNullable: Boolean get() = false

    override val isInline: Boolean get() = false

    /**
     * An unknown name gives -3 instead of throwing.
     */
    override fun getElementIndex(name: String): Int = elementIndices[name] ?: -3

    override fun getElementName(index: Int): String = elementNames[index]

    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]

    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index]

    override fun isElementOptional(index: Int): Boolean = elementOptional[index]

    /**
     * Element names, annotations and optional flags take no part, so descriptors that differ only
     * there count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SerialDescriptorImpl) return false
        if (serialName != other.serialName) return false
        if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) return false
        if (elementsCount != other.elementsCount) return false
        for (index in 0 until elementsCount) {
            if (getElementDescriptor(index).serialName != other.getElementDescriptor(index).serialName) return false
            if (getElementDescriptor(index).kind != other.getElementDescriptor(index).kind) return false
        }
        return true
    }

    override fun hashCode(): Int = hashCodeLazy.value

    override fun toString(): String {
        return HciConverters.createIntRange(0, elementsCount).joinToString(", ", prefix = "$serialName(", postfix = ")") {
            "${elementNames[it]}: ${elementDescriptors[it].serialName}"
        }
    }
}
