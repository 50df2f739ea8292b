/*
 * Turns a nullable TicketRecord into display data picked by kind, using owner to look up its
 * booking info: kind 0 gives the formatted centre address text and kind 1 the comma-joined
 * features.
 */
package talnolor

import androidx.arch.core.util.Function as Transformer
import de.talnolor.spf.R

internal class BookingInfoMapper(private val owner: BookingInfoProvider, private val kind: Int) : Transformer<Any?, Any> {

    /**
     * Any other kind gives a start/end Pair, where either side may be null.
     */
    override fun apply(arg: Any?): Any = when (kind) {
        0 -> (arg as TicketRecord?)?.let(owner::findBookingInfo)?.centerName?.let { name -> owner.context.getString(R.string.haf_xbook_booking_hq_address, name) } ?: ""
        // An empty or missing feature list gives "" rather than a blank join.
        1 -> (arg as TicketRecord?)?.let(owner::findBookingInfo)?.features?.takeUnless(List<*>::isEmpty)?.let { type ->
            type.joinToString(", ", transform = FeatureNameTransform(owner))
        } ?: ""
        else -> Pair((arg as TicketRecord?)?.let(owner::findBookingInfo)?.start, (arg as TicketRecord?)?.let(owner::findBookingInfo)?.end)
    }
}
