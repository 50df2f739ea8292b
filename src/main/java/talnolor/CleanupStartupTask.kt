package talnolor

import de.talnolor.data.history.History
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Marks the connections of the history whose departure has passed as expired.
 */
class CleanupStartupTask : StartupTask(TaskType.LOW) {

    override suspend fun run(context: TaskContext) {
        withContext(Dispatchers.IO) {
            History.getConnectionHistoryRepository().expireAndGetNextExpiry()
        }
    }
}
