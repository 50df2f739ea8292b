package talnolor

/**
 * Gives the key under which a shortcut candidate is stored; null when there is nothing to store.
 */
interface ShortcutKey {
    fun getKey(): String?
}
