/*
 * Ticket handler contract: canFetch tests a ticket, fetch takes a Kotlin callback, and showTicket
 * displays the ticket in an activity.
 */
package de.talnolor.ticketing;

import android.app.Activity;
import android.content.Context;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface TicketFetcher {
    boolean canFetch(Ticket ticket);

    void fetch(Context context, Ticket ticket, Function0<Unit> continuation);

    void showTicket(Activity activity, Ticket ticket);
}
