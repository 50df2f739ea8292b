package talnolor

/**
 * Ordering follows the TaskType comparison alone; compareTo is final so subclasses cannot
 * break it.
 */
open class PriorityItem(private val priority: TaskType) : Comparable<PriorityItem> {
    final override fun compareTo(other: PriorityItem): Int {
        return priority.compareTo(other.priority)
    }
}
