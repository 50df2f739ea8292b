/*
 * Sends the stored request to whichever repository the action is invoked with.
 */
package talnolor

class SelectedGroupsAction(val routePoint: ConnectionRequest) : (ConnectionGroupRepositoryApi) -> Unit {
    override fun invoke(forSelectedGroups: ConnectionGroupRepositoryApi) {
        forSelectedGroups.sendRequest(routePoint)
    }
}
