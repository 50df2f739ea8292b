package talnolor

import kotlinx.coroutines.flow.Flow

/**
 * One null slot per group flow for the combined state.
 */
class AnyActiveArrayFactory(private val flows: Array<Flow<GroupData>>) : () -> Array<GroupData?> {
    override fun invoke(): Array<GroupData?> {
        return arrayOfNulls(flows.size)
    }
}
