/*
 * Sends the locations queued for revitalization to HciRevitalizedLocationsProvider and, on
 * success, applies the results to the history on the Default dispatcher. It then matches each
 * result to a quick-access history item by location key. Updated entries trigger one shortcut
 * refresh, and broken ones get a TAKE_ME_THERE shortcut task built from the item. Counts are
 * reported twice through trackCounters, once for all queued locations and once for the
 * quick-access items. HistoryUpdate.isForceLocationUpdate is shared state that is set true for the
 * pass and cleared at its end.
 */
package talnolor

import android.content.Context
import de.talnolor.data.TalnolorDataTypes.RevitalisationState
import de.talnolor.data.history.History
import de.talnolor.data.history.HistoryUpdate
import de.talnolor.shortcuts.ShortcutType
import de.talnolor.tracking.Webbug
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FullHistoryUpdater(val context: Context) {

    private val locationsProvider = HciRevitalizedLocationsProvider(context)

    suspend fun run() {
        val updatedHistory = HistoryUpdate.allLocationForRevitalization

        // a failed revitalization yields null and ends the update
        locationsProvider.revitalizeLocations(updatedHistory).getOrNull()?.let { revitalisationData ->
            withContext(Dispatchers.Default) {
                // Set before the results are applied; the VALID branch below also reads it, so
                // while it stays true, valid matches count as fixed.
                HistoryUpdate.isForceLocationUpdate = true
                // Read before the revitalized data is applied, then matched below by createKey()
                // against each result's name.
                val history = History.getQuickAccessLocationHistory().items

                // Revitalize location
                HistoryUpdate.applyRevitalizedLocations(revitalisationData, true)

                // Here the total is the number of queued locations; VALID entries are counted as
                // neither updated nor broken.
                trackCounters(
                    updatedHistory.size,
                    revitalisationData.count { it.state == RevitalisationState.UPDATE },
                    revitalisationData.count { it.state == RevitalisationState.BROKEN },
                    "history-check-location"
                )

                val shortcutHelper = ShortcutHelper(context)
                // Collected over the loop so the refresh runs at most once, however many items are
                // fixed.
                var updateTakeMe = false
                var numTakeMeFixed = 0
                var numTakeMeBroken = 0
                // Results with no matching history item are skipped, and only the first item with
                // that key is used.
                revitalisationData.forEach { stationRevitalisation ->
                    history.firstOrNull { it.data.location.createKey() == stationRevitalisation.name }
                        ?.let { item ->
                            if (stationRevitalisation.state == RevitalisationState.UPDATE ||
                                (
                                    stationRevitalisation.state == RevitalisationState.VALID &&
                                        HistoryUpdate.isForceLocationUpdate
                                    )
                            ) {
                                numTakeMeFixed++
                                updateTakeMe = true
                            } else if (stationRevitalisation.state == RevitalisationState.BROKEN) {
                                numTakeMeBroken++
                                val smartLocation = item.data
                                // The supplier lambda hands the broken item's data to the task.
                                ShortcutCreateTask(
                                    shortcutHelper.context,
                                    shortcutHelper.callback,
                                    ShortcutType.TAKE_ME_THERE
                                ) { smartLocation }.execute()
                            }
                        }
                }

                if (updateTakeMe) {
                    ShortcutRefreshTask(shortcutHelper.context, shortcutHelper.callback).execute()
                }
                trackCounters(history.size, numTakeMeFixed, numTakeMeBroken, "history-check-takeme")
                HistoryUpdate.isForceLocationUpdate = false
            }
        }
    }

    companion object {

        /**
         * Always sends the count event; the update and broken percentage events are sent only when
         * total is positive.
         */
        fun trackCounters(total: Int, updated: Int, broken: Int, baseEventName: String) {
            Webbug.trackEvent(
                // combine for tracking: base prefix name + counter string
                baseEventName + "-count",
                Webbug.KeyValue("counter", total.toString())
            )

            if (total > 0) {

                Webbug.trackEvent(
                    // combine for tracking: base prefix name + update string
                    baseEventName + "-update",
                    Webbug.KeyValue("percent", percentBucket(updated, total))
                )

                Webbug.trackEvent(
                    // combine for tracking: base prefix name + broken string
                    baseEventName + "-broken",
                    Webbug.KeyValue("percent", percentBucket(broken, total))
                )
            }
        }

        /**
         * Integer division truncates the percentage before it is mapped to a label: 1 of 3 gives
         * 33, "31-40P"; 1 of 200 gives 0, "0P"; a negative part or one above total yields null.
         */
        private fun percentBucket(part: Int, total: Int): String? = when (
            if (total > 0) part * 100 / total else 0) {
            0 -> "0P"
            in 1..10 -> "1-10P"
            in 11..20 -> "11-20P"
            in 21..30 -> "21-30P"
            in 31..40 -> "31-40P"
            in 41..50 -> "41-50P"
            in 51..60 -> "51-60P"
            in 61..70 -> "61-70P"
            in 71..80 -> "71-80P"
            in 81..90 -> "81-90P"
            in 91..99 -> "91-99P"
            100 -> "100P"

            else -> null
        }

    }
}
