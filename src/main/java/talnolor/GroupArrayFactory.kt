/*
 * Supplies a fresh array of nulls sized to the given flows, one slot per flow.
 */
package talnolor

import kotlinx.coroutines.flow.Flow

class GroupArrayFactory(private val flows: Array<Flow<ConnectionGroupState>>) : () -> Array<ConnectionGroupState?> {
    override fun invoke(): Array<ConnectionGroupState?> {
        return arrayOfNulls(flows.size)
    }
}
