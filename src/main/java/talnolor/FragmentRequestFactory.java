package talnolor;

/**
 * Builds list items for the fragment. obj must be a PushEventSource, otherwise the cast throws.
 */
public final class FragmentRequestFactory implements ItemFactory {
    public final int variant;
    public final NotificationFragment fragment;

    public FragmentRequestFactory(NotificationFragment notificationFragment, int i) {
        this.variant = i;
        this.fragment = notificationFragment;
    }

    @Override
    public final SelectableItem createItem(Object obj) {
        // Both branches build the same PushSubscriptionItem, so the variant does not change the
        // result.
        switch (this.variant) {
            case 0:
                PushEventSource pushEventSource = (PushEventSource) obj;
                int i = NotificationFragment.DEFAULT_POSITION;
                return new PushSubscriptionItem(this.fragment.requireContext(), pushEventSource);
            default:
                PushEventSource pushEventSource2 = (PushEventSource) obj;
                int i2 = NotificationFragment.DEFAULT_POSITION;
                return new PushSubscriptionItem(this.fragment.requireContext(), pushEventSource2);
        }
    }
}
