/*
 * Flat serializable copy of a SmartLocation history item. The secondary constructor copies an
 * item's four values, and toItem rebuilds a MutableHistoryItem with the same key, data, favorite
 * flag and timestamp.
 */
package de.talnolor.data.history

import kotlinx.serialization.Serializable

/**
 * Serializable form of a history item holding a smart location
 */
@Serializable
internal class SerializableHistoryItem(
    val key: String,
    val data: SmartLocation,
    val isFavorite: Boolean,
    val mruTimestamp: Long
) {
    constructor(item: HistoryItem<SmartLocation>) : this(item.key, data = item.data, isFavorite = item.isFavorite, mruTimestamp = item.mruTimestamp)

    fun toItem(): HistoryItem<SmartLocation> = MutableHistoryItem(key, data = data)
        .setFavorite(isFavorite)
        .setMruTimestamp(mruTimestamp)
}
