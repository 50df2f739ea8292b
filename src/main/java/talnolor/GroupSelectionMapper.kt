package talnolor

import androidx.arch.core.util.Function

/**
 * Identity mapping: returns the group unchanged.
 */
class GroupSelectionMapper : Function<GroupData, GroupData> {
    override fun apply(value: GroupData): GroupData? {
        return value
    }
}
