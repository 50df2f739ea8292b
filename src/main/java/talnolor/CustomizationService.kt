package talnolor

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/**
 * Holds the replaceable parts of the app's look; views ask it instead of the resources directly.
 */
object CustomizationService {

    /** Supplies the drawables the views show; by default the app's own resources. */
    @JvmStatic
    var imageProvider: ImageProvider = ImageProvider()

    open class ImageProvider {
        open fun getDrawable(context: Context, @DrawableRes resId: Int): Drawable? =
            AppCompatResources.getDrawable(context, resId)
    }
}
