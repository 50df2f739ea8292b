/*
 * Shows a location's description as text beside an address icon with an accessibility description,
 * returning whatever setTextOrHide reports for that text.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import de.talnolor.common.R
import de.talnolor.data.Location

class AddressContentModuleView @JvmOverloads constructor(context: Context, set_: AttributeSet?) : TextIconContentModuleView(context, set_, 0) {

    init {
        setImage(R.drawable.haf_attr_msp_address,R.string.haf_content_template_address_descr)
    }

    override fun bindLocation(location: Location): Boolean {
        return setTextOrHide(location.description)
    }
}
