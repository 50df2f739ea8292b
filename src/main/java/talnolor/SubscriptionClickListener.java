package talnolor;

import android.view.View;

/**
 * Passes a click on one of the buttons of a subscription row to the listener of the row's item:
 * 0 messages, 1 delete, 2 details, 3 alternatives.
 */
public final class SubscriptionClickListener implements View.OnClickListener {
    public final SelectionAdapter.SelectionViewHolder holder;
    public final int kind;

    public SubscriptionClickListener(SelectionAdapter.SelectionViewHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (!(holder.getNode() instanceof SelectableItem)) {
            return;
        }
        SelectableItem item = (SelectableItem) holder.getNode();
        if (item.listener == null) {
            return;
        }
        switch (kind) {
            case 0:
                item.listener.onSelected(item.value);
                break;
            case 1:
                item.listener.onDismiss(item.value);
                break;
            case 2:
                item.listener.onClick(item.value);
                break;
            default:
                item.listener.onLongClick(item.value);
                break;
        }
    }
}
