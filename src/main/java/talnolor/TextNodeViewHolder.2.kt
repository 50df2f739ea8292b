package talnolor

import android.view.View
import android.widget.TextView

/**
 * Shows a NamedRuntimeInfoNode's text in the holder's view, cast to TextView; nodes of any other
 * type leave the view unchanged.
 */
class TextNodeViewHolder(itemView: View) : TreeAdapter.TreeNodeViewHolder(itemView) {
    override fun bind(node: TreeAdapter.TreeNode) {
        if (node is NamedRuntimeInfoNode) {
            (view as TextView).text = node.text
        }
    }
}
