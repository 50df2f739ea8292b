package talnolor

import android.view.View
import android.view.ViewStub
import android.widget.TextView
import de.talnolor.android.R

/**
 * The header of the tariff list of an info box: the box's title, subline and description, under the
 * caption of its group definition ([group]) when one is given. [selectedInfoBox] is the box whose
 * tariffs the screen lists.
 */
class TariffInfoBoxHolder(infoBox: TariffInfoBox, private val group: TariffDetailsData?) : TariffHeaderAdapter() {

    val selectedInfoBox: TariffInfoBox = infoBox

    override fun attachStub(stub: ViewStub) {
        stub.layoutResource = R.layout.haf_tariff_header_info_box
        val header = stub.inflate()
        header.findViewById<TextView?>(R.id.text_tariff_header_info_box_caption)?.let { captionView ->
            val caption = group?.caption
            captionView.text = caption
            captionView.visibility = if (caption.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        header.findViewById<TextView?>(R.id.text_tariff_header_info_box)?.text =
            listOfNotNull(selectedInfoBox.title, selectedInfoBox.subline, selectedInfoBox.description)
                .filter { it.isNotEmpty() }
                .joinToString("\n")
    }
}
