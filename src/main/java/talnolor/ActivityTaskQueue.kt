package talnolor

import java.util.PriorityQueue
import androidx.appcompat.app.AppCompatActivity as ActivityHost

/**
 * The start of the main activity: whether the app is freshly installed, needs a full init or runs
 * in another language now, the priority-ordered queue of init tasks and the startup tasks that run
 * alongside it.
 */
class ActivityTaskQueue(val activity: ActivityHost, callback: TaskQueueCallback) {
    var isFreshInstalled = false
    var needsFullInit = false
    var languageChanged = false
    val callback: TaskQueueCallback = callback
    /**
     * Tasks leave in their natural order, not in insertion order.
     */
    val tasks = PriorityQueue<StartupTask>()
    val startupTasks = ArrayList<StartupTask>()
}
