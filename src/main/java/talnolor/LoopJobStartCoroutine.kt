package talnolor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * While the given scope is active, runs the start block and then launches the loop block
 * as a job of the phase controller, waiting for that job to finish.
 */
class LoopJobStartCoroutine(
    private val startBlock: suspend () -> Unit,
    private val phaseJobController: PhaseJobController,
    private val loopBlock: suspend () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Checked between rounds; each round runs startBlock, then one loop job to completion.
        while (scope.isActive) {
            startBlock()
            phaseJobController.pauseJob = scope.launch {
                loopBlock()
            }
            // Reads the job back from the controller, so a job stored there meanwhile is the one
            // awaited.
            phaseJobController.pauseJob?.join()
        }
    }
}
