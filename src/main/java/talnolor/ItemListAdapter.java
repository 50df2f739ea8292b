package talnolor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose count is that of the built item list, not of the underlying message list.
 */
public abstract class ItemListAdapter<T extends MessageList> extends BaseItemList<T> {
    public List<Message> items = new ArrayList<>();
    public ItemsFactory itemsProvider;

    /** What a click on a row is handed to (see {@link IndexClickListener} type 1); null ignores clicks. */
    public CallbackWrapper callback;

    /** Click target of the rows of {@link #outer}: a clicked row's index goes to the adapter's callback. */
    public static final class RefreshListener {
        public final ItemListAdapter<?> outer;

        public RefreshListener(ItemListAdapter<?> outer) {
            this.outer = outer;
        }
    }

    public interface ItemsFactory {
        ArrayList<Message> buildItems(MessageList messageList);
    }

    public ItemListAdapter(Context context, MessageList messageList, NavigationMessageFilter navigationMessageFilter) {
        super(context, messageList);
        // The navigation message filter serves as the items factory.
        this.itemsProvider = navigationMessageFilter;
    }

    @Override
    public final synchronized int getCount() {
        return items.size();
    }
}
