/*
 * Creates list items for a notification fragment, with kind choosing the item type. Kind 0 wraps a
 * PushEventSource in a PushSubscriptionItem, and any other kind wraps an RssChannelWithItems in an
 * RssChannelViewModel.
 */
package talnolor;

public final class ViewModelFactory implements ItemFactory {
    public final int kind;
    public final NotificationFragment fragment;

    public ViewModelFactory(NotificationFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final SelectableItem createItem(Object o) {
        switch (this.kind) {
            case 0:
                // requireContext is called each time an item is created rather than stored, so
                // each item gets the fragment's context at creation time.
                return new PushSubscriptionItem(this.fragment.requireContext(), (PushEventSource) o);
            default:
                return new RssChannelViewModel(this.fragment.requireContext(), (RssChannelWithItems) o);
        }
    }
}
