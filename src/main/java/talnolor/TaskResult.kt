package talnolor

/**
 * What a startup task tells the queue after it ran: go on with the next task or abort the start.
 */
enum class TaskResult {
    CONTINUE,
    ABORT
}
