/*
 * Sets the given resource on the image view; a null view is ignored.
 */
package talnolor

import android.widget.ImageView

class ImageResourceSetter(
    val imageView: ImageView?,
) : (Int) -> Unit {
    override fun invoke(resId: Int) {
        imageView?.setImageResource(resId)
    }
}
