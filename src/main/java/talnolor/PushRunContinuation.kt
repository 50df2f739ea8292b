package talnolor

import kotlinx.coroutines.CoroutineScope

// Coroutine body that runs the task on the shared push repository instance
fun <T> runOnPushRepository(task: suspend PushRepository.() -> T): suspend CoroutineScope.() -> T = {
    task(PushRepository.instance)
}
