package talnolor

/**
 * One key and its value in a debug screen's tree.
 */
class RuntimeInfoEntry(val key: String, val value: String) : TreeAdapter.TreeNode(RuntimeInfoTreeAdapter.TYPE_ENTRY)
