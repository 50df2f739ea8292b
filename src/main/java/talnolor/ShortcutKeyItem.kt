package talnolor

import de.talnolor.data.history.SmartLocation

/**
 * A [ShortcutKey] for a location: the key is the location's history key.
 */
fun interface ShortcutKeyItem : ShortcutKey {
    fun getItem(): SmartLocation?

    override fun getKey(): String? = getItem()?.location?.historyKey
}
