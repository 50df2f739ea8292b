/*
 * Runs the shortcut refresh off the main thread. doInBackground calls the overridable
 * refreshAllShortcuts, which calls refreshShortcuts with no used shortcut; a caller that has a
 * used shortcut can call refreshShortcuts directly so it is reported first. The refresh reads the
 * pinned shortcuts from ShortcutManager and reconciles them with ShortcutDatabase. It then builds
 * ShortcutInfos through the companion helper and stores the resulting ids back.
 */
package talnolor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.os.AsyncTask
import android.os.PersistableBundle
import de.talnolor.shortcuts.ShortcutCandidate
import java.lang.ref.WeakReference
import talnolor.AppSettings as SettingsHolder

/**
 * Task that refreshes the app shortcuts.
 * Pinned dynamic shortcuts whose candidates are no longer retained by the database are disabled,
 * the best candidates are published as dynamic shortcuts and the retained pinned shortcuts are updated.
 * The ids of the pinned and of the dynamic shortcuts are stored in the database.
 */
open class ShortcutRefreshTask(
    context: Context?,
    @JvmField protected val database: ShortcutDatabase
) : AsyncTask<Void?, Void?, Void?>() {

    private val db: ShortcutDatabase
        get() = database

    private val pendingResult: BroadcastReceiver.PendingResult? = null

    protected val contextRef = WeakReference(context)

    open fun refreshAllShortcuts(vararg params: Void?) {
        refreshShortcuts(null)
    }

    fun refreshShortcuts(usedShortcut: ShortcutCandidate?) {
        // A missing setting counts as false, and in that case nothing is read or stored.
        if (!SettingsHolder.instance.getBoolean("DYNAMIC_SHORTCUTS_ENABLED", false)) {
            return
        }

        // A collected context or a missing ShortcutManager ends the refresh silently.
        val context: Context = contextRef.get() ?: return
        val manager: ShortcutManager = context.getSystemService(ShortcutManager::class.java) ?: return

        // Only pinned shortcuts that carry the marker extra set in buildShortcutInfos are counted.
        val pinnedShortcutIds: List<String> = manager.pinnedShortcuts
            .filter { it.extras?.getBoolean("de.talnolor.shortcuts.type.dynamic") == true }
            .map { it.id }
            .also { db.storePinnedIds(it) }

        usedShortcut?.let {
            manager.reportShortcutUsed(it.systemId)
        }

        val retainedPinnedShortcuts: List<ShortcutCandidate> = db.retainPinned(pinnedShortcutIds)
        val retainedPinnedIdentifiers: List<String?> = retainedPinnedShortcuts.map { it.systemId }
        // For example, pinned ids a and b with only a retained disables b, and a is then updated
        // below.
        manager.disableShortcuts(pinnedShortcutIds.filter { it !in retainedPinnedIdentifiers })
        manager.setDynamicShortcuts(buildShortcutInfos(context, db.bestCandidates))
        manager.updateShortcuts(buildShortcutInfos(context, retainedPinnedShortcuts))
        // Stores the ids the manager reports after publishing, which leave out any candidate
        // dropped by buildShortcutInfos.
        db.storeDynamicIds(manager.dynamicShortcuts.map { it.id })
    }

    override fun doInBackground(vararg params: Void?): Void? {
        refreshAllShortcuts(*params)
        return null
    }

    final override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
        pendingResult?.finish()
    }

    companion object {
        /**
         * Drops each candidate whose type's applyTo returns false. The rank is Int.MAX_VALUE minus
         * the priority, so priority 5 gets a lower rank number than priority 2. Each kept shortcut
         * gets the marker extra that refreshShortcuts uses to filter pinned shortcuts.
         */
        private fun buildShortcutInfos(
            context: Context,
            candidates: List<ShortcutCandidate>
        ): ArrayList<ShortcutInfo> {
            return candidates
                .map { candidate ->
                    val builder: ShortcutInfo.Builder = ShortcutInfo.Builder(context, candidate.systemId)
                        .setRank(Int.MAX_VALUE - candidate.priority)

                    val resultInfo: ShortcutInfo? = if (!candidate.type.applyTo(context, candidate, builder)) {
                        null
                    } else {
                        val extras = PersistableBundle().apply {
                            putBoolean("de.talnolor.shortcuts.type.dynamic", true)
                        }
                        builder.setExtras(extras)
                        builder.build()
                    }

                   resultInfo
                }
                .filterNotNullTo(ArrayList())
        }
    }
}
