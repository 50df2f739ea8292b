package talnolor

import kotlinx.coroutines.flow.Flow

/**
 * One null slot per request flow, filled as each flow emits.
 */
class GroupStateArrayFactory(private val flows: Array<Flow<ChannelRequestParams>>) : () -> Array<ChannelRequestParams?> {
    override fun invoke(): Array<ChannelRequestParams?> {
        return arrayOfNulls(flows.size)
    }
}
