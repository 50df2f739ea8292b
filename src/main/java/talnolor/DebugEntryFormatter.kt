package talnolor

internal class DebugEntryFormatter : Function1<TreeAdapter.TreeNode?, String?> {
    override fun invoke(node: TreeAdapter.TreeNode?): String {
        // Any node that is not a RuntimeInfoEntry, including null, throws ClassCastException here.
        val entry = node as RuntimeInfoEntry
        return entry.key + " = " + entry.value
    }

    companion object {
        @JvmField
        val INSTANCE = DebugEntryFormatter()
    }
}
