/*
 * Serializes CharArray as a list of single Char elements for kotlinx.serialization. Elements are
 * written one by one and read back through a CharArrayBuilder, so an array of size zero gives an
 * empty list.
 */
package talnolor

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.PrimitiveArraySerializer

object CharArraySerializer :
  PrimitiveArraySerializer<Char, CharArray, CharArrayBuilder>(CharSerializer) {

  override fun CharArray.size(): Int = this.size

  override fun readElement(
    decoder: CompositeDecoder,
    index: Int,
    builder: CharArrayBuilder,
    checkIndex: Boolean,
  ) {
    // Each decoded element is appended in order; the index only tells the decoder which slot to
    // read.
    builder.append(decoder.decodeCharElement(descriptor, index))
  }

  override fun CharArray.toBuilder(): CharArrayBuilder = CharArrayBuilder(this)

  override fun emptyArray(): CharArray = CharArray(0)

  /**
   * Only the first size chars are written, not the whole array.
   */
  override fun writeContent(encoder: CompositeEncoder, content: CharArray, size: Int) {
    for (i in 0 until size)
      encoder.encodeCharElement(descriptor, i, content[i])
  }
}
