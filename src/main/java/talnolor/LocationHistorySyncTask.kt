package talnolor

import de.talnolor.spf.R
import de.talnolor.utils.Text
import de.talnolor.utils.concurrency.DialogResult
import de.talnolor.utils.concurrency.alert
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select
import de.talnolor.utils.hciVersion
import de.talnolor.utils.hciVersionCode
import de.talnolor.utils.isDeviceOnline

/**
 * Startup task that refreshes stored history locations when an app update or an older HCI version
 * calls for it, while showing a dialog the user can cancel.
 */
internal class LocationHistorySyncTask(private val checkHciVersion: Boolean) :
    StartupTask(TaskType.LOCATION_HISTORY_SYNC) {

    private val syncMap = MapStorage.getMap("historysync")

    private suspend fun syncHistory(context: TaskContext) {
        FullHistoryUpdater(context.applicationContext).run()
        // add current update id (of startup)
        syncMap.put(
            "updateid",
            AppSettings.instance.getInt("HISTORY_SYNC_APP_UPDATE_ID", 0).toString()
        )
        // Storing the HCI version after a finished update keeps the next startup from syncing
        // again.
        syncMap.put("hci_version", hciVersion)
    }

    private suspend fun showHistoryUpdateDialog(context: TaskContext) = context.alert(
        Text.FromResource(R.string.haf_history_update_title),
        Text.FromResource(R.string.haf_history_update_text),
        negativeText = Text.FromResource(R.string.haf_cancel)
    )

    override suspend fun run(context: TaskContext) {
        // Offline starts leave the map untouched, so the check runs again on the next start.
        if (!context.isDeviceOnline()) return

        var doSync: Boolean

        var appUpdate = false
        // if triggers by AppUpdate set, check if is in update already
        if (AppSettings.instance.getInt("HISTORY_SYNC_APP_UPDATE_ID", 0) > 0) {
            // compare for differences in update id
            val currentMapUpdateId = if (syncMap["updateid"] != null)
                // A stored value that is not an integer throws here; a missing key counts as 0.
                syncMap["updateid"]?.toInt() else 0

            // when map value is smaller than update id -> need to sync
            appUpdate =
                currentMapUpdateId ?: 0 < AppSettings.instance.getInt("HISTORY_SYNC_APP_UPDATE_ID", 0)
        }

        doSync = appUpdate

        if (!doSync) {

            var hciVersion = hciVersionCode
            // if not only valid for hci updates, get mapped value
            if (!checkHciVersion) {
                // With no stored version the default 1.35 is below 1.37, so a fresh install syncs
                // once.
                hciVersion = syncMap["hci_version"]?.toDouble() ?: 1.35
            }
            // sync if hci version is lower than 1.37
            doSync = hciVersion < 1.37
            // no sync needed, so store the current hci version
            if(!doSync) {
                // Stored so that later starts read this version and skip the sync.
                syncMap.put("hci_version", hciVersion.toString())
            }
        }

        if (doSync) {
            // Will be run in the context we are in
            coroutineScope {
                val updateJob = async { syncHistory(context) }
                val dialogJob = async { showHistoryUpdateDialog(context) }
                // whichever job finishes first decides which one gets cancelled
                val finishedByUserCancellation = select<Boolean> {
                    updateJob.onAwait { false }
                    dialogJob.onAwait { it == DialogResult.NEGATIVE || it == DialogResult.CANCELLED }
                }

                // coroutineScope returns only when the remaining job ends, so a positive dialog
                // answer still waits for the update.
                if (finishedByUserCancellation) updateJob.cancel() else dialogJob.cancel()
            }
        }
    }
}
