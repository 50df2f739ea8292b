/*
 * Identity mapping that returns the very group state instance it receives.
 */
package talnolor

import androidx.arch.core.util.Function

class GroupSelectionMapper : Function<ConnectionGroupState, ConnectionGroupState> {
    override fun apply(value: ConnectionGroupState): ConnectionGroupState? {
        return value
    }
}
