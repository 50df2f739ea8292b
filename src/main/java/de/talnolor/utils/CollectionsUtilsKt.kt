/*
 * Lazily fills SparseArray slots and falls back to a default value when generation throws.
 */
@file:JvmName("CollectionsUtilsKt")

package de.talnolor.utils

import android.util.SparseArray
import java.util.concurrent.Callable

fun <T> SparseArray<T>.getOrPutCatching(index: Int, default: T, valueGenerator: Callable<T>): T {
    val value = get(index)

    // A stored null counts as absent, so the generator runs again on the next call.
    return if (value == null) {
        val defaultValue = try {
            valueGenerator.call()
        } catch (e: Exception) {
            default
        }
        // The fallback is cached as well, so a failed generator is not retried for this index.
        put(index, defaultValue)
        defaultValue
    } else {
        value
    }
}
