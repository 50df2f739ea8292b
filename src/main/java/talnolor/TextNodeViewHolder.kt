/*
 * Shows a tree node as "key = value" in the holder's TextView. Nodes of any other type leave the
 * view unchanged.
 */
package talnolor

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import talnolor.RuntimeInfoEntry as TextNode

class TextNodeViewHolder(itemView: View) : TreeAdapter.TreeNodeViewHolder(itemView) {

    override fun bind(node: TreeAdapter.TreeNode) {
        if (node is TextNode) {
            (view as TextView).text = SpannableStringBuilder(node.key).append(" = ").append(node.value)
        }
    }

}
