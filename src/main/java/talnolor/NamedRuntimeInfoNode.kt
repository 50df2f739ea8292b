package talnolor

/**
 * A titled group of the debug screens' trees (a section of runtime info, a BuildConfig class, the debug config).
 */
class NamedRuntimeInfoNode(val key: String) : TreeAdapter.TreeNode(RuntimeInfoTreeAdapter.TYPE_GROUP)
