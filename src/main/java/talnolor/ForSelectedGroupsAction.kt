package talnolor

class ForSelectedGroupsAction(
    private val request: ChannelRequestParams
) : Function1<ConnectionGroupRepositoryApi, Unit> {

    /**
     * Applies this request as the repository's selected request.
     */
    override fun invoke(repository: ConnectionGroupRepositoryApi) {
        repository.selectRequest(request)
    }
}
