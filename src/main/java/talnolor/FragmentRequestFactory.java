/*
 * Wraps each source object in a PushSubscriptionItem built with the fragment's context.
 */
package talnolor;

/**
 * Builds list items for the fragment. The source must be a PushEventSource, otherwise the cast throws.
 */
public final class FragmentRequestFactory implements ItemFactory {
    public final int variant;
    public final NotificationFragment fragment;

    public FragmentRequestFactory(NotificationFragment notificationFragment, int variant) {
        this.variant = variant;
        this.fragment = notificationFragment;
    }

    @Override
    public final SelectableItem createItem(Object source) {
        // Every variant value builds the same kind of item. requireContext throws if the fragment
        // is not attached to a context when an item is created.
        switch (this.variant) {
            case 0:
                PushEventSource pushEventSource = (PushEventSource) source;
                return new PushSubscriptionItem(this.fragment.requireContext(), pushEventSource);
            default:
                PushEventSource pushEventSource2 = (PushEventSource) source;
                return new PushSubscriptionItem(this.fragment.requireContext(), pushEventSource2);
        }
    }
}
