/*
 * Shows the CHARGE_LEVEL entry of a location's content style properties as a percentage next to a
 * battery icon.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import de.talnolor.common.R
import de.talnolor.data.Location

class ChargeLevelContentModuleView @JvmOverloads constructor(context: Context, set_: AttributeSet?) : TextIconContentModuleView(context, set_, 0) {

    init {
        setImage(R.drawable.haf_attr_msp_battery)
    }

    override fun bindLocation(location: Location): Boolean {
        val contentStyle = location.contentStyle
        val properties = contentStyle?.properties
        val level = properties?.get("CHARGE_LEVEL")
        // A missing style, property map or entry passes null; a level of 80 becomes "80%".
        return setTextOrHide(when {
            contentStyle != null && properties != null && level != null -> "$level%"
            else -> null
        })
    }
}
