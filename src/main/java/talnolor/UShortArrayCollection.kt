/*
 * Exposes a ShortArray as a read-only Collection of UShort by reinterpreting each 16-bit value in
 * place. Membership tests convert the element back to Short, and the iterator converts each entry
 * as it walks the array.
 */
package talnolor

public inline class UShortArrayCollection(public val storage: ShortArray) : Collection<UShort> {
  override val size: Int
    get() = storage.size

  override fun contains(element: UShort): Boolean {
    return storage.contains(element.toShort())
  }

  override fun containsAll(elements: Collection<UShort>): Boolean {
    // Elements of any other type are never contained.
    return (elements as Collection<*>).all { it is UShort && contains(it) }
  }

  override fun isEmpty(): Boolean {
    return storage.isEmpty()
  }

  override fun iterator(): Iterator<UShort> {
    return UShortArrayIterator(storage)
  }

  override fun toString(): String {
    return "UShortArray(storage=${storage.contentToString()})"
  }

  public class UShortArrayIterator(private val array: ShortArray) : Iterator<UShort> {
    private var index = 0
    override fun hasNext(): Boolean {
      return index < array.size
    }

    override fun next(): UShort {
      // Throws with the current index once the array is exhausted; the index advances only after a
      // successful read.
      if (index >= array.size) throw NoSuchElementException(index.toString())
      return array[index++].toUShort()
    }
  }
}
