/*
 * Observer that switches SMS on the owner's contact adapter: a null or false value disables it.
 * notifyDataSetChanged then rebinds every row.
 */
package talnolor;

public final class BooleanChangeListener implements androidx.lifecycle.Observer<Object>
{
    public final EmergencyContactsFragment owner;

    public BooleanChangeListener(final EmergencyContactsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(final Object o) {
        final Boolean b = (Boolean)o;
        final GetHelpContactAdapter adapter = this.owner.contactAdapter;
        adapter.smsEnabled = b != null && b;
        adapter.notifyDataSetChanged();
    }
}
