package talnolor

import androidx.fragment.app.FragmentManager

/**
 * The screen of the kids app where the child edits its avatar: an avatar picked from the offered
 * ones ([avatarController]), from the gallery ([avatars]) or through the avatar menu ([avatarMenu]).
 */
abstract class KidsAvatarEditFragment : BaseFragment() {

    /** The menu of avatar sources (ClickHandler4 case 6). */
    abstract val avatarMenu: AvatarMenu

    /** The avatar images of the device (DispatchingClickListener case 7). */
    abstract val avatars: AvatarGallery

    /** The current avatar selection and its preview (ClickHandler case 11). */
    abstract val avatarController: AvatarController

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
