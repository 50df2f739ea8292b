/*
 * Binds a list of emergency contacts into rows of the get-help contact layout, one row per
 * contact. On each bind the contact is wrapped in a new EmergencyContactItem that carries the
 * smsEnabled flag and a ContactClickHandler for this adapter, and that item backs the listeners on
 * the row's SMS and call buttons. The owner sets contacts and smsEnabled as public fields, and the
 * rows pick them up the next time they are bound.
 */
package talnolor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import java.util.List;

public final class GetHelpContactAdapter extends ViewHolderAdapter {
    public boolean smsEnabled;

    public interface ContactListener {
    }

    public ContactListener listener;

    /** Receives the SMS button clicks; without it they do nothing. */
    public ContactListener smsRequestListener;

    /** Receives the call button clicks; without it they do nothing. */
    public ContactListener callHandler;

    public List<EmergencyContact> contacts;

    public GetHelpContactAdapter() {
        super(R.layout.haf_view_get_help_contact);
    }

    @Override
    public final int getItemCount() {
        // An unset contact list counts as empty, so the adapter shows no rows until contacts is
        // assigned.
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public final void bindItemView(int index, View view) {
        // The holder is rebuilt on every bind, so a change to smsEnabled takes effect when the row
        // is bound again.
        final EmergencyContactItem contactHolder = new EmergencyContactItem(contacts.get(index));
        contactHolder.enabled = smsEnabled;
        contactHolder.listener = new ContactClickHandler(this);

        ((ImageView) view.findViewById(de.talnolor.spf.R.id.emergency_contact_icon))
                .setImageDrawable(contactHolder.contact.getDrawable());
        ((TextView) view.findViewById(de.talnolor.spf.R.id.emergency_contact_name))
                .setText(contactHolder.contact.getName());
        View smsButton = view.findViewById(de.talnolor.spf.R.id.emergency_contact_button_sms);
        smsButton.setEnabled(contactHolder.enabled);
        smsButton.setOnClickListener(new IndexedClickListener(1, contactHolder));

        View smsIcon = view.findViewById(de.talnolor.spf.R.id.emergency_contact_icon_sms);
        // The SMS icon follows the same flag as the SMS button, so both look enabled or disabled
        // together.
        smsIcon.setEnabled(contactHolder.enabled);

        View callButton = view.findViewById(de.talnolor.spf.R.id.emergency_contact_button_call);
        // The call button is never disabled by smsEnabled, so calls stay possible when SMS is off.
        callButton.setOnClickListener(new DispatchingClickListener(1, contactHolder));
    }
}
