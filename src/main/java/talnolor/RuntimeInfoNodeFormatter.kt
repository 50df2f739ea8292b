/*
 * Renders one group node as its key followed by each child entry on its own tab-indented line; a
 * node that is not a NamedRuntimeInfoNode shows null as its key.
 */
package talnolor

/**
 * Format a runtime-info-node to a string.
 */
object RuntimeInfoNodeFormatter : Function1<TreeAdapter.TreeNode, CharSequence> {
    override fun invoke(infoGroupNode: TreeAdapter.TreeNode): CharSequence = StringBuilder()
        .append((infoGroupNode as? NamedRuntimeInfoNode)?.key)
        .append("\n\t")
        .append(infoGroupNode.children.joinToString(separator = "\n\t", transform = RuntimeInfoEntryFormatter))
        .toString()
}
