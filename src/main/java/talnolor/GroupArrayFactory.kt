package talnolor

import kotlinx.coroutines.flow.Flow

/**
 * Sizes the combine buffer to one slot per source flow; slots start null.
 */
class GroupArrayFactory(private val flows: Array<Flow<GroupData>>) : () -> Array<GroupData?> {
    override fun invoke(): Array<GroupData?> {
        return arrayOfNulls(flows.size)
    }
}
