/*
 * Builds the debug tree's rows from views created in code, one holder kind per view type. Each
 * holder casts the node in bind, so a node's view type must match its class. The switch and input
 * holders write user edits back into the bound node, so bind takes care that recycling never
 * carries an edit over to another node.
 */
package talnolor

import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import talnolor.TreeAdapter.TreeNode
import talnolor.TreeAdapter.TreeNodeViewHolder

/**
 * The tree of the debug screens (runtime info, build info): group titles, "key = value" entries and the debug
 * config's switches and text fields.
 */
class RuntimeInfoTreeAdapter : TreeAdapter<TreeNodeViewHolder>() {

    /**
     * Any type other than group, switch or input, TYPE_ENTRY included, gets a plain text row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_GROUP -> GroupViewHolder(TextView(parent.context))
        TYPE_SWITCH -> SwitchViewHolder(SwitchCompat(parent.context))
        TYPE_INPUT -> InputViewHolder(EditText(parent.context))
        else -> TextNodeViewHolder(TextView(parent.context))
    }

    private class GroupViewHolder(itemView: TextView) : TreeNodeViewHolder(itemView) {
        init {
            // Set once at creation, since a recycled holder keeps the bold style.
            itemView.setTypeface(itemView.typeface, Typeface.BOLD)
        }

        override fun bind(node: TreeNode) {
            (itemView as TextView).text = (node as NamedRuntimeInfoNode).key
        }
    }

    private class SwitchViewHolder(itemView: SwitchCompat) : TreeNodeViewHolder(itemView) {
        override fun bind(node: TreeNode) {
            val switchNode = node as SwitchNodeFactory.SwitchNode
            val switch = itemView as SwitchCompat
            // Setting isChecked would otherwise fire the listener left from the previous bind and
            // write this node's state into the node that was bound before.
            switch.setOnCheckedChangeListener(null)
            switch.text = switchNode.title
            switch.isChecked = switchNode.checked
            switch.setOnCheckedChangeListener { _, checked -> switchNode.checked = checked }
        }
    }

    private class InputViewHolder(itemView: EditText) : TreeNodeViewHolder(itemView), TextWatcher {
        /**
         * The node that edits go to; it stays null while bind fills the field.
         */
        private var inputNode: TextNodeFactory.InputNode? = null

        init {
            // Added once per holder; adding it in bind would stack a watcher on every rebind.
            itemView.addTextChangedListener(this)
        }

        override fun bind(node: TreeNode) {
            // setText fires afterTextChanged, so clearing the node first keeps the old node from
            // taking the new text; only edits after bind reach the new node.
            inputNode = null
            val input = node as TextNodeFactory.InputNode
            val editText = itemView as EditText
            editText.hint = input.hint
            editText.setText(input.text)
            inputNode = input
        }

        override fun afterTextChanged(s: Editable) {
            inputNode?.text = s.toString()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    companion object {
        const val TYPE_GROUP = 1
        /**
         * The view type of RuntimeInfoEntry rows, shown by the default text holder.
         */
        const val TYPE_ENTRY = 2
        const val TYPE_SWITCH = 3
        const val TYPE_INPUT = 4
    }
}
