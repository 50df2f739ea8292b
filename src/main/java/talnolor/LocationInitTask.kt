package talnolor

import de.talnolor.positioning.LocationServiceFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Creates the app's location service before the first screen asks for a position.
 */
class LocationInitTask : StartupTask(TaskType.NORMAL) {

    override suspend fun run(context: TaskContext) {
        withContext(Dispatchers.IO) {
            LocationServiceFactory.getLocationService(context)
        }
    }
}
