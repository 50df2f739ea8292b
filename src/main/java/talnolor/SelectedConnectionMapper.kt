/*
 * Re-emits the selected connection group on every state update, keeping its connection and group
 * id and attaching the state's connection data.
 */
package talnolor

import de.talnolor.utils.HafaslibUtils
import kotlinx.coroutines.flow.FlowCollector

class SelectedConnectionMapper(
    private val collector: FlowCollector<ConnectionGroup>,
    private val selected: ConnectionGroup
) : suspend (ConnectionGroupState) -> Unit {
    override suspend fun invoke(group: ConnectionGroupState) {
        collector.emit(
            ConnectionGroup(
                selected.connection,
                selected.groupId,
                group.connectionData?.takeIf {
                    HafaslibUtils.connections(it).contains(selected.connection)
                }
            )
        )
    }
}
