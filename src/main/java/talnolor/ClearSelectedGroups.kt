/*
 * Empties the given group repository by calling its clear method.
 */
package talnolor

object ClearSelectedGroups : (ConnectionGroupRepositoryApi) -> Unit {
	override fun invoke(forSelectedGroups: ConnectionGroupRepositoryApi) {
		forSelectedGroups.clear()
	}
}
