/*
 * Yields the i of a job's state when that state is a di; otherwise it walks the state's circular
 * node list back to its head and yields the i of every di node.
 */
package talnolor


import kotlinx.coroutines.JobSupport
private suspend fun SequenceScope<fi>.jobChildren(
    job: JobSupport
) {
    val state = job.x0()
    if (state is di) {
        yield(state.i)
        return
    }
    if (state !is NodeListState) return
    val list = state.nodeList() ?: return
    var node: ListNode = (list.next() as ListNode)
    // iterate
    while (!node.equals(list)) {
        if (node is di) {
            yield(node.i)
        }
        node = node.nextNode()
    }
}
