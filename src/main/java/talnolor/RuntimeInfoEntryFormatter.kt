package talnolor

/**
 * Formats an entry of a runtime-info node as "key = value", as the list shows it.
 */
object RuntimeInfoEntryFormatter : Function1<TreeAdapter.TreeNode, CharSequence> {
    override fun invoke(node: TreeAdapter.TreeNode): CharSequence =
        (node as? RuntimeInfoEntry)?.let { "${it.key} = ${it.value}" } ?: ""
}
