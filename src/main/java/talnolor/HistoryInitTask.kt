package talnolor

import de.talnolor.data.history.History
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the location and connection histories off the main thread, so that the first screen,
 * the dynamic shortcuts and the take-me intents find them ready.
 */
class HistoryInitTask : StartupTask(TaskType.NORMAL) {

    override suspend fun run(context: TaskContext) {
        withContext(Dispatchers.IO) {
            History.getLocationHistory()
            History.getQuickAccessLocationHistory()
            History.getConnectionHistory()
        }
    }
}
