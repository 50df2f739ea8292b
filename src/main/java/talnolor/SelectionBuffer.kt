package talnolor

/**
 * Orders the sections of a selection list by their [ListSelectionHandler.order], whatever order
 * they are registered in.
 */
class SelectionBuffer(private val kind: Int) : Comparator<TreeAdapter.TreeNode> {
    override fun compare(a: TreeAdapter.TreeNode, b: TreeAdapter.TreeNode): Int =
        (a as ListSelectionHandler<*>).order.compareTo((b as ListSelectionHandler<*>).order)
}
