/*
 * Hosts avatar photo editing. On construction it creates an image cropper whose photo callback is
 * bound to this host, the context and the result launcher. showEditMenu opens a bottom-sheet menu,
 * and its item actions go to a MultiActionListener bound to this host and the given screen.
 */
package talnolor

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import de.talnolor.android.R
import de.talnolor.app.menu.TalnolorBottomSheetMenu
import de.talnolor.utils.ImageCropper
import talnolor.Navigation as ViewNavigator
import talnolor.BaseFragment as ActionFragment
import androidx.activity.result.ActivityResultLauncher

class PhotoHost(
    context: Context,
    activityResultLauncher: ActivityResultLauncher<Intent>,
    private val navigation: ViewNavigator,
    private val avatarViewModel: AvatarViewModel,
    activityResultCaller: ActivityResultCaller,
) {
    private val settings = AppContainer.getInstance(context)
    /**
     * The cropper is built once, when the host is constructed, and not each time the menu is
     * shown.
     */
    private val imageCropper = ImageCropper(context, activityResultCaller, TakePhotoCallback(this, context, activityResultLauncher))

    fun showEditMenu(
        fragmentManager: FragmentManager,
        screen: ActionFragment,
    ) {
        // The tag lets the FragmentManager identify the shown sheet.
        TalnolorBottomSheetMenu(R.menu.haf_kidsapp_edit_avatar_image_menu, MultiActionListener(this, screen))
            .show(fragmentManager, "editAvatarIconMenu")
    }
}
