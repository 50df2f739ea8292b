package talnolor

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.emergencycontact.storage.room.EmergencyContact

/**
 * The stored emergency contacts as rows of name and phone number; a click on a row goes to the
 * screen that owns [clickHandler].
 */
class EmergencyContactAdapter : RecyclerView.Adapter<EmergencyContactAdapter.ContactViewHolder>() {

    /** Binds the row clicks to their screen. */
    class ClickHandler(@JvmField val owner: Any)

    @JvmField
    var clickHandler: ClickHandler? = null

    private var contacts: ArrayList<EmergencyContact> = ArrayList()

    class ContactViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    /** Shows [newContacts]; only rows that changed are redrawn. */
    fun setContacts(newContacts: List<EmergencyContact?>?) {
        val updated = ArrayList(newContacts?.filterNotNull() ?: emptyList())
        val diff = DiffUtil.calculateDiff(EmergencyContactDiffCallback(contacts, updated))
        contacts = updated
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = contacts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val textView = TextView(parent.context)
        textView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ContactViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact = contacts[position]
        holder.textView.text = contact.name + "\n" + contact.phoneNumber
        holder.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(contact.drawable, null, null, null)
        holder.textView.setOnClickListener(ActionClickListener3(0, this, contact))
    }
}
