package talnolor

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs an animation in phases: [launchPhase] starts the [executionJob], which runs the start
 * block and then the loop block (as the [pauseJob]) over and over until it is cancelled (see
 * [LoopJobStartCoroutine]). Cancelling only the pause job starts the next round at once.
 */
class PhaseJobController {
    var executionJob: Job? = null
    var pauseJob: Job? = null

    /** Starts the rounds of [start] and [loop]; jobs still running are not cancelled here. */
    fun launchPhase(start: suspend () -> Unit, loop: suspend () -> Unit) {
        executionJob = GlobalScope.launch(block = LoopJobStartCoroutine(start, this, loop))
    }

    /** Cancels the rounds and the pause; nothing runs afterwards until the next [launchPhase]. */
    fun cancelJobs() {
        executionJob?.cancel()
        pauseJob?.cancel()
        executionJob = null
        pauseJob = null
    }
}
