package talnolor

import de.talnolor.data.push.PushDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Opens the push database off the main thread, so that the push screens and the menu's push entry
 * read their subscriptions without waiting.
 */
class PushInitTask : StartupTask(TaskType.NORMAL) {

    override suspend fun run(context: TaskContext) {
        withContext(Dispatchers.IO) {
            PushDatabase.getInstance(context.applicationContext)
        }
    }
}
