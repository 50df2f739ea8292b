package talnolor;

public final class BooleanChangeListener implements ChangeObserver
{
    public final GetHelpScreen owner;

    public BooleanChangeListener(final GetHelpScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(final Object o) {
        // A null value counts as false. The adapter redraws after every change, even when the flag
        // stays the same.
        final Boolean b = (Boolean)o;
        final GetHelpContactAdapter adapter = this.owner.contactAdapter;
        adapter.smsEnabled = b != null && b;
        adapter.notifyDataSetChanged();
    }
}
