package talnolor

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object TaskUtils {
    /**
     * The result of [task]; a task not yet complete is waited for, which is only allowed off the main
     * thread.
     */
    @JvmStatic
    fun <T> await(task: Task<T>): T = if (task.isComplete) task.result else Tasks.await(task)
}
