/*
 * Hands quickAccess.observe a block that casts the state to ConnectionRequest and copies in the
 * requested mode and date, then searches with the current request if it is not null.
 */
package talnolor

class RequestDateContinuation(
    private val viewModel: ConnectionViewModel,
    private val request: DateRequest
) {

    fun requestDate() {
        viewModel.quickAccess.observe { dataState ->
            val request1 = dataState as ConnectionRequest
            request1.mode = request.mode
            request1.setDate(request.date, false)
        }
        val connectionRequest = viewModel.quickAccess.current.value as ConnectionRequest?
        if (connectionRequest != null) {
            viewModel.searchRepository.search(connectionRequest)
        }
    }
}
