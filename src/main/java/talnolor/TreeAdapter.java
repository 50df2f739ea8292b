/*
 * RecyclerView adapter that shows a tree of TreeNode objects as a flat list. flatItems holds the
 * visible nodes in depth-first order: children appear only under expanded nodes, and the root
 * appears only when showRoot is set. insertNode adds a node with its visible descendants and
 * weakly registers the adapter's listener on each, while removeNode takes them out again and
 * unregisters it. Tree edits through insertChild, setChildren and setExpanded call those
 * listeners, which rebuild the affected range and send the matching RecyclerView notifications.
 * setRoot builds the initial list.
 */
package talnolor;

import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.utils.Bindable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public abstract class TreeAdapter<VH extends TreeAdapter.TreeNodeViewHolder> extends RecyclerView.Adapter {
    public TreeNode rootNode;
    /**
     * Starts true, but setRoot sets it false before building, so after setRoot the root itself is
     * never listed.
     */
    public boolean showRoot = true;
    /**
     * An index in this list is the adapter position, and view holders read the same list to find
     * their node.
     */
    public final LinkedList<TreeNode> flatItems = new LinkedList<>();
    /**
     * The adapter holds this listener strongly while nodes keep only weak references to it, so the
     * registration lasts as long as the adapter does.
     */
    public TreeNode.TreeNodeListener listener = new TreeNode.TreeNodeListener() {
        @Override
        public final void onNodeInserted(TreeNode node) {
            int position = positionOf(node);
            notifyItemRangeInserted(position, countVisible(node, position));
        }

        @Override
        public final void onNodeRemoved(TreeNode node) {
            int position = positionOf(node);
            notifyItemRangeRemoved(position, removeNode(node, position));
        }

        @Override
        public final void onNodeChanged(TreeNode node) {
            // The snapshot is taken before the node's descendants are removed and re-inserted, so
            // the diff compares the old list against the rebuilt one; updates are dispatched
            // through an offset callback anchored at the node's child position.
            ArrayList<TreeNode> oldItems = new ArrayList<>(flatItems);
            int position = positionOf(node);
            int removeCount = removeNode(node, position);
            int insertCount = countVisible(node, position);
            DiffUtil.calculateDiff(new TreeDiffCallback(removeCount, insertCount, position, TreeAdapter.this, oldItems)).dispatchUpdatesTo(new OffsetAdapterListUpdateCallback(TreeAdapter.this, position));
        }

        // Flat position at which the children of the given node start
        public final int positionOf(TreeNode node) {
            // Example: a hidden root gives 0, a shown root gives 1, and a node at index 4 gives 5;
            // a node absent from the list gets indexOf -1, hence 0.
            return node == rootNode ? showRoot ? 1 : 0 : flatItems.indexOf(node) + 1;
        }
    };

    public static class TreeNode {
        public final int type;

        public TreeNode parent;
        /**
         * Stays null until the first insertChild, and until then getChildren reports an empty
         * list.
         */
        private List<TreeNode> children;

        public boolean expanded = true;

        /**
         * Cleared references are dropped while notifying, in both notifyListeners and setExpanded.
         */
        public final LinkedList<WeakReference<TreeNodeListener>> listeners = new LinkedList<>();

        public TreeNode() {
            this(0);
        }

        public TreeNode(int type) {
            this.type = type;
        }

        /**
         * Returns false unless overridden, so areItemsTheSame never matches two nodes by default.
         */
        public boolean isSameItem(TreeNode other) {
            return false;
        }

        public boolean isSameContent(TreeNode other) {
            return this == other;
        }

        public interface TreeNodeListener {
            void onNodeInserted(TreeNode node);
            void onNodeRemoved(TreeNode node);
            void onNodeChanged(TreeNode node);
        }

        public final List<TreeNode> getChildren() {
            // The returned view is read-only, so changes must go through insertChild or
            // setChildren, which notify listeners.
            return children == null ? Collections.<TreeNode>emptyList() : Collections.<TreeNode>unmodifiableList(children);
        }

        public final void addChild(TreeNode child) {
            insertChild(child, getChildren().size(), null);
        }

        public final void insertChild(TreeNode child, int index, Comparator<? super TreeNode> comp) {
            if (children == null) {
                children = new ArrayList<>();
            }
            // A child already under this node is taken out first, and an index equal to the old
            // size is lowered by one. Example: moving a to index 3 in [a,b,c] removes a, leaving
            // size 2, so index becomes 2 and the result is [b,c,a].
            if (child.parent == this) {
                int current = children.indexOf(child);
                // The child is already in place, so this returns without notifying.
                if (current == index) {
                    return;
                }
                if (current >= 0) {
                    children.remove(current);
                    if (index == children.size() + 1) {
                        index--;
                    }
                }
            }
            if (child.parent != null && child.parent != this) {
                throw new IllegalStateException("Parent must be assigned only once.");
            }
            child.parent = this;
            children.add(index, child);
            // With a comparator the whole list is re-sorted, so the final order can differ from
            // the requested index.
            if (comp != null) {
                Collections.sort(children, comp);
            }
            notifyListeners();
        }

        public final void setChildren(List<TreeNode> children) {
            for (int i = 0; i < children.size(); i++) {
                TreeNode child = children.get(i);
                if (child.parent != null && child.parent != this) {
                    throw new IllegalStateException("Parent must be assigned only once.");
                }
                child.parent = this;
            }
            // The given list object itself becomes the children list, so later direct edits to it
            // notify no one.
            this.children = children;
            notifyListeners();
        }

        public final void notifyListeners() {
            ListIterator<WeakReference<TreeNodeListener>> li = listeners.listIterator();
            while (li.hasNext()) {
                TreeNodeListener listener = li.next().get();
                if (listener == null) {
                    li.remove();
                }
                else {
                    listener.onNodeChanged(this);
                }
            }
        }

        public final void setExpanded(boolean newExpanded) {
            if (newExpanded == expanded) {
                return;
            }
            // The flag is set before notifying because countVisible reads expanded when the
            // listener re-inserts descendants.
            expanded = newExpanded;
            ListIterator<WeakReference<TreeNodeListener>> li = listeners.listIterator();
            while (li.hasNext()) {
                TreeNodeListener listener = li.next().get();
                if (listener == null) {
                    li.remove();
                }
                else {
                    if (newExpanded) {
                        listener.onNodeInserted(this);
                    }
                    else {
                        listener.onNodeRemoved(this);
                    }
                }
            }
        }
    }

    public static class ValueTreeNode<T> extends TreeNode {
        public final T value;

        public ValueTreeNode(int type, T value) {
            super(type);
            this.value = value;
        }
    }

    public static class TreeNodeViewHolder extends RecyclerView.ViewHolder implements Bindable<TreeNode> {
        public LinkedList<TreeNode> items;

        public TreeNodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(TreeNode data) {

        }

        public final View getView() {
            return itemView;
        }

        /**
         * Returns null when the holder has no binding position (-1) or when the stored list is
         * shorter than that position.
         */
        public final TreeNode getNode() {
            int i = getBindingAdapterPosition();
            if (i != -1) {
                LinkedList<TreeNode> items = this.items;
                if (items != null && items.size() > i) {
                    return this.items.get(i);
                }
            }
            return null;
        }
    }

    public boolean areItemsTheSame(TreeNode oldItem, TreeNode newItem) {
        return oldItem.isSameItem(newItem);
    }

    public boolean areContentsTheSame(TreeNode oldItem, TreeNode newItem) {
        return oldItem.isSameContent(newItem);
    }

    // Inserts the visible descendants of the node at offset and returns how many were added
    public final int countVisible(TreeNode node, int offset) {
        int count = 0;
        if (node.expanded) {
            // A collapsed node contributes nothing, and each child's count shifts where the next
            // child is placed.
            for (TreeNode child : node.getChildren()) {
                count += insertNode(child, offset + count);
            }
        }
        return count;
    }

    public final int insertNode(TreeNode node, int offset) {
        int count = 0;
        // Every node except a hidden root is listed before its descendants.
        if (node != rootNode || showRoot) {
            ++count;
            flatItems.add(offset, node);
        }
        TreeNode.TreeNodeListener listener = this.listener;
        // Registration is checked first, so nodes inserted again after a collapse do not collect
        // duplicate references.
        boolean alreadyRegistered = false;
        ListIterator<WeakReference<TreeNode.TreeNodeListener>> i = node.listeners.listIterator();
        while (i.hasNext()) {
            if (listener == i.next().get()) {
                alreadyRegistered = true;
                break;
            }
        }
        if (!alreadyRegistered) {
            node.listeners.add(new WeakReference<>(listener));
        }
        // Example: with a hidden root holding expanded a (child a1) and b, insertNode(root, 0)
        // produces [a, a1, b] and returns 3.
        return countVisible(node, offset + count) + count;
    }

    // Removes the descendants of the node starting at offset and returns how many were removed
    public final int removeNode(TreeNode node, int offset) {
        int count = 0;
        // Descendants of node sit contiguously from offset, and the loop stops at the first item
        // whose parent differs. Grandchildren at offset + 1 are removed before the child itself.
        // Example: collapsing a in [a, a1, b] starts at 1, removes a1, then stops at b and returns
        // 1.
        while (offset < flatItems.size() && flatItems.get(offset).parent == node) {
            TreeNode childNode = flatItems.get(offset);
            ++count;
            count += removeNode(childNode, offset + 1);
            TreeNode.TreeNodeListener listener = this.listener;
            // Unregistering stops hidden nodes from reporting changes until they are inserted
            // again.
            for (ListIterator<WeakReference<TreeNode.TreeNodeListener>> i = childNode.listeners.listIterator(); i.hasNext();) {
                if (listener == i.next().get()) {
                    i.remove();
                    break;
                }
            }
            flatItems.remove(offset);
            if (childNode == rootNode) {
                rootNode = null;
            }
        }
        return count;
    }

    @Override
    public final int getItemCount() {
        return flatItems.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return flatItems.get(position).type;
    }

    public final void notifyNodeChanged(TreeNode node) {
        int position = flatItems.indexOf(node);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public final TreeNode getRoot() {
        return rootNode;
    }

    /**
     * Rebuilds the whole list from scratch and refreshes every row.
     */
    public final void setRoot(TreeNode root) {
        this.rootNode = root;
        this.showRoot = false;
        flatItems.clear();
        insertNode(root, 0);
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TreeNodeViewHolder viewHolder = (TreeNodeViewHolder) holder;
        TreeNode item = flatItems.get(position);
        // Giving the holder the live list lets getNode map its position back to a node.
        viewHolder.items = this.flatItems;
        viewHolder.bind(item);
    }
}
