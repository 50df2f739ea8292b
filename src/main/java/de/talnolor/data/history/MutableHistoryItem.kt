package de.talnolor.data.history

/**
 * The setters return this, so restoring an item can be chained. Both fields start as zero and not
 * favorite.
 */
open class MutableHistoryItem<T>(override val key: String, override val data: T) : HistoryItem<T> {
    override var mruTimestamp = 0L
        private set
    override var isFavorite = false
        private set

    fun setFavorite(favorite: Boolean): MutableHistoryItem<T> = apply {
        isFavorite = favorite
    }

    fun setMruTimestamp(mruTimestamp: Long): MutableHistoryItem<T> = apply {
        this.mruTimestamp = mruTimestamp
    }
}
