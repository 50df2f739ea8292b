package talnolor

/**
 * Searches an earlier ([earlier]) or later replacement of the section [sectionIndex] of [connection] on the server,
 * with [minutes] more time to change next to it, and hands the connection with that part replaced to the view model,
 * which shows it in place of the one shown.
 */
class PartialSearchTask(
    private val sectionIndex: Int,
    private val minutes: Int,
    private val connection: Connection,
    private val request: ConnectionRequest,
    private val earlier: Boolean,
) : suspend (ConnectionRefreshViewModel) -> Unit {

    override suspend fun invoke(viewModel: ConnectionRefreshViewModel) {
        viewModel.onRefreshStarted()
        val source = HciConnectionDataSource(viewModel.getApplication())
        // the request builder sends the additional change time in seconds
        val result = try {
            if (earlier) {
                source.searchEarlierArrival(request, connection, sectionIndex, minutes * 60)
            } else {
                source.searchLaterDeparture(request, connection, sectionIndex, minutes * 60)
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
        @Suppress("UNCHECKED_CAST")
        viewModel.onRefreshed(result as Result<Connection>)
    }
}
