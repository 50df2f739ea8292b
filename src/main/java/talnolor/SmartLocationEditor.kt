package talnolor

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import de.talnolor.data.Location
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.livedata.observeEvent

/**
 * Carries out what a favorite location editor ([FavoriteLocationDialog], the kids onboarding pages)
 * asks the user for through [FavoriteLocationViewModel.uiRequests]: the icon with the [iconPicker],
 * the location and the preferred stations with the [locationPicker], a contact's address (after
 * asking for the contacts permission through [activityResultLauncher]). The picked values go back
 * into the [viewModel]. [activityResultCaller] receives the contact pick; when it is a lifecycle
 * owner (a fragment) it also scopes the observers. [initialize] must run before it is created.
 * Subclasses give the texts of the delete and leave confirmations.
 */
open class SmartLocationEditor(
    val context: Context,
    activityResultLauncher: ActivityResultLauncher<*>?,
    val viewModel: FavoriteLocationViewModel,
    private val locationPicker: LocationPicker,
    private val iconPicker: IconPicker,
    private val activityResultCaller: ActivityResultCaller
) {
    /** Asks for permissions; its results come back through [onPermissionsResult]. */
    @Suppress("UNCHECKED_CAST")
    val permissionRequester = activityResultLauncher as ActivityResultLauncher<Array<String>>?

    /** The editor's view, when it has one of its own. */
    var view: View? = null

    /** Resolves the current position picked as the location, while that runs. */
    var positionResolver: CurrentPositionResolver? = null

    /** Told when a picked location was taken into the view model. */
    var onChanged: (() -> Unit)? = null

    /** Takes the editor off the screen while the location search is shown. */
    var requestDismiss: (() -> Unit)? = null

    /** Brings the editor back when the location search has answered. */
    var requestAddFragment: (() -> Unit)? = null

    private var contactLauncher: ActivityResultLauncher<Void?>? = null
    private var initialized = false

    /** Registers the result callbacks and starts answering the view model's requests; once. */
    fun initialize() {
        if (initialized) {
            return
        }
        initialized = true
        iconPicker.setCallback(object : IconPicker.TakeMeThereCallback {
            override fun onPhotoTaken(result: IconPicker.TakeMeThereResult) = viewModel.setIcon(result)
            override fun onCustomImageSelected(result: IconPicker.TakeMeThereResult) = viewModel.setIcon(result)
        })
        locationPicker.registerResultCallback(object : LocationPicker.LocationCallback {
            override fun onLocationClick(location: Location, actionId: Int) {
                // -1 is the main location (also what the map hands back); any other code is the
                // index of a preferred station.
                if (actionId == CODE_LOCATION) {
                    viewModel.setMainLocation(location)
                } else {
                    viewModel.setPreferredStation(actionId, location)
                }
                requestAddFragment?.invoke()
                onChanged?.invoke()
            }
        })
        contactLauncher = activityResultCaller.registerForActivityResult(ActivityResultContracts.PickContact()) { uri ->
            uri?.let { showLocationSearch(findPostalAddress(it), CODE_LOCATION) }
        }
        (activityResultCaller as? LifecycleOwner)?.let { owner ->
            viewModel.uiRequests.observeEvent(owner) { request ->
                when (request) {
                    FavoriteLocationViewModel.UiRequest.SelectIcon -> openIconDialog()
                    FavoriteLocationViewModel.UiRequest.SelectLocation ->
                        showLocationSearch(viewModel.candidateSource.value?.location?.name, CODE_LOCATION)
                    FavoriteLocationViewModel.UiRequest.ImportContact -> importContact()
                    is FavoriteLocationViewModel.UiRequest.SelectPreferredStation ->
                        showLocationSearch(null, request.index)
                }
            }
        }
    }

    /** For editors that build their own view: starts the editor with the first view. */
    fun onCreateView() = initialize()

    /** A contact is picked once the contacts permission was granted. */
    fun onPermissionsResult(result: Map<String, Boolean>) {
        if (result[Manifest.permission.READ_CONTACTS] == true) {
            contactLauncher?.launch(null)
        }
    }

    /** Offers the icon sources; the menu opens over the screen's content. */
    fun openIconDialog() {
        val candidate = viewModel.candidateSource.value
        val oldResult = candidate?.let {
            IconPicker.TakeMeThereResult(
                it.iconKey, it.bitmap, it.initials,
                when {
                    it.bitmap != null -> IconPicker.TakeMeThereResult.TYPE_PHOTO
                    it.initials != null -> IconPicker.TakeMeThereResult.TYPE_INITIALS
                    else -> IconPicker.TakeMeThereResult.TYPE_ICON
                }
            )
        }
        val anchor = view ?: (context as? Activity)?.findViewById<View>(android.R.id.content) ?: return
        iconPicker.selectIcon(context, anchor, oldResult, null, candidate?.alias ?: candidate?.location?.name)
    }

    /** Asks whether to delete the favorite; deleting closes the editor (see [FavoriteLocationViewModel.removeFavorite]). */
    fun confirmDelete() {
        AlertDialog.Builder(context)
            .setMessage(getDeleteConfirmMessage())
            .setPositiveButton(getDiscardPositiveLabel()) { _, _ -> viewModel.removeFavorite() }
            .setNegativeButton(getDiscardNegativeLabel(), null)
            .show()
    }

    /** Asks whether to leave the editor without saving; [onLeave] runs when the user leaves. */
    fun confirmLeave(onLeave: () -> Unit) {
        AlertDialog.Builder(context)
            .setMessage(getSaveOrDiscardMessage())
            .setPositiveButton(getPositiveLabel()) { _, _ -> onLeave() }
            .setNegativeButton(getNegativeLabel(), null)
            .show()
    }

    /** The button that stays in the editor. */
    @StringRes
    open fun getNegativeLabel(): Int = de.talnolor.common.R.string.haf_cancel

    /** The button that leaves the editor without saving. */
    @StringRes
    open fun getPositiveLabel(): Int = de.talnolor.common.R.string.haf_ok

    open fun getDeleteConfirmMessage(): CharSequence =
        context.getString(de.talnolor.common.R.string.haf_favorite_confirm_delete, viewModel.candidateSource.value?.title ?: "")

    @StringRes
    open fun getSaveOrDiscardMessage(): Int = de.talnolor.common.R.string.haf_question_save_or_discard

    @StringRes
    open fun getDiscardNegativeLabel(): Int = de.talnolor.common.R.string.haf_cancel

    @StringRes
    open fun getDiscardPositiveLabel(): Int = de.talnolor.common.R.string.haf_delete

    private fun importContact() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            contactLauncher?.launch(null)
        } else {
            permissionRequester?.launch(arrayOf(Manifest.permission.READ_CONTACTS))
        }
    }

    private fun showLocationSearch(initialText: String?, code: Int) {
        val configuration = LocationSearchConfiguration().apply {
            this.initialText = initialText
        }
        requestDismiss?.invoke()
        locationPicker.showLocationPicker(configuration, null, code)
    }

    /** The first postal address of the picked contact, null when it has none. */
    private fun findPostalAddress(contactUri: Uri): String? {
        val resolver = context.contentResolver
        val contactId = resolver.query(contactUri, arrayOf(ContactsContract.Contacts._ID), null, null, null)?.use {
            if (it.moveToFirst()) it.getLong(0) else null
        } ?: return null
        return resolver.query(
            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS),
            ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?",
            arrayOf(contactId.toString()),
            null
        )?.use { if (it.moveToFirst()) it.getString(0) else null }
    }

    private companion object {
        const val CODE_LOCATION = -1
    }
}
