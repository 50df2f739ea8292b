package de.talnolor.ticketing.web

import android.app.Activity
import android.content.Context
import androidx.core.net.toUri
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import de.talnolor.proguard.Keep
import de.talnolor.ticketing.Ticket
import de.talnolor.ticketing.TicketFetcher
import talnolor.BookingNavigationViewModel
import talnolor.BookingScreen
import talnolor.EmobilBookingDetailsFragment
import talnolor.NextbikeBookingDetailsFragment
import talnolor.RoutePreviewScreen
import talnolor.SessionProvider
import talnolor.TierBookingDetailsFragment

@Keep
class NativeTicketFetcher : TicketFetcher {
    override fun canFetch(ticket: Ticket): Boolean {
        val ticketUri = ticket.loadURL?.toUri()

        if (ticketUri == null || ticketUri.scheme != "msp" || ticketUri.host != "open") {
            return false
        }

        if (ticketUri.getQueryParameter("entitlement").isNullOrEmpty()) {
            return false
        }

        return !ticketUri.getQueryParameter("provider").isNullOrEmpty()
    }

    /**
     * No data is loaded; an unsupported ticket returns without calling onTicketLoaded.
     */
    override fun fetch(context: Context, ticket: Ticket, onTicketLoaded: () -> Unit) {
        if (!canFetch(ticket)) {
            return
        }

        ticket.status = Ticket.State.LOADED
        onTicketLoaded.invoke()
    }

    override fun showTicket(activity: Activity, ticket: Ticket) {
        // The activity must supply both a session and a view model store; otherwise nothing is
        // shown.
        if (activity !is SessionProvider) {
            return
        }

        if (activity !is ViewModelStoreOwner) {
            return
        }

        if (!canFetch(ticket)) {
            return
        }

        // An unknown provider gives null, and then nothing is shown.
        val navigationFragment = ticket.loadURL?.toUri()?.getQueryParameter("provider")?.let {
            when (it) {
                "taxi_deutschland" -> RoutePreviewScreen()
                "tier" -> TierBookingDetailsFragment()
                "stadtmobil_emobil" -> EmobilBookingDetailsFragment()
                "nextbike" -> NextbikeBookingDetailsFragment()

                else -> null
            }
        }

        if (navigationFragment != null) {
            val provider = ViewModelProvider(activity)
            val index = BookingScreen.DEFAULT_INDEX
            val sessionProvider = activity as SessionProvider
            val tag = sessionProvider.session?.currentPage?.tag ?: "Booking"
            // The view model is keyed by the current page tag, falling back to "Booking", so code
            // that uses the same key gets this instance and its entitlement id.
            val viewModel = provider[tag, BookingNavigationViewModel::class.java]
            viewModel.savedStateHandle["BookingNavigationViewModel.entitlementId"] = ticket.loadURL?.toUri()?.getQueryParameter("entitlement")
            viewModel.setEntitlement(null)
            sessionProvider.session!!.showViewAt(navigationFragment, 7)
        }
    }
}
