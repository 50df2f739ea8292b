/*
 * Returns the cached value for key, or produces one, caches it and returns it.
 */
package de.talnolor.utils

import android.util.LruCache

inline fun <Key, Value : Any> LruCache<Key, Value>.getOrPut(key: Key, valueProducer: () -> Value): Value = get(key) ?: run {
    valueProducer().also { put(key, it) }
}
