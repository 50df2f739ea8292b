package talnolor

import java.util.PriorityQueue

/**
 * Holds visibility, finish and cancel flags with a priority-ordered queue of startup tasks.
 */
class ActivityTaskQueue(val activity: ActivityHost, callback: TalnolorBaseActivity.ViewCallbacks) {
    var isVisible = false
    var isFinished = false
    var isCancelled = false
    val callback: TaskQueueCallback = callback
    /**
     * Tasks leave in their natural order, not in insertion order.
     */
    val pendingEvents = PriorityQueue<StartupTask>()
    val listeners = ArrayList<Any>()
}
