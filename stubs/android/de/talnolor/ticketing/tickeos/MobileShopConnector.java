package de.talnolor.ticketing.tickeos;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.talnolor.data.TariffProductData;
import de.talnolor.ticketing.TicketEosConnector;
import talnolor.TrackingConfig;

/**
 * Stand-in for the outside ticketing SDK's mobile shop connector, which is not part of this
 * project and is not rebuilt. {@code ServiceLocator.createTicketingConnector} loads it by this
 * name. It sells nothing: no ticket is purchased or valid, no product is available and no user is
 * logged in, unless a test itself adds a valid ticket with {@link #addValidTicketForTest}. Its ticket screens are
 * one plain activity, {@link TicketsScreen}, that lists the valid tickets (none) or shows the one ticket asked for.
 */
public class MobileShopConnector extends TicketEosConnector {

    private static final List<String> VALID_TICKETS = new ArrayList<>();

    /** For tests only: makes the ticket with this id count as purchased and valid. */
    public static void addValidTicketForTest(String id) {
        VALID_TICKETS.add(id);
    }

    /** For tests only: forgets the tickets added with {@link #addValidTicketForTest}. */
    public static void clearValidTicketsForTest() {
        VALID_TICKETS.clear();
    }

    @Override
    public void initialize(Context context, String clientId, String clientSecret, String backend, boolean enableTestMode) {
    }

    @Override
    public void initTracking(Context context, TrackingConfig config, String appTrackingId) {
    }

    @Override
    public void showTicketsScreen(Activity activity, int defaultListType) {
        activity.startActivityForResult(new Intent(activity, TicketsScreen.class)
                .putExtra(TicketsScreen.EXTRA_LIST_TYPE, defaultListType), getRequestCode());
    }

    @Override
    public void showSettingsScreen(Activity activity, boolean showDialogOnEmptyList) {
    }

    @Override
    public List<String> getValidTicketsList(Context context) {
        return new ArrayList<>(VALID_TICKETS);
    }

    @Override
    public void showProduct(Activity activity, TariffProductData offer) {
    }

    @Override
    public boolean showBackendSelectionDialog(Context context, boolean cancelable, DialogInterface.OnDismissListener dismissListener) {
        return false;
    }

    /** Not purchased: the stand-in sells no product. */
    @Override
    public boolean isTicketAvailable(Context context, TariffProductData offer) {
        return false;
    }

    @Override
    public void showPurchasedTicket(Context context, String id) {
        context.startActivity(new Intent(context, TicketsScreen.class).putExtra(TicketsScreen.EXTRA_TICKET, id));
    }

    /** The connector's ticket screen: the valid tickets of the list type asked for, or the one ticket asked for. */
    public static class TicketsScreen extends Activity {
        public static final String EXTRA_LIST_TYPE = "listType";
        public static final String EXTRA_TICKET = "ticket";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String id = getIntent().getStringExtra(EXTRA_TICKET);
            List<String> tickets = new ArrayList<>(VALID_TICKETS);
            if (id != null) {
                tickets.retainAll(Collections.singletonList(id));
            }
            TextView text = new TextView(this);
            text.setText(tickets.isEmpty() ? "No tickets" : TextUtils.join("\n", tickets));
            setContentView(text);
        }
    }
}
