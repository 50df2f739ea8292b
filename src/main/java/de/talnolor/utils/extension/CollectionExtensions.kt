package de.talnolor.utils.extension

import de.talnolor.utils.runOnUiThreadAndWait

/**
 * Provides a string representation of a Map obtained by joining all entries in the format "key=value" with a newline
 */
fun Map<String, String?>.flatten() = entries.joinToString("\n") { "${it.key}=${it.value}" }

/**
 * runs and removes all runnables from this mutable collection.
 * The runnables are executed on the current thread in the order they were returned by the iterator.
 */
fun MutableCollection<Runnable>.runAndRemoveAll() {
    val iterator = iterator()
    while (iterator.hasNext()) {
        val next = iterator.next()
        next.run()
        // Each runnable is removed only after it returns, so if one throws, it and all later ones
        // stay in the collection.
        iterator.remove()
    }
}

/**
 * Runs and removes all runnables from this mutable collection on the main thread and waits until all are executed.
 * The runnables are executed in the order they were returned by the iterator.
 */
fun MutableCollection<Runnable>.runAndRemoveAllOnMainThreadAndWait() = runOnUiThreadAndWait {
    val iterator = iterator()
    while (iterator.hasNext()) {
        val next = iterator.next()
        next.run()
        iterator.remove()
    }
}

/**
 * Splits each "key=value" entry at '='. Entries without a value are mapped to null.
 */
fun List<String>.toMap(): Map<String, String?> = associate {
    // Only the text between the first and second '=' is kept, so "a=b=c" maps "a" to "b"; a later
    // duplicate key overwrites an earlier one.
    val parts = it.split('=')
    parts[0] to parts.getOrNull(1)
}
