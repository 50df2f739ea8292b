package talnolor

/**
 * Collection descriptor for the given element descriptor, named
 * "kotlin.collections.ArrayList" for kind 0 and "kotlin.collections.LinkedHashSet" otherwise.
 */
class CollectionSerialDescriptor(elementDescriptor: ElementDescriptor, val collectionKind: Int) : CollectionLikeDescriptor(elementDescriptor) {
    /**
     * Kind 0 names a list; any other value, even negative ones, names a set.
     */
    override val serialName get() = when(collectionKind){
        0 -> "kotlin.collections.ArrayList"
        else -> "kotlin.collections.LinkedHashSet"
    }
}
