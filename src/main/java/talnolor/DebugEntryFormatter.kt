package talnolor

internal class DebugEntryFormatter : Function1<TreeAdapter.TreeNode?, String?> {
    override fun invoke(node: TreeAdapter.TreeNode?): String {
        // Any node that is not an EntryNode, including null, throws ClassCastException here.
        val entry = node as EntryNode
        return entry.key + " = " + entry.value
    }

    companion object {
        @JvmField
        val INSTANCE = DebugEntryFormatter()
    }
}
