/*
 * Supplies a fresh null-filled array of connection requests, one slot per flow.
 */
package talnolor

import kotlinx.coroutines.flow.Flow

class GroupStateArrayFactory(private val flows: Array<Flow<ConnectionRequest>>) : () -> Array<ConnectionRequest?> {
    override fun invoke(): Array<ConnectionRequest?> {
        return arrayOfNulls(flows.size)
    }
}
