/*
 * Tariff list entry that renders a web-based ticket. setWebviewTicket fills the inherited name,
 * details, price and buy-button views, plus its own status, ticket id and progress views. It uses
 * the ticket's name, validity times, status, expiry and price, and gathers the shown texts into
 * the content description. initViews must run first, since the extra views are looked up there;
 * until then they stay null and the null-safe calls skip them. An expired ticket overrides its
 * status for the text, color and button.
 */
package de.talnolor.tariff

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.ticketing.Ticket
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.extension.DateFormatType
import de.talnolor.utils.extension.DateTimeExt
import de.talnolor.utils.millisToZonedDateTime
import androidx.core.content.res.ResourcesCompat

class WebviewTariffEntryView(context: Context?, attrs: AttributeSet?) : TariffEntryView(context, attrs) {

    private var statusView: android.widget.TextView? = null
    private var ticketIdView: android.widget.TextView? = null
    private var loadingView: ProgressBar? = null

    override fun initViews() {
        super.initViews()
        statusView = findViewById(R.id.text_tariff_status)
        ticketIdView = findViewById(R.id.text_ticket_id)
        loadingView = findViewById(R.id.progress_ticket_loading)
    }

    fun setWebviewTicket(ticket: Ticket) {
        val contentText = StringBuilder()

        // Name, status text and price are applied only once the view has children, i.e. its layout
        // is inflated. A null value leaves the previous text in place.
        ticket.name?.takeUnless { _ -> childCount == 0 }?.let { name ->
            ViewUtils.setTextAndVisible(nameView, name, true)
            contentText.append(name)
        }

        val validFrom = ticket.validFrom.millisToZonedDateTime()
        val validUntil = ticket.validUntil.millisToZonedDateTime()
        // Both times above 0 give a from–until range, and only validFrom above 0 gives a single
        // "valid on" date. A validFrom of 0 hides the details even when validUntil is set.
        val validityText = when {
            ticket.validFrom > 0 && ticket.validUntil > 0 -> context.getString(de.talnolor.spf.R.string.haf_ticket_valid_from,
                        DateTimeExt.getDateString(validFrom, context, DateFormatType.SHORT_NODAY, true),
                        DateTimeExt.getTimeString(validFrom, context),
                        DateTimeExt.getDateString(validUntil, context, DateFormatType.SHORT_NODAY, true),
                        DateTimeExt.getTimeString(validUntil, context))
            ticket.validFrom > 0 -> context.getString(de.talnolor.spf.R.string.haf_ticket_valid_on, DateTimeExt.getDateString(validFrom, context, DateFormatType.SHORT_NODAY, true))
            else -> null
        }
        ViewUtils.setTextAndVisible(detailsView, validityText, validityText != null)
        validityText?.let { contentText.append(it) }

        // Any state other than the three listed yields null, which leaves the status view's
        // earlier text unchanged.
        val statusText = if (ticket.isExpired) { context.getString(de.talnolor.spf.R.string.haf_ticket_state_expired) }
            else when (ticket.status) {
                Ticket.State.LOADING -> context.getString(de.talnolor.spf.R.string.haf_ticket_state_loading)
                Ticket.State.LOADED -> context.getString(de.talnolor.spf.R.string.haf_ticket_state_valid)
                Ticket.State.FAILED -> context.getString(de.talnolor.spf.R.string.haf_ticket_state_error)
                else -> null
            }
        statusText?.takeUnless { _ -> childCount == 0 }?.let { text ->
            statusView?.text = text
            contentText.append(text)
        }

        // LOADING and any other state fall back to the dark text color, the same as an expired
        // ticket.
        val statusColor = if (ticket.isExpired) { context.getColor(de.talnolor.spf.R.color.haf_text_dark) }
            else when (ticket.status) {
                Ticket.State.LOADED -> context.getColor(de.talnolor.spf.R.color.haf_green)
                Ticket.State.FAILED -> context.getColor(de.talnolor.spf.R.color.haf_red)
                else -> context.getColor(de.talnolor.spf.R.color.haf_text_dark)
            }
        (ResourcesCompat.getDrawable(context.resources, R.drawable.haf_bg_ticket_status, null)?.mutate() as GradientDrawable?)?.let { background ->
            background.setStroke(context.resources.getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_tariff_stroke_ticket_status), statusColor)
            // The drawable was mutated before its stroke was set, so the color change applies to
            // this view only and not to other users of the same drawable resource.
            statusView?.background = background
        }
        statusView?.setTextColor(statusColor)
        // The status view is shown in every case, even when no new text was set above.
        ViewUtils.setVisible(statusView, true)

        ticket.price?.takeUnless { _ -> childCount == 0 }?.let { price ->
            ViewUtils.setTextAndVisible(priceView, price, true)
            contentText.append(price)
        }

        // A loaded ticket offers "display", a failed one offers "reload", and expired or loading
        // tickets get no button.
        val buttonText = if (ticket.isExpired) { null }
            else when (ticket.status) {
                Ticket.State.LOADED -> context.getString(de.talnolor.spf.R.string.haf_ticket_buttontext_display)
                Ticket.State.FAILED -> context.getString(de.talnolor.spf.R.string.haf_ticket_buttontext_reload)
                else -> null
            }
        ViewUtils.setTextAndVisible(buyButton, buttonText, buttonText != null)
        ViewUtils.setVisible(loadingView, ticket.status == Ticket.State.LOADING)

        // An empty or null booking id falls back to the ticket id. The id is shown only for an
        // expired ticket that is not loading.
        ViewUtils.setTextAndVisible(ticketIdView, ticket.bookingId?.ifEmpty { null } ?: ticket.id, ticket.isExpired && ticket.status != Ticket.State.LOADING)

        setupMessageLists()
        // The parts are appended with no separator. For example, a name "Day pass" and a price "5
        // €" give "Day pass5 €".
        contentDescription = contentText.toString()
    }
}
