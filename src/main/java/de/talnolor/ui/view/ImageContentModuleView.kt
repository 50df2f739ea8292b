/*
 * Shows a location's image from its content-style property "IMAGE_LINK" inside a frame, and hides
 * the whole module when that property is absent.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.isVisible
import de.talnolor.data.Location
import de.talnolor.utils.ViewUtils
import talnolor.TextContentModule

class ImageContentModuleView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs), TextContentModule {
    val imageView: OnlineImageView = OnlineImageView(context).also { addView(it) }

    /**
     * Returns whether the module ended up visible, so a null link both clears the image request
     * and reports false.
     */
    override fun bindLocation(location: Location): Boolean {
        val link = location.contentStyle?.properties?.get("IMAGE_LINK")
        imageView.setImageUrl(link)
        ViewUtils.setVisible(this, link != null)
        return isVisible
    }
}
