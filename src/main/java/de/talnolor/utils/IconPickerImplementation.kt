/*
 * Lets the user choose an icon from a popup menu and forwards the results to one
 * TakeMeThereCallback. Results arrive in two ways. Photos come from the ImageCropper through
 * photoCallback, and icon or initials choices come as fragment results under keys derived from
 * requestKey. setCallback must run before any result arrives, or photo results are dropped.
 */
package de.talnolor.utils

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.Toast
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.spf.R
import talnolor.IconPicker
import talnolor.IconResultListener
import talnolor.Navigation
import talnolor.ResultListener
import talnolor.TakeMeThereMenuListener
import androidx.lifecycle.LifecycleOwner
import androidx.appcompat.widget.PopupMenu
import androidx.activity.result.ActivityResultCaller

/**
 * Default implementation for the TakeMeThere API
 *
 * @param lifecycleOwner scope of the fragment result listeners
 * @param activityResultCaller passed to the [ImageCropper] to receive its result
 */
class IconPickerImplementation (
    context: Context, internal val viewNavigation: Navigation,
    private val lifecycleOwner: LifecycleOwner, requestKey: String, activityResultCaller: ActivityResultCaller,
) :
    IconPicker {

    /**
     * For example, the key "HAF.KEY_ICON_PICKER_PROVIDER" from IconPickerProvider becomes
     * "HAF.KEY_ICON_PICKER_PROVIDER.icon".
     */
    internal val iconRequestKey: String = requestKey + ".icon"

    internal val initialsRequestKey: String = requestKey + ".initials"

    /**
     * This stays null until setCallback runs, and until then a taken photo produces neither a
     * result nor onClose.
     */
    internal var callback: IconPicker.TakeMeThereCallback? = null

    private val photoCallback = object : PhotoCallback {
        override fun onPhotoTaken(bitmap: Bitmap?) {
            // A null bitmap skips the result, but onClose is still called.
            callback?.let { cb ->
                bitmap?.apply { cb.onPhotoTaken(IconPicker.TakeMeThereResult(this)) }
                cb.onClose()
            }
        }

        override fun onPhotoError(errorCode: PhotoCallback.ErrorCode) {
            // The toast is shown even when no callback is set.
            callback?.onClose()
            UiUtils.showToast(context, R.string.haf_takemethere_photo_error, Toast.LENGTH_LONG)
        }
    }

    /**
     * This must stay below photoCallback, because a property initialized later would still be null
     * when getPhotoCallback reads it here.
     */
    internal val imageCropper: ImageCropper = ImageCropper(context, activityResultCaller, getPhotoCallback())

    override fun setCallback(callback: IconPicker.TakeMeThereCallback) {
        this.callback = callback
        // Each call to setCallback registers both listeners again, scoped to lifecycleOwner.
        FragmentResultManager.registerListener(
            iconRequestKey,
            lifecycleOwner,
            IconResultListener(callback)
        )

        FragmentResultManager.registerListener(
            initialsRequestKey, lifecycleOwner,
            ResultListener { result, _ ->
                result.getString("TakeMeThereInitialsEditScreen.initials")?.let {
                    // With no initials in the result, nothing is reported, but the callback is
                    // still closed.
                    callback.onCustomImageSelected(IconPicker.TakeMeThereResult(null, null, it, IconPicker.TakeMeThereResult.TYPE_INITIALS))
                }
                callback.onClose()
            })
    }

    override fun selectIcon(context: Context, anchorView: View, oldResult: IconPicker.TakeMeThereResult?, resultKey: String?, name: String?) {

        val popupMenu = PopupMenu(context, anchorView)

        popupMenu.menuInflater.inflate(R.menu.haf_takemethere_icon_edit, popupMenu.menu)
        val listener = TakeMeThereMenuListener(
            this,
            oldResult, name, resultKey
        )
        popupMenu.setOnMenuItemClickListener(listener)
        // With only one menu entry, that entry is run directly and no popup is shown.
        if (popupMenu.menu.size() == 1) {
            listener.onMenuItemClick(popupMenu.menu.getItem(0))
        } else {
            popupMenu.show()
        }
    }

    fun getPhotoCallback(): PhotoCallback = photoCallback


}
