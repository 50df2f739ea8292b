package talnolor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * After an install or update ([force]), removes the network-map files downloaded by the former
 * version; their list (NETWORKMAPLIST) is dropped by [PlanImportTask] mode 0 at the same time.
 */
class PlanDataStartupTask(private val force: Boolean) : StartupTask(TaskType.NORMAL) {

    override suspend fun run(context: TaskContext) {
        if (!force) {
            return
        }
        withContext(Dispatchers.IO) {
            context.getExternalFilesDir("tiles")?.deleteRecursively()
        }
    }
}
