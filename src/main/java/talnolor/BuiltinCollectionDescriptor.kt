/*
 * Describes a collection of the given element descriptor, naming it by kind.
 */
package talnolor

import kotlinx.serialization.descriptors.SerialDescriptor

class BuiltinCollectionDescriptor(
    elementDesc: SerialDescriptor,
    val kind: Int
) : CollectionDescriptor(elementDesc) {
    override val serialName: String
        get() {
            return when (kind) {
                // Only kind 0 maps to an array.
                0 -> "kotlin.Array"
                else -> "kotlin.collections.HashSet"
            }
        }
}
