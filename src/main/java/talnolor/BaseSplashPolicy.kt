package talnolor

abstract class BaseSplashPolicy(priority: TaskType) : PriorityItem(priority) {

    /**
     * Child policies, kept in the order they were added.
     */
    val subTasks: ArrayList<BaseSplashPolicy> = ArrayList()

    fun addTask(task: BaseSplashPolicy) {
        followUpTasks.add(task)
    }

    /**
     * Tasks that the queue runs after this one.
     */
    val followUpTasks: ArrayList<StartupTask> = ArrayList()

    /**
     * Prepares the task while the activity is created (e.g. registers result launchers).
     */
    open suspend fun preRun(activity: TaskContext) {}

    /**
     * The work of the task; [execute] runs it unless a task overrides [execute] itself.
     */
    open suspend fun run(context: TaskContext) {}

    open suspend fun execute(context: TaskContext) {
        run(context)
    }

    open suspend fun cancel(context: TaskContext) {}

    /**
     * Set by the task while it runs; [TaskResult.ABORT] stops the start.
     */
    var taskResult: TaskResult = TaskResult.CONTINUE
        private set

    fun setResult(result: TaskResult) {
        taskResult = result
    }

}
