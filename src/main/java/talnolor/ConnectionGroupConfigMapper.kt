/*
 * Finds the configured connection group whose id equals the holder's group id, giving null when
 * none matches; duplicate ids resolve to the first.
 */
package talnolor

import androidx.arch.core.util.Function
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration

class ConnectionGroupConfigMapper : Function<ConnectionGroupIdHolder, ConnectionGroupConfiguration?> {
    override fun apply(value: ConnectionGroupIdHolder): ConnectionGroupConfiguration? {
        return OnlineAppConfiguration.getConnectionGroupConfigurations().groups
            .firstOrNull { value.groupId == it.id }
    }
}
