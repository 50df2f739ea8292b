package talnolor

import android.graphics.Bitmap
import androidx.lifecycle.Observer
import de.talnolor.utils.ViewUtils

/**
 * The kind selects the target type; any other kind shows the journey image of a [JourneyDetailsScreen].
 */
class FragmentObserver(private val kind: Int, private val target: Any) : Observer<Bitmap?> {
    override fun onChanged(value: Bitmap?) {
        when (kind) {
            else -> {
                val image = (target as JourneyDetailsScreen).journeyImage ?: return
                // Without a bitmap the image view is hidden.
                image.setImageBitmap(value)
                ViewUtils.setVisible(image, value != null)
            }
        }
    }
}
