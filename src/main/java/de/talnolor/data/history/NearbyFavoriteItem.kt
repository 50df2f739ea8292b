package de.talnolor.data.history

import talnolor.RequestParams

/**
 * History item that wraps a connection request history item and derives its own key from the wrapped one
 */
class NearbyFavoriteItem(private val item: HistoryItem<RequestParams>) : HistoryItem<RequestParams> {
    /**
     * The key is computed again on every access from the wrapped item's key.
     */
    override fun getKey() = StringBuilder(item.key).toString()
    override fun getData(): RequestParams = item.data
    override fun getMruTimestamp() = item.mruTimestamp
    override fun isFavorite() = item.isFavorite
}
