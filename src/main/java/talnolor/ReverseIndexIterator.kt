/*
 * Walks an ElementSource from first to last: with three elements, next reads 0, 1, then 2.
 */
package talnolor

class ReverseIndexIterator(val list: ElementSource) : Iterator<Any?> {
    var index = list.elementCount()

    override fun hasNext() = index > 0

    override fun next(): Any? = list.elementAt(list.elementCount() - index--)
}
