/*
 * Icon-and-text module that shows a location's phone number from the "TE" property. The numbers
 * are linkified so they can be tapped.
 */
package de.talnolor.ui.view

import android.content.Context
import android.text.util.Linkify
import android.util.AttributeSet
import androidx.core.view.isVisible
import de.talnolor.common.R
import de.talnolor.data.Location

class PhoneContentModuleView(context: Context, attrs: AttributeSet?) :
    TextIconContentModuleView(context, attrs) {

    init {
        setImage(
            R.drawable.haf_attr_msp_phone,
            R.string.haf_content_template_phone_descr
        )

        textContent.autoLinkMask = Linkify.PHONE_NUMBERS
        textContent.linksClickable = true
    }

    override fun bindLocation(location: Location): Boolean {
        setTextOrHide(location.contentStyle?.properties?.get("TE"))
        // Reset after each bind, because setting linkified text can make the text view focusable
        // again.
        textContent.isFocusable = false
        return isVisible
    }
}
