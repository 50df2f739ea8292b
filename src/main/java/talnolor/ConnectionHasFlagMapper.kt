package talnolor

import androidx.arch.core.util.Function

/**
 * Mapper for operating on group data.
 */
class ConnectionHasFlagMapper : Function<GroupData?, Boolean?> {
    /**
     * Null input or missing data yields false, never null.
     */
    override fun apply(input: GroupData?): Boolean {
        return input?.connectionData?.hasFlag() == true
    }
}
