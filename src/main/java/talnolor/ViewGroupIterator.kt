/*
 * Walks a view group's children by index. `remove` deletes the last returned child and steps back,
 * so the following child is not skipped.
 */
package talnolor

import android.view.View
import android.view.ViewGroup

class ViewGroupIterator(private val group: ViewGroup) : MutableIterator<View> {
    private var nextIndex = 0

    override fun hasNext(): Boolean = nextIndex < group.childCount

    override fun next(): View = group.getChildAt(nextIndex++) ?: throw IndexOutOfBoundsException()

    override fun remove() {
        group.removeViewAt(--nextIndex)
    }
}
