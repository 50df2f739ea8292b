package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.emergencycontact.storage.room.EmergencyContact
import de.talnolor.spf.R

/**
 * Lists the stored emergency contacts, each with a call and an SMS button, and offers to add
 * another one while the contact limit allows it. A click on a contact opens it for editing.
 */
open class EmergencyContactsFragment() : BaseFragment() {

    /** Kept for callers that pass a (always null) host; the screen needs none. */
    constructor(@Suppress("UNUSED_PARAMETER") host: Any?) : this()

    @JvmField
    val contactAdapter = GetHelpContactAdapter()

    /** The same contacts for editing: a click on a row opens it in the edit screen. */
    @JvmField
    val editAdapter = EmergencyContactAdapter()

    private var contactList: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_nav_title_helpers)
        editAdapter.clickHandler = EmergencyContactAdapter.ClickHandler(this)
        // Switches between calling or messaging the contacts and editing them.
        addSimpleMenuAction(R.string.haf_emergency_edit_contacts, 5, Runnable { toggleEditMode() })
    }

    private fun toggleEditMode() {
        val list = contactList ?: return
        list.adapter = if (list.adapter === editAdapter) contactAdapter else editAdapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL

        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = contactAdapter
        contactList = list
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        val addButton = Button(context)
        addButton.setText(R.string.haf_emergency_add_contact)
        addButton.setOnClickListener(IndexedClickListener(2, this))
        root.addView(addButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        contactAdapter.callHandler = DialerCallHandler(context)
        // SMS can only be sent from the emergency activity, which holds the message text.
        val activity = requireActivity()
        if (activity is EmergencyActivity) {
            contactAdapter.smsRequestListener = EmergencySmsSender(activity)
            activity.messageModel.smsEnabled.observe(viewLifecycleOwner, BooleanChangeListener(this))
        }

        EmergencyContactStore.getInstance(context).contactList.observe(viewLifecycleOwner) { contacts ->
            contactAdapter.contacts = contacts
            contactAdapter.notifyDataSetChanged()
            editAdapter.setContacts(contacts)
        }
        ViewModelProvider(this).get(EmergencyContactLimitViewModel::class.java).canAddContact
            .observe(viewLifecycleOwner) { canAdd ->
                addButton.visibility = if (canAdd == true) View.VISIBLE else View.GONE
            }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        contactList = null
    }

    /** Opens the contact for editing. */
    fun onContactClicked(contact: EmergencyContact) {
        editContact(contact)
    }

    /**
     * Opens the edit screen for [contact], or for a new contact when it is null.
     */
    fun editContact(contact: EmergencyContact?) {
        val editFragment = EmergencyContactsEditFragment()
        editFragment.contact = contact
        val activity = requireActivity()
        if (activity is NavigationBaseProvider) {
            NavigationUtils.getNavigation(this).showView(editFragment, null, 7)
        } else {
            // Hosted on its own (EmergencyActivity): the edit screen replaces the list and back
            // returns to it.
            val containerId = (requireView().parent as? View)?.id ?: View.NO_ID
            activity.supportFragmentManager.beginTransaction()
                .replace(containerId, editFragment)
                .addToBackStack(null)
                .commit()
        }
    }
}
