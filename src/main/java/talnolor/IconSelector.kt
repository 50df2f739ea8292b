package talnolor

import android.content.Context
import android.graphics.Bitmap
import android.view.View

/**
 * Selects icons for views and reports them to a callback.
 */
interface IconSelector {
    /**
     * Progress and the result are reported through the callback set with setCallback.
     */
    fun selectIcon(context: Context, targetView: View, icon: IconWrapper, iconKey: String?, initials: String?)

    fun setCallback(callback: IconCallback)

    /**
     * An icon given as bitmap, icon key or initials
     */
    data class IconWrapper(
        val bitmap: Bitmap? = null,
        val iconKey: String? = null,
        val initials: String? = null
    )

    /**
     * Told when a load starts, when it fails, or when the icon is ready.
     */
    interface IconCallback {
        fun onLoadStarted()

        fun onLoadFailed()

        fun onIconReady(iconData: IconWrapper)
    }
}
