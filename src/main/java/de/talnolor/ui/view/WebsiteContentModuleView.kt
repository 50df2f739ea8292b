/*
 * Shows a location's website as a clickable text row with a website icon, and hides the row when
 * the location has no such entry.
 */
package de.talnolor.ui.view

import android.content.Context
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.View

import de.talnolor.common.R
import de.talnolor.data.Location

class WebsiteContentModuleView(
    context: Context,
    attrs: AttributeSet?
) : TextIconContentModuleView(context, attrs, 0) {

    init {
        setImage(R.drawable.haf_attr_msp_website, R.string.haf_content_template_website_descr)
        textContent.autoLinkMask = Linkify.WEB_URLS
        textContent.linksClickable = true
    }

    override fun bindLocation(location: Location): Boolean {
        // Reads the "WW" property of the location's content style; the safe calls give null when
        // the style or its properties are missing.
        val website = location.contentStyle?.properties?.get("WW")
        setTextOrHide(website)
        textContent.setFocusable(View.NOT_FOCUSABLE)

        // Returns whether setTextOrHide left the row visible.
        return visibility == View.VISIBLE
    }
}
