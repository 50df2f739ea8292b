/*
 * Keeps the app's tickets in memory as a lazily loaded singleton list. It persists them as Gson
 * JSON under "ticketData" in a key-value store named "tickets". Each public operation is
 * synchronized, calls loadTickets first, and then reads or changes the list. Every mutation except
 * an unmatched update or remove ends with saveTickets, which reposts saveTask on the main thread
 * and writes the JSON synchronously. Tickets are matched by id with equals, so the id passed in or
 * on the given ticket must be non-null.
 */
package de.talnolor.ticketing.web;

import android.os.Handler;
import android.os.Looper;

import de.talnolor.proguard.Keep;
import de.talnolor.ticketing.Ticket;

import talnolor.DispatchRunnable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import talnolor.KeyValueStore;
import talnolor.LocationConverter;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

@Keep
public class TicketStorage {

    public static TicketStorage instance;

    public final HashSet ids = new HashSet();
    /**
     * The TypeToken keeps the generic element type, so Gson builds Ticket objects instead of
     * untyped maps.
     */
    public static final Type ticketListType = new TypeToken<List<Ticket>>() {
    }.getType();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DispatchRunnable saveTask = new DispatchRunnable(17, this);
    /**
     * Stays null until the first loadTickets call.
     */
    public List<Ticket> tickets;
    public final KeyValueStore store = LocationConverter.openPrefsStorage("tickets");
    public final Gson gson = new GsonBuilder().create();

    private TicketStorage() {
    }

    @Keep
    public static synchronized TicketStorage getInstance() {

        // this avoids multiple instances of the storage being created
        if (instance == null) {
            // This check is synchronized, so two threads calling at once share one instance.
            instance = new TicketStorage();
        }
        return instance;
    }

    /**
     * Loads only once. Later calls return at once while the list is non-null, and a missing key
     * starts an empty list.
     */
    public final synchronized void loadTickets() {
        if (this.tickets == null) {
            if (store.contains("ticketData")) {
                String json = store.getString("ticketData");
                Object tickets;
                if (json == null) {
                    tickets = null;
                } else {
                    JsonReader input = new JsonReader(new StringReader(json));
                    tickets = this.gson.fromJson(input, ticketListType);
                    // Text left after the parsed list raises a JsonSyntaxException out of
                    // loadTickets.
                    assertFullConsumption(input, tickets);
                }
                this.tickets = (List) tickets;

            } else {
                this.tickets = new ArrayList();
            }
        }

        return;
    }

    /** Fails when the reader holds more than the value just read. */
    private static void assertFullConsumption(JsonReader input, Object value) {
        try {
            // A null result skips the check, and an IOException from peek is rethrown as an
            // unchecked JsonIOException.
            if (value != null && input.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonSyntaxException("JSON document was not fully consumed.");
            }
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }

    /** A copy of all stored tickets, in storage order. */
    public synchronized List<Ticket> getAllTickets() {
        loadTickets();
        // Callers get a new list, so adding to or removing from it leaves storage unchanged; the
        // Ticket objects are shared.
        return new ArrayList<>(tickets);
    }

    public final synchronized void saveTickets() {
        // Removing the pending post first collapses a burst of saves into one queued saveTask run.
        // The JSON itself is written right away on the calling thread.
        handler.removeCallbacks(saveTask);
        handler.post(saveTask);

        List<Ticket> tickets = this.tickets;
        if (tickets != null) {
            store.putString("ticketData", this.gson.toJson(tickets));
        }
    }

    @Keep
    public synchronized Ticket findTicketById(String ticketId) {

        loadTickets();

        // Returns the first ticket with an equal id, or null when none matches.
        for (Ticket ticket : tickets) {
            if (ticketId.equals(ticket.getId())) {
                return ticket;
            }
        }
        return null;
    }

    @Keep
    public synchronized void insert(Ticket ticket) {

        loadTickets();

        // The duplicate check throws before the list changes, so nothing is saved.
        if (findTicketById(ticket.getId()) != null)
            throw new IllegalArgumentException("Duplicate id " + ticket.getId());

        tickets.add(ticket);

        saveTickets();
    }

    @Keep
    public synchronized void removeTicketById(String id) {

        loadTickets();

        // remove
        for (Iterator<Ticket> i = tickets.iterator(); i.hasNext(); ) {
            // Removes every ticket with the id, not only the first, and saves even when none
            // matched.
            if (id.equals(i.next().getId()))
                i.remove();
        }

        saveTickets();
    }

    @Keep
    public synchronized void replaceAll(List<Ticket> list) {

        loadTickets();

        // The given list's elements are copied in. The list object itself is not kept.
        tickets.clear();
        tickets.addAll(list);

        saveTickets();
    }

    @Keep
    public synchronized void set(Ticket ticket) {

        loadTickets();

        for (int i = 0; i < tickets.size(); i++) {
            // Replaces only the first match. When nothing matches, the loop falls through to
            // append.
            if (ticket.getId().equals(tickets.get(i).getId())) {
                tickets.set(i, ticket);
                saveTickets();
                return;
            }
        }

        // insert, was not found
        tickets.add(ticket);

        saveTickets();
    }

    @Keep
    public synchronized void update(Ticket ticket) {

        loadTickets();

        for (int i = 0; i < tickets.size(); i++) {
            // With no matching id, nothing changes and nothing is saved.
            if (ticket.getId().equals(tickets.get(i).getId())) {
                tickets.set(i, ticket);
                saveTickets();
                return;
            }
        }
    }

    public interface Callback {
        void run();
    }
}
