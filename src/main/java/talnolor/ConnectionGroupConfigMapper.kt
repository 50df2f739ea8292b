package talnolor

import androidx.arch.core.util.Function
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration

class ConnectionGroupConfigMapper : Function<GroupSelection, ConnectionGroupConfiguration?> {
    override fun apply(value: GroupSelection): ConnectionGroupConfiguration? {
        // Null when no configured group has the selected id.
        return OnlineAppConfiguration.requireGroupConfigurations().groups
            .firstOrNull { value.groupId == it.id }
    }
}
