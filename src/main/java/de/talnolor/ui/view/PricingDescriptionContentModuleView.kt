/*
 * Icon-and-text module that shows a location's "PRICING_DESCRIPTION" property and is hidden when
 * it is missing. Unlike its siblings, it sets only an icon and no description string.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import de.talnolor.common.R
import de.talnolor.data.Location

class PricingDescriptionContentModuleView(context: Context, attrs: AttributeSet?) :
    TextIconContentModuleView(context, attrs) {

    init {
        setImage(R.drawable.haf_attr_msp_price)
    }

    override fun bindLocation(location: Location): Boolean {
        return location.contentStyle?.properties?.get("PRICING_DESCRIPTION").let {
            setTextOrHide(it)
        }
    }
}
