/*
 * A click listener for a SelectionAdapter item whose behaviour depends on action. With action 0 it
 * toggles the clicked item, deselects any other selected nodes of the handler when selecting,
 * reports the change to the handler's callback and then notifies the adapter callback. Any other
 * action only passes the item's value to its change listener.
 */
package talnolor;

import android.view.View;

import java.util.ArrayList;

/**
 * OnClickListener for items of the generic SelectionAdapter and TreeAdapter
 * It toggles the selection of an item and notifies the registered callbacks
 */
public final class SelectionClickListener implements View.OnClickListener {

    /**
     * The value 0 takes the toggle path; every other value takes the value-forwarding path.
     */
    public final int action;
    public final SelectionAdapter.SelectionViewHolder holder;

    public SelectionClickListener(SelectionAdapter.SelectionViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    /**
     * Handle selectable item in generic SelectionAdapter
     */
    private void handleSelectable() {
        if (holder.getNode() instanceof SelectableItem) {
            SelectableItem selectableItem = (SelectableItem) holder.getNode();

            selectableItem.selected = !selectableItem.selected;

            // A present tag is cast to ListSelectionHandler.SelectionListener, so a tag of any
            // other type fails with a ClassCastException.
            SelectableItem.Tag tag = selectableItem.tag;
            if (tag != null) {
                ListSelectionHandler.SelectionListener listener =
                        (ListSelectionHandler.SelectionListener) tag;

                // The clicked item goes first, followed by any items this click deselects, and the
                // whole list is passed to onItemsBound.
                ArrayList<SelectableItem> changedItems = new ArrayList<>();
                changedItems.add(selectableItem);

                if (selectableItem.selected) {
                    // single selection: deselect all other selected items
                    for (TreeAdapter.TreeNode node : listener.handler.nodes) {
                        if (node == selectableItem) continue;
                        if (node instanceof SelectableItem) {
                            SelectableItem item = (SelectableItem) node;
                            if (item.selected) {
                                item.selected = false;
                                changedItems.add(item);
                            }
                        }
                    }

                    // Selecting reports onSectionOpened with the handler and deselecting reports
                    // onItemClosed; both cases then report the changed items.
                    listener.handler.selectionCallback.onSectionOpened(listener.handler);
                } else {
                    listener.handler.selectionCallback.onItemClosed();
                }

                listener.handler.selectionCallback.onItemsBound(changedItems);
            }
        }

        // The adapter callback receives the position even when the node is not a SelectableItem or
        // has no tag.
        SelectionAdapter.Callback listener = holder.adapter.callback;

        if (listener != null) {
            listener.onItemSelected(holder.getBindingAdapterPosition());
        }
    }

    /**
     * Notify the listener of the clicked item in TreeAdapter
     */
    private void handleCollapsable() {
        if (holder.getNode() instanceof SelectableItem) {
            SelectableItem selectableItem = (SelectableItem) holder.getNode();
            if (selectableItem.listener != null) {
                // No selection state changes here; only the item's value is passed on, and nothing
                // happens when no listener is set.
                selectableItem.listener.onChange(selectableItem.value);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                handleSelectable();
                break;
            default:
                handleCollapsable();
                break;
        }

    }
}
