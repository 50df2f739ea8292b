package talnolor

import android.view.View
import java.util.ArrayList

/**
 * One collapsible section of a selection list. The node itself is the header row (view type 1,
 * its value is the title); its children are the items [factory] builds from the section's values,
 * followed by the "add" footer when an add text is given, and a spacer row.
 * At most one item of a section is selected (expanded) at a time.
 */
class ListSelectionHandler<T>(
    title: String,
    addText: String?,
    @JvmField val factory: ItemFactory,
    @JvmField val selectionCallback: Callback,
    /** Position of the section among its siblings, see [SelectionBuffer]. */
    @JvmField val order: Int,
) : TreeAdapter.ValueTreeNode<CharSequence>(1, title) {

    /** The item nodes of the section, in the order of its values. */
    @JvmField
    val nodes = ArrayList<TreeAdapter.TreeNode>()

    private val footer: ClickableTextItem? =
        addText?.let { ClickableTextItem(it, View.OnClickListener { selectionCallback.onAddClicked() }) }

    private val itemListener = ItemListener()

    /**
     * Replaces the items by those built from [items]. The item that is the same as [selected]
     * (the item selected before) is selected again.
     */
    fun setItems(items: List<T>, selected: Any?) {
        nodes.clear()
        for (value in items) {
            @Suppress("UNCHECKED_CAST")
            val item = factory.createItem(value) as SelectableItem<Any>
            item.tag = SelectionListener(this)
            item.listener = itemListener
            if (selected is TreeAdapter.TreeNode && item.isSameItem(selected)) {
                item.selected = true
            }
            nodes.add(item)
        }
        val children = ArrayList<TreeAdapter.TreeNode>(nodes)
        footer?.let { children.add(it) }
        children.add(TreeAdapter.TreeNode(4))
        setChildren(children)
    }

    /** Deselects the selected item of this section, if any. */
    fun collapse() {
        val changed = ArrayList<SelectableItem<*>>()
        for (node in nodes) {
            if (node is SelectableItem<*> && node.selected) {
                node.selected = false
                changed.add(node)
            }
        }
        if (changed.isNotEmpty()) {
            selectionCallback.onItemsBound(changed)
        }
    }

    /** The tag of the items of a section: lets a click on an item reach its section. */
    class SelectionListener(@JvmField val handler: ListSelectionHandler<*>) : SelectableItem.Tag

    /** Passes the button clicks of an item on to [selectionCallback]. */
    private inner class ItemListener : SelectableItem.Listener<Any> {
        override fun onSelected(item: Any) = selectionCallback.onItemPrimaryAction(item)
        override fun onChange(item: Any) = selectionCallback.onItemEdit(item)
        override fun onClick(item: Any) = selectionCallback.onItemClick(item)
        override fun onDismiss(item: Any) = selectionCallback.onItemDelete(item)
        override fun onLongClick(item: Any) = selectionCallback.onItemSecondaryAction(item)
    }

    /** What the screen does for the rows and buttons of a section. */
    interface Callback {
        fun onAddClicked()
        fun onItemClick(item: Any)
        fun onItemEdit(item: Any)
        fun onItemDelete(section: Any)
        fun onItemPrimaryAction(item: Any)
        fun onItemSecondaryAction(item: Any)
        /** The selected item of a section was deselected by a click. */
        fun onItemClosed()
        /** The selection of these items changed, so their rows need binding again. */
        fun onItemsBound(selectedItems: ArrayList<*>)
        /** An item of [section] was selected. */
        fun onSectionOpened(section: ListSelectionHandler<*>)
    }
}
