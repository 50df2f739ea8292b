package talnolor

import android.content.Context
import de.talnolor.data.JourneyProperty

/**
 * The attribute rows of a journey: an attribute that applies to part of the journey only names the
 * stops of that part after its text, e.g. "Bicycles allowed (Main Station – Airport)".
 */
class JourneyAttributeAdapter(
    context: Context,
    private val journey: JourneyWithAttributes,
    shown: ArrayList<JourneyProperty<JourneyAttribute>>
) : JourneyPropertyAdapter(context, journey.attributes, shown) {

    override fun getAttributeText(position: Int): String {
        val text = super.getAttributeText(position)
        val restriction = (properties[position] as JourneyProperty<*>).restriction ?: return text
        val from = stopName(restriction.fromIndex)
        val to = stopName(restriction.toIndex)
        // An open end (-1) or an unknown stop leaves the text as it is.
        return if (from != null && to != null) "$text ($from – $to)" else text
    }

    private fun stopName(index: Int): String? =
        if (index in 0 until journey.stopCount) journey.getStop(index)?.location?.name else null
}
