package talnolor


import kotlinx.serialization.descriptors.SerialDescriptor
abstract class TaggedStringSerializer : TaggedCodec<String>() {
    final override fun getTaggedName(descriptor: SerialDescriptor, index: Int): String {
        val nestedName = getElementName(descriptor, index)
        // the parent tag is looked up, but the nested name is used unchanged
        tagStack.lastOrNull()
        return nestedName
    }

    open fun getElementName(descriptor: SerialDescriptor, index: Int): String = descriptor.getElementName(index)
}
