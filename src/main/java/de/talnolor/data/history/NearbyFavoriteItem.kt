package de.talnolor.data.history

import talnolor.RequestParams
import talnolor.w33

/**
 * History item that wraps a connection request history item and derives its own key from the wrapped one
 */
class NearbyFavoriteItem(private val item: HistoryItem<RequestParams>) : HistoryItem<RequestParams> {
    /**
     * The key is computed again on every access from the wrapped item's key.
     */
    override val key get() = w33.Z0(item.key).toString()
    override val data get() = item.data
    override val mruTimestamp get() = item.mruTimestamp
    override val isFavorite get() = item.isFavorite
}
