/*
 * History item with a fixed key and data. Its favorite flag starts false and its MRU timestamp
 * starts at 0; both setters return the item so calls can be chained.
 */
package de.talnolor.data.history

open class MutableHistoryItem<T>(private val key: String, private val data: T) : HistoryItem<T> {
    private var mruTimestamp = 0L
    private var favorite = false

    override fun getKey(): String = key

    override fun getData(): T = data

    override fun getMruTimestamp(): Long = mruTimestamp

    override fun isFavorite(): Boolean = favorite

    fun setFavorite(favorite: Boolean): MutableHistoryItem<T> = apply {
        this.favorite = favorite
    }

    fun setMruTimestamp(mruTimestamp: Long): MutableHistoryItem<T> = apply {
        this.mruTimestamp = mruTimestamp
    }
}
