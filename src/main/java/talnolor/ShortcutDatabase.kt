package talnolor

import de.talnolor.shortcuts.ShortcutCandidate
import de.talnolor.shortcuts.ShortcutType

/**
 * The shortcut candidates as the shortcut tasks see them, over the Room [dao]. Calls block, so
 * they run on the tasks' background thread.
 */
class ShortcutDatabase(private val dao: ShortcutCandidateDao) {

    fun findCandidate(type: ShortcutType, key: String): ShortcutCandidate? = dao.findByTypeAndKey(type, key)

    /** Inserts the candidate, or replaces the stored one with the same id. */
    fun saveCandidate(candidate: ShortcutCandidate) {
        dao.insertAll(candidate)
    }

    /**
     * Drops the candidate of [type] and [key], so that the next refresh no longer offers it and
     * disables a pinned shortcut made from it.
     */
    fun updateShortcut(type: ShortcutType, key: String?) {
        dao.updateByTypeAndKey(type, key)
    }

    /**
     * Records the ids of the pinned shortcuts: candidates unused for a long time are removed,
     * except those still pinned.
     */
    fun storePinnedIds(pinnedIds: List<String>) {
        dao.deleteStale(ArrayList(pinnedIds))
    }

    /** The candidates still stored for the given pinned shortcut ids. */
    @Suppress("UNCHECKED_CAST")
    fun retainPinned(pinnedIds: List<String>): List<ShortcutCandidate> =
        dao.findBySystemIds(ArrayList(pinnedIds)) as List<ShortcutCandidate>

    /** Deletes all candidates of [type]; returns how many were deleted. */
    fun deleteByType(type: ShortcutType): Int = dao.deleteByType(type)

    /** The best ranked candidates, to be published as dynamic shortcuts. */
    @Suppress("UNCHECKED_CAST")
    val bestCandidates: List<ShortcutCandidate>
        get() = dao.getTopCandidates() as List<ShortcutCandidate>

    /**
     * Records which candidates are published as dynamic shortcuts; they rank higher on the next
     * refresh, all others lose that bonus.
     */
    fun storeDynamicIds(dynamicIds: List<String>) {
        dao.markRegistered(ArrayList(dynamicIds))
    }
}
