/*
 * Fetches a ticket's page over HTTPS, stores the body on the ticket, and opens a screen for the
 * ticket. fetch checks canFetch first. It then reads the whole response into memory and sets the
 * ticket's object, type, HTTP status and state. Once its try block is entered, the finally block
 * always writes the state and invokes the callback. showTicket puts the ticket into the arguments
 * of a new TicketFragment and hands that fragment to the activity's navigation base.
 */
package de.talnolor.ticketing.web;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.URLUtil;

import de.talnolor.proguard.Keep;
import de.talnolor.ticketing.Ticket;
import de.talnolor.ticketing.TicketFetcher;
import de.talnolor.utils.ByteArrayTools;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import talnolor.NavigationBaseProvider;
import talnolor.FragmentPagerState;
import talnolor.TicketFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@Keep
public class HttpsTicketFetcher implements TicketFetcher {
    @Override
    public final boolean canFetch(Ticket ticket) {
        // Either an https load URL or an already loaded HTML ticket passes. A loaded HTML ticket
        // with no https URL still reaches fetch's early return inside the try block.
        return URLUtil.isHttpsUrl(ticket.getLoadURL()) || ((ticket.getTicketObjectType() == Ticket.TicketType.HTML) && (ticket.getStatus() == Ticket.State.LOADED));
    }

    @Override
    public final void fetch(Context context, Ticket ticket, final Function0<Unit> callback) {

        // On this path the callback is never invoked and the status is left untouched.
        if (!canFetch(ticket))
            return;

        // preset with the current state
        Ticket.State newState = ticket.getStatus();
        HttpURLConnection conn = null;
        InputStream inputStream = null;

        try {
            // fetch html via URL
            URL url;
            // This return runs inside try, so finally still sets the status and invokes the
            // callback.
            if (!URLUtil.isHttpsUrl(ticket.getLoadURL()))
                return;
            url = new URL(ticket.getLoadURL());
            conn = (HttpURLConnection) url.openConnection();
            // getResponseCode sends the request. Network errors and malformed URLs land in the
            // catch block as FAILED.
            int httpStatus = conn.getResponseCode();
            if (httpStatus == HttpURLConnection.HTTP_OK) {
                // safe data to ticket

                inputStream = conn.getInputStream();

                // copy HTML to byte array
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                int nRead;
                byte[] data = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1 at end of stream, so the full
                // body is held in memory.
                while ((nRead = inputStream.read(data)) != -1) {
                    buf.write(data, 0, nRead);
                }

                ticket.setTicketObject(ByteArrayTools.codeByteArrayToString(buf.toByteArray()));
                ticket.setTicketObjectType(Ticket.TicketType.HTML);
                newState = Ticket.State.LOADED;
            } else {
                newState = Ticket.State.FAILED; // HTTP error
            }
            // save http result code
            ticket.setHttpStatus(httpStatus);
        } catch (Exception e) {
            // any exception, network error, etc.
            newState = Ticket.State.FAILED;
        } finally {
            if (inputStream != null) {
                try {
                    // A failing close is ignored, so the disconnect, status update and callback
                    // still run.
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null)
                conn.disconnect();
            // save new state value
            ticket.setStatus(newState);
            // Runs on the calling thread after the status is stored, so the callback sees the
            // final state.
            callback.invoke();
        }
    }

    @Override
    public final void showTicket(Activity activity, Ticket ticket) {

        if (activity instanceof NavigationBaseProvider) {

            FragmentPagerState state = ((NavigationBaseProvider) activity).getNavigationBase();

            // create new fragment
            Bundle ticketArgs = new Bundle();
            TicketFragment ticketScreen = new TicketFragment();

            // The fragment must read the ticket back as a Parcelable under this exact key.
            ticketArgs.putParcelable("de.talnolor.ticketing.web.TicketScreen.EXTRA_TICKET", ticket);

            ticketScreen.setArguments(ticketArgs);

            // Shows the ticket only when the activity is a NavigationBaseProvider; other activities get no
            // screen.
            state.showView(ticketScreen, null, 7);
        }
    }
}
