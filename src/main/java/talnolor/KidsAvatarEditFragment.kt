package talnolor

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import de.talnolor.spf.R

/**
 * The screen of the kids app where the child edits its avatar: an avatar picked from the offered
 * ones ([avatarMenu]), from the gallery ([avatars]); [avatarController] holds the selection and its preview.
 * The save button stores the selection ([AvatarViewModel.saveAvatar]).
 */
open class KidsAvatarEditFragment : BaseFragment() {

    private val avatarViewModel: AvatarViewModel by lazy {
        provideGlobalScopedAndroidViewModel(AvatarViewModel::class.java, "KidsAppAvatarViewModel")
    }

    private var previewImage: ImageView? = null

    /** Takes an image picked from the device's gallery as the selected avatar. */
    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val drawable = uri?.let { requireContext().contentResolver.openInputStream(it)?.use { stream -> Drawable.createFromStream(stream, it.toString()) } }
        if (drawable != null) {
            select(AvatarPicture(drawable, null))
        }
    }

    /** The menu of avatar sources (ScreenButtonClickListener case 6): a list of the app's avatars, each by its name (the string named as its drawable). */
    open val avatarMenu: AvatarMenu = AvatarMenu { _, fragment ->
        val offered = AppContainer.getInstance(fragment.requireContext()).avatars
        val res = fragment.resources
        AlertDialog.Builder(fragment.requireContext())
            .setItems(offered.map { res.getString(res.getIdentifier(it.id, "string", fragment.requireContext().packageName)) }.toTypedArray()) { _, which -> fragment.select(offered[which]) }
            .setNegativeButton(R.string.haf_cancel, null)
            .show()
    }

    /** The avatar images of the device (DispatchingClickListener case 7). */
    open val avatars: AvatarGallery = AvatarGallery { _, _ -> galleryLauncher.launch("image/*") }

    /** The current avatar selection and its preview (ClickHandler case 11). */
    open val avatarController: AvatarController = object : AvatarController {
        override val selection: MutableCollection<Any?> = ArrayList()

        override val preview = AvatarController.Preview {
            // Without a selection the stored avatar is shown.
            val picture = selection.firstOrNull() as AvatarPicture? ?: avatarViewModel.avatar.value
            avatarViewModel.setAvatar(picture)
            previewImage?.setImageDrawable(picture?.drawable)
        }
    }

    private fun select(picture: AvatarPicture) {
        avatarController.selection.clear()
        avatarController.selection.add(picture)
        avatarController.preview.update()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_kidsapp_avatar_edit, container, false)
        previewImage = view.findViewById(R.id.image_kidsapp_avatar)
        view.findViewById<View>(R.id.button_kidsapp_avatar_choose).setOnClickListener(ScreenButtonClickListener(6, this))
        view.findViewById<View>(R.id.button_kidsapp_avatar_gallery).setOnClickListener(DispatchingClickListener(7, this))
        view.findViewById<View>(R.id.button_kidsapp_avatar_reset).setOnClickListener(ClickHandler(11, this))
        view.findViewById<View>(R.id.button_kidsapp_avatar_save).setOnClickListener { avatarViewModel.saveAvatar() }
        avatarController.preview.update()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        previewImage = null
    }

    fun interface AvatarMenu {
        fun show(fragmentManager: FragmentManager, fragment: KidsAvatarEditFragment)
    }

    fun interface AvatarGallery {
        /** Lets the user pick an image; the result goes to [fragment]. */
        fun openGalleryForResult(fragmentManager: FragmentManager, fragment: KidsAvatarEditFragment)
    }

    interface AvatarController {
        /** The selected avatar parts; empty when nothing is selected. */
        val selection: MutableCollection<Any?>

        /** The preview of the selection. */
        val preview: Preview

        fun interface Preview {
            /** Shows the current selection again. */
            fun update()
        }
    }
}
