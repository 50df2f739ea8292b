/*
 * Maps a ticket record to its first order item's booking description, or an empty string when any
 * link is missing.
 */
package talnolor

import androidx.arch.core.util.Function as Transformer

internal class ReferenceTextMapper : Transformer<TicketRecord?, String> {
   override fun apply(record: TicketRecord?) = record?.let {
      it.order.items.firstOrNull()?.let {
         it.bookingInformation?.let {
            it.description
         }
      }
   } ?: ""
}
