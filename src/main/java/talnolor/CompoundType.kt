/*
 * Describes a CLASS-kind serial type whose child descriptors are built lazily from its element
 * names. Equality and hashing look only at the serial name and the element names.
 */
package talnolor


import kotlinx.serialization.descriptors.SerialDescriptor
class CompoundType(name: String, count: Int) : PluginGeneratedSerialDescriptor(name, null, count) {
    override val kind = SerialKind.CLASS

    // child descriptors are built lazily on first access
    private val children: Array<SerialDescriptor> by lazy {
        // Each child is named "<name>.<elementName>", so name "Pos" with element "x" gives
        // "Pos.x". An index outside 0 until count throws from the array.
        Array(count) { i ->
            DescriptorBuilders.build("$name.${elementNames[i]}", ChildKind.Entry)
        }
    }

    override fun getChild(index: Int): SerialDescriptor {
        return children[index]
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is SerialDescriptor) return false

        // Any SerialDescriptor of kind CLASS with the same serial name and element names counts as
        // equal, not only a CompoundType.
        if (other.kind != SerialKind.CLASS) return false
        if (serialName != other.serialName) return false
        if (CollectionUtils.serialNames(this) != CollectionUtils.serialNames(other)) return false

        return true
    }

    /**
     * Element names are folded in order with factor 31, and a null name adds 0. For the single
     * name "a", namesHash is 1*31 + 97 = 128.
     */
    override fun hashCode(): Int {
        val result = serialName.hashCode()
        var namesHash = 1
        val iterator = ElementNameIterator(this)
        while (iterator.hasNext()) {
            val elementName = iterator.next() as String?
            namesHash = namesHash * 31 + (elementName?.hashCode() ?: 0)
        }
        return result * 31 + namesHash
    }

    override fun toString(): String =
        ElementIterable(this).joinToString(prefix = "$serialName(", separator = ", ", postfix = ")")
}
