/*
 * Describes an inline class for kotlinx serialization as a plugin-generated descriptor with
 * exactly one element. Two such descriptors are equal when they match on serial name, type
 * parameter descriptors, element count, and each element's serial name and kind.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@ExperimentalSerializationApi
internal class InlineClassDescriptor(name: String, generatedSerializer: GeneratedSerializer<*>) :
  PluginGeneratedSerialDescriptor(
    name,
    generatedSerializer,
    1
  ) {
  /**
   * Marks the descriptor as inline, so formats can encode the single element directly instead of
   * as a wrapping structure.
   */
  override val isInline: Boolean = true

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is InlineClassDescriptor) return false
    return serialName == other.serialName &&
        other.isInline &&
        typeParameterDescriptors.contentEquals(other.typeParameterDescriptors) &&
        elementsCount == other.elementsCount &&
        (0 until elementsCount).all {
          // Elements are matched only by serial name and kind, not by full descriptor equality.
          getElementDescriptor(it).serialName == other.getElementDescriptor(it).serialName &&
              getElementDescriptor(it).kind == other.getElementDescriptor(it).kind
        }
  }

  override fun hashCode(): Int {
    return super.hashCode() * 31
  }

}
