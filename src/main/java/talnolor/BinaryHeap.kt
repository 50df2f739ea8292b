/*
 * Keeps items in an array-backed binary min-heap ordered by compareTo. Each item records its own
 * array slot and the heap that holds it, so it can later be removed from any position, not only
 * from the top. insert grows the array when full, appends the item and sifts it up. removeAt moves
 * the last item into the vacated slot and sifts it up or down, and poll takes the root while
 * holding the heap's monitor. swap rewrites the index fields of both items it moves, keeping them
 * in step with the array.
 */
package talnolor

import java.util.Arrays

/**
 * A binary min-heap implementation
 */
@Suppress("UNCHECKED_CAST")
open class BinaryHeap<T>
        where T : HeapItem,
              T : Comparable<T> {
    /**
     * Null until the first insert; slots 0 until _size hold the heap and the slots past it are
     * null.
     */
    var items: Array<T?>? = null

    @Volatile
    private var _size = 0
    val isEmpty: Boolean get() = _size == 0

    /**
     * Capacity starts at 4 and doubles when full, so the fifth insert copies the 4 slots into an
     * array of 8.
     */
    fun insert(task: TaskLoop.Task) {
        task.heap = this as TaskLoop.TaskQueue
        var items = items
        when {
            items == null -> {
                items = arrayOfNulls<HeapItem>(4) as Array<T?>
                this.items = items
            }

            _size >= items.size -> {
                items = Arrays.copyOf(items, _size * 2)
                this.items = items
            }
        }
        items[_size++] = task as T
        task.index = _size - 1
        siftUp(_size - 1)
    }

    /**
     * index must lie in 0 until size. The last item is swapped into index and may now be smaller
     * than its parent or larger than a child, so only one direction is sifted. Example with size 6
     * removing index 1: _size becomes 5, items 1 and 5 swap, and the moved item is compared with
     * parent 0.
     */
    fun removeAt(index: Int): T {
        val items = items!!
        _size--

        var index = index
        if (index < _size) {
            swap(index, _size)

            // Try siftUp or siftDown
            val parent = (index - 1) / 2
            // Index 0 has no parent, so a root removal goes to the sift-down branch.
            if (index > 0 && items[index]!!.compareTo(items[parent]!!) < 0) {
                // sift up
                swap(index, parent)
                siftUp(parent)
            } else {
                // sift down
                while (2 * index + 1 < _size) {
                    var swapTarget = 2 * index + 1
                    // Picks the smaller of the two children so the parent stays no larger than
                    // both after the swap.
                    if (swapTarget + 1 < _size &&
                        items[swapTarget + 1]!!.compareTo(items[swapTarget]!!) < 0
                    ) {
                        swapTarget++
                    }
                    // Equal keys stop the descent, avoiding needless swaps.
                    if (items[index]!!.compareTo(items[swapTarget]!!) <= 0) {
                        break
                    }
                    swap(index, swapTarget)
                    index = swapTarget
                }
            }
        }

        // After the swaps the removed item sits in the old last slot; it is detached with heap
        // null and index -1, and the slot is cleared.
        val item = items[_size]!!
        item.heap = null
        item.index = -1
        items[_size] = null

        return item
    }

    /**
     * Returns null on an empty heap instead of throwing.
     */
    fun poll(): T? = synchronized(this) {
        if (_size > 0) removeAt(0)
        else null
    }

    fun siftUp(index: Int) {
        var index = index
        // The parent of slot i is (i - 1) / 2, so slot 5 has parent 2 and slots 1 and 2 share
        // parent 0; the loop stops at the root or once the parent is not larger.
        while (index > 0) {
            val items = items!!
            val parent = (index - 1) / 2
            if (items[parent]!!.compareTo(items[index]!!) > 0) {
                // Swap with parent
                swap(index, parent)
                index = parent
            } else {
                break
            }
        }
    }

    /**
     * Swap the elements at the given indizes
     */
    fun swap(index1: Int, index2: Int) {
        // Both moved items get their index fields updated so removeAt can later find them by
        // position.
        val items = items!!
        val temp = items[index1]!!
        items[index1] = items[index2]
        items[index2] = temp
        temp.index = index2
        items[index1]!!.index = index1
    }
}
