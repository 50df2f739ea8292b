package talnolor

import androidx.arch.core.util.Function

/**
 * Mapper for operating on group data.
 */
class ConnectionHasFlagMapper : Function<ConnectionGroupState?, Boolean?> {
    /**
     * Null input or missing data yields false, never null.
     */
    override fun apply(input: ConnectionGroupState?): Boolean {
        return input?.connectionData?.isFlagged == true
    }
}
