package talnolor

class ForSelectedGroupsAction(
    private val request: ConnectionRequest
) : (ConnectionGroupRepositoryApi) -> Unit {

    /**
     * Sends this request to the repository.
     */
    override fun invoke(repository: ConnectionGroupRepositoryApi) {
        repository.sendRequest(request)
    }
}
