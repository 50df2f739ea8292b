package talnolor


import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Incomplete
import kotlinx.coroutines.NodeList
/**
 * A handler node that can be a job's whole state: always active and without a node list.
 */
abstract class JobChildNode : CompletionHandlerBase(), DisposableHandle, Incomplete {

    lateinit var job: JobSupport
    override val isActive: Boolean get() = true
    override val list: NodeList? get() = null

    override fun dispose() {
        val currentJob = job
        // Retries when the compare-and-set fails because the job's state changed in between.
        while (true) {
            val state = currentJob.state
            if (state !is JobChildNode) {
                // The job keeps its nodes in a list: unlink this node from it
                if (state is Incomplete && state.list != null) {
                    remove()
                }
                return
            }
            // Another single node is the job's state, so there is nothing to remove
            if (state !== this) {
                return
            }
            // This node alone is the state: reset the job to the empty active state
            if (JobSupport.stateUpdater.compareAndSet(currentJob, state, EMPTY_ACTIVE)) {
                return
            }
        }
    }

    /**
     * Prints the class name, this node's identity hash and the job's identity hash.
     */
    override fun toString(): String = "${javaClass.simpleName}@${JourneyUtils.identityHashHex(this)}" + "[job@${JourneyUtils.identityHashHex(job)}]"
}
