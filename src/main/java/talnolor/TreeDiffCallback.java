package talnolor;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Compares the children of one tree node before and after a change: the removeCount items that
 * followed position in the old flat list with the insertCount items that follow it now. Indices
 * are relative to position, which the update callback adds back. Items and their contents are
 * compared by the adapter's areItemsTheSame and areContentsTheSame (the same node is the same item),
 * so a node set again with the same data keeps its row.
 */
public final class TreeDiffCallback extends DiffUtil.Callback {
    private final int removeCount;
    private final int insertCount;
    private final int position;
    private final TreeAdapter<?> adapter;
    private final List<TreeAdapter.TreeNode> oldItems;

    public TreeDiffCallback(int removeCount, int insertCount, int position, TreeAdapter<?> adapter, List<TreeAdapter.TreeNode> oldItems) {
        this.removeCount = removeCount;
        this.insertCount = insertCount;
        this.position = position;
        this.adapter = adapter;
        this.oldItems = oldItems;
    }

    @Override
    public int getOldListSize() {
        return removeCount;
    }

    @Override
    public int getNewListSize() {
        return insertCount;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        TreeAdapter.TreeNode oldItem = oldItems.get(position + oldItemPosition), newItem = adapter.flatItems.get(position + newItemPosition);
        return oldItem == newItem || adapter.areItemsTheSame(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return adapter.areContentsTheSame(oldItems.get(position + oldItemPosition), adapter.flatItems.get(position + newItemPosition));
    }
}
