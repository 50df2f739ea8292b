/*
 * Helpers that remove matching elements from mutable iterables or lists, and append elements from
 * iterables or sequences.
 */
package talnolor

import java.util.RandomAccess

/**
 * Returns true if at least one element was removed; each removal goes through the iterator's
 * remove.
 */
fun <T> removeMatchingFrom(
    list: MutableIterable<T>, shouldRemove: Function1<T, Boolean>
): Boolean = list.iterator().run {
    var found = false
    while (hasNext()) {
        if (shouldRemove(next())) {
            found = true
            remove()
        }
    }
    found
}

/**
 * Random-access lists move kept items forward, then cut the tail from the end: removing x from
 * [a,x,b] copies b to index 1, leaving to=2, then removes index 2.
 */
fun <T> removeMatchingInPlace(list: MutableList<T>, shouldRemove: Function1<T, Boolean>) {
    if (list !is RandomAccess) {
        removeMatchingFrom(list, shouldRemove)
        return
    }

    var to = 0
    for (from in list.indices) {
        val item = list[from]
        if (!shouldRemove(item)) {
            if (to != from) list[to] = item
            to++
        }
    }
    if (to < list.size) {
        var lastToRemove = list.lastIndex
        if (to <= lastToRemove) while (true) {
            list.removeAt(lastToRemove)
            if (lastToRemove == to) break
            else lastToRemove--
        }
    }
}

fun <T> removeLastElement(list: ArrayList<T>) {
    // Throws the usual empty-list exception instead of letting removeAt fail on index -1.
    if (list.isEmpty())
        throw NoSuchElementException("List is empty.")
    list.removeAt(list.lastIndex)
}

fun <T> MutableCollection<in T>.addAllTo(elements: Iterable<T>) {
    if (elements is Collection<T>) addAll(elements)
    else for (e in elements) add(e)
}

fun <T> ArrayList<in T>.addAllFrom(elements: Sequence<T>) {
    for (e in elements) add(e)
}
