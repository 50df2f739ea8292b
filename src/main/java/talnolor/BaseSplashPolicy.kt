package talnolor

abstract class BaseSplashPolicy(priority: TaskType) : PriorityItem(priority) {

    /**
     * Child policies, kept in the order they were added.
     */
    val subTasks: ArrayList<BaseSplashPolicy> = ArrayList()

    fun addTask(task: BaseSplashPolicy) {
        subTasks.add(task)
    }

    open suspend fun execute(context: TaskContext) {}

    open suspend fun cancel(context: TaskContext) {}

}
