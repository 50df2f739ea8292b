/*
 * Describes a class-like serial structure whose element names and optional flags are filled in
 * slot by slot through addElement. Child descriptors and type parameters come lazily from the
 * attached GeneratedSerializer. addElement has to be called elementCount times in index order,
 * since a further call overruns the arrays. The name-to-index map exists only after the last call,
 * so getElementIndex and serialNames see nothing before then. Equality checks the name, type
 * parameters, count and each element's serial name and kind, and the hash is computed once and
 * cached.
 */
package talnolor


import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.internal.CachedNames
internal open class PluginGeneratedSerialDescriptor(
        final override val serialName: String,
        private val serializer: GeneratedSerializer<*>?,
        private val elementCount: Int
) : SerialDescriptor, CachedNames {

    /**
     * Index of the most recently added element; -1 means none yet, so the first addElement writes
     * slot 0.
     */
    private var lastIndex: Int = -1
    private val elementNames = Array(elementCount) { "[UNINITIALIZED]" }
    private val elementAnnotations = arrayOfNulls<List<Annotation>>(elementCount)
    private val elementOptional = BooleanArray(elementCount) { false }
    /**
     * Stays empty until the final element is added.
     */
    private var indices = emptyMap<String, Int>()

    /**
     * PUBLICATION mode lets racing threads compute the value, but only the first result is kept;
     * without a serializer, EMPTY_SERIALIZERS is used.
     */
    private val childSerializersLazy = lazy(LazyThreadSafetyMode.PUBLICATION) {
        serializer?.childSerializers() ?: SerializationUtils.EMPTY_SERIALIZERS
    }

    private val typeParametersLazy = lazy(LazyThreadSafetyMode.PUBLICATION) {
        NavigationHelper.compactArray(serializer?.typeParametersSerializers()?.map { it.descriptor })
    }

    private val hashCodeLazy = lazy(LazyThreadSafetyMode.PUBLICATION) {
        BuiltinSerializers.hashCodeImpl(this, typeParametersLazy.value)
    }

    override val kind: SerialKind
        get() = StructureKind.CLASS
    final override val isNullable: Boolean
        get() = false
    override val isInline: Boolean
        get() = false
    final override val elementsCount: Int
        get() = elementCount

    final override val annotations: List<Annotation>
        get() = emptyList()

    final override val serialNames: Set<String>
        get() = indices.keys

    /**
     * Unknown names give CompositeDecoder.UNKNOWN_NAME, as does any name looked up before all
     * elements are added.
     */
    final override fun getElementIndex(name: String): Int = indices[name] ?: CompositeDecoder.UNKNOWN_NAME

    final override fun getElementName(index: Int): String = elementNames[index]

    /**
     * A slot with no stored annotations reads as an empty list.
     */
    final override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index].orEmpty()

    override fun getElementDescriptor(index: Int): SerialDescriptor = childSerializersLazy.value[index].descriptor

    final override fun isElementOptional(index: Int): Boolean = elementOptional[index]

    fun addElement(name: String, isOptional: Boolean) {
        lastIndex++
        elementNames[lastIndex] = name
        elementOptional[lastIndex] = isOptional
        elementAnnotations[lastIndex] = null
        // With elementCount 3, the third call (lastIndex 2) builds the map. Duplicate names keep
        // the later index, since put overwrites.
        if (lastIndex == elementCount - 1) {
            indices = HashMap<String, Int>().apply {
                for (i in elementNames.indices) {
                    put(elementNames[i], i)
                }
            }
        }
    }

    override fun hashCode(): Int = hashCodeLazy.value

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PluginGeneratedSerialDescriptor) return false
        if (serialName != other.serialName) return false
        if (!typeParametersLazy.value.contentEquals(other.typeParametersLazy.value)) return false
        if (elementCount != other.elementsCount) return false
        for (i in 0 until elementCount) {
            // Elements are matched only by their descriptors' serial name and kind; element names
            // and optional flags do not take part.
            if (getElementDescriptor(i).serialName != other.getElementDescriptor(i).serialName) return false
            if (getElementDescriptor(i).kind != other.getElementDescriptor(i).kind) return false
        }
        return true
    }

    /**
     * With serialName "Foo" and elements a and b, this gives "Foo(a: <descriptor name>, b:
     * <descriptor name>)".
     */
    override fun toString(): String = (0 until elementCount).joinToString(
            separator = ", ",
            prefix = "$serialName(",
            postfix = ")"
    ) { i -> "${getElementName(i)}: ${getElementDescriptor(i).serialName}" }
}
