/*
 * Icon-and-text module that shows a location's opening hours from the "OP" property and is hidden
 * when that property is missing. The icon and description resource are set once at construction.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import de.talnolor.common.R
import de.talnolor.data.Location

class OpeningHoursContentModuleView(context: Context, attrs: AttributeSet?) :
    TextIconContentModuleView(context, attrs) {

    init {
        setImage(
            R.drawable.haf_attr_msp_time,
            R.string.haf_content_template_opening_hours_descr
        )
    }

    override fun bindLocation(location: Location): Boolean {
        return location.contentStyle?.properties?.get("OP").let {
            setTextOrHide(it)
        }
    }
}
