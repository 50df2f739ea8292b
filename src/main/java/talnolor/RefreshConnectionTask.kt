package talnolor

/**
 * Loads [connection] again from the server by its reconstruction key, as of [departureTime] when
 * one is given, and hands the answer to the view model.
 */
class RefreshConnectionTask(private val connection: Connection, private val departureTime: TalnolorDateTime?) :
    suspend (ConnectionRefreshViewModel) -> Unit {

    override suspend fun invoke(viewModel: ConnectionRefreshViewModel) {
        viewModel.onRefreshStarted()
        val result = try {
            HciConnectionDataSource(viewModel.getApplication()).refreshConnection(connection, departureTime, null)
        } catch (e: Exception) {
            Result.failure(e)
        }
        @Suppress("UNCHECKED_CAST")
        viewModel.onRefreshed(result as Result<Connection>)
    }
}
