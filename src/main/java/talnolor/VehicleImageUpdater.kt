package talnolor

import android.widget.ImageView

/**
 * Shows the observed vehicle image, a drawable resource id, in [imageView]; null leaves the image
 * as it is.
 */
class VehicleImageUpdater(private val imageView: ImageView) : (Any?) -> Unit {
    override fun invoke(image: Any?) {
        (image as Int?)?.let { imageView.setImageResource(it) }
    }
}
