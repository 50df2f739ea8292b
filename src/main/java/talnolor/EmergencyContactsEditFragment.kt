package talnolor

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import de.talnolor.emergencycontact.storage.room.EmergencyContact
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase
import de.talnolor.spf.R

/**
 * Edits one emergency contact (name, phone number, picture), or creates a new one when [contact]
 * is null. Saving and deleting write to the contact database and return to the list.
 */
open class EmergencyContactsEditFragment : BaseFragment() {

    /** The edited values; they survive configuration changes. */
    class ContactEditor : ViewModel() {
        val contactName = MutableLiveData<String?>()
        val phoneNumber = MutableLiveData<String?>()
        val contactImage = MutableLiveData<Drawable?>(null)
        var loaded = false
        var contact: EmergencyContact? = null
    }

    /** The stored contact being edited; null for a new contact. */
    var contact: EmergencyContact? = null

    val contactEditor: ContactEditor by lazy {
        ViewModelProvider(this).get(ContactEditor::class.java)
    }

    lateinit var contactImagePicker: ContactImagePicker
        private set

    /** The picture picker under the names the image menus use. */
    val photoHelper: ContactImagePicker
        get() = contactImagePicker

    val imageEditor: ContactImagePicker
        get() = contactImagePicker

    /** This screen, for callers that reach the edit screen through its contact view. */
    val fragment: Fragment
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useBackNavIconIfPossible = true
        setTitle(R.string.haf_emergency_edit_contact_title)
        contactImagePicker = ContactImagePicker(this)
        val editor = contactEditor
        if (editor.loaded) {
            contact = contact ?: editor.contact
        } else {
            editor.contact = contact
        }
        if (!editor.loaded) {
            editor.loaded = true
            contact?.let {
                editor.contactName.value = it.name
                editor.phoneNumber.value = it.phoneNumber
                editor.contactImage.value = it.drawable
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val editor = contactEditor
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        val match = ViewGroup.LayoutParams.MATCH_PARENT

        val image = ImageView(context)
        image.contentDescription = getString(R.string.haf_emergency_contact_image)
        image.setOnClickListener(ContactActionClickListener(this, 0))
        editor.contactImage.observe(viewLifecycleOwner) { drawable ->
            if (drawable != null) {
                image.setImageDrawable(drawable)
            } else {
                image.setImageResource(de.talnolor.android.R.drawable.haf_help_placeholder)
            }
        }
        root.addView(image, LinearLayout.LayoutParams(wrap, wrap))

        val nameInput = EditText(context)
        nameInput.setHint(R.string.haf_emergency_contact_name_hint)
        nameInput.setText(editor.contactName.value)
        nameInput.doAfterTextChanged { editor.contactName.value = it?.toString() }
        root.addView(nameInput, LinearLayout.LayoutParams(match, wrap))

        val phoneInput = EditText(context)
        phoneInput.setHint(R.string.haf_emergency_contact_phone_hint)
        phoneInput.inputType = InputType.TYPE_CLASS_PHONE
        phoneInput.setText(editor.phoneNumber.value)
        phoneInput.doAfterTextChanged { editor.phoneNumber.value = it?.toString() }
        root.addView(phoneInput, LinearLayout.LayoutParams(match, wrap))

        val saveButton = Button(context)
        saveButton.setText(R.string.haf_emergency_save_contact)
        saveButton.setOnClickListener { saveContact() }
        root.addView(saveButton, LinearLayout.LayoutParams(match, wrap))

        // Only a stored contact can be deleted.
        if (contact != null) {
            val deleteButton = Button(context)
            deleteButton.setText(R.string.haf_emergency_delete_contact)
            deleteButton.setOnClickListener(ContactActionClickListener(this, 1))
            root.addView(deleteButton, LinearLayout.LayoutParams(match, wrap))
        }
        return root
    }

    /**
     * Stores the edited values: the existing contact is updated, a new one inserted. Name and
     * phone number must not be blank; otherwise nothing is stored.
     */
    fun saveContact() {
        val editor = contactEditor
        val name = editor.contactName.value?.trim()
        val phoneNumber = editor.phoneNumber.value?.trim()
        if (name.isNullOrEmpty() || phoneNumber.isNullOrEmpty()) {
            return
        }
        val edited = contact?.let { EmergencyContact(it) } ?: EmergencyContact(name, phoneNumber, StorageDrawable(null, -1))
        edited.name = name
        edited.phoneNumber = phoneNumber
        edited.setDrawable(editor.contactImage.value)
        val isNew = contact == null
        runOnDatabase { dao ->
            if (isNew) dao.insert(edited) else dao.update(edited)
        }
        close()
    }

    /** Deletes the edited contact, if it is stored, and returns to the list. */
    fun deleteContact() {
        contact?.let { stored ->
            runOnDatabase { dao -> dao.delete(stored) }
        }
        close()
    }

    /** Room refuses writes on the main thread, so they run on a worker thread. */
    private fun runOnDatabase(write: (EmergencyContactDao) -> Unit) {
        EmergencyContactStore.getInstance(requireContext())
        val database = EmergencyContactDatabase.instance ?: return
        Thread { write(database.getEmergencyContactDao()) }.start()
    }

    private fun close() {
        val activity = requireActivity()
        if (activity is NavigationBaseProvider) {
            NavigationUtils.getNavigation(this).goBack()
        } else {
            activity.supportFragmentManager.popBackStack()
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
