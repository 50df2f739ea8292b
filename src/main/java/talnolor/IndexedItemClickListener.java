/*
 * A single click listener serves two kinds of rows, chosen by the constructor used and stored in
 * kind. Kind 0 handles a ticket link in a home module list: it notifies the list, then opens the
 * link, or a ticket overview when the link is empty, through the ticketing connector chosen by the
 * feature checks. Kind 1 handles a location search result: it resets the search model, hides the
 * keyboard, tracks whether the row was a favorite, a history suggestion or a plain result, and
 * passes the location on for selection. Owner and payload are untyped and cast back per kind.
 */
package talnolor;

import android.view.View;

import de.talnolor.data.Location;
import de.talnolor.data.history.History;
import de.talnolor.home.view.HomeModuleTicketLinkListView;
import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;

public final class IndexedItemClickListener implements View.OnClickListener {
    /**
     * 0 for ticket links, 1 for location results; this value decides how owner and payload are
     * cast in onClick.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final int index;

    public IndexedItemClickListener(int index, LocationResultAdapter.LocationViewHolder owner, LocationResultItemViewModel payload) {
        this.kind = 1;
        this.owner = owner;
        this.payload = payload;
        this.index = index;
    }

    public IndexedItemClickListener(HomeModuleTicketLinkListView owner, int index, String[] payload) {
        this.kind = 0;
        this.owner = owner;
        this.index = index;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                HomeModuleTicketLinkListView listView = (HomeModuleTicketLinkListView)this.owner;
                int linkIndex = this.index;
                String[] links = (String[])this.payload;
                listView.onLinkSelected();
                // The index must lie within links, else this throws
                // ArrayIndexOutOfBoundsException.
                String link = links[linkIndex];
                // Feature 2 takes precedence; feature 3 is only checked when feature 2 is off.
                if (ServiceLocator.isTicketingFeatureEnabled(2)) {
                    BytemarkBridge ticketingConnector = (BytemarkBridge)(ServiceLocator.createTicketingConnector(BytemarkBridge.class));
                    if (ticketingConnector != null) {
                        if (link != null && !link.equals("")) {
                            ticketingConnector.openTicket(listView.activity, link);
                        } else {
                            ticketingConnector.showTickets();
                        }
                    }
                } else if (ServiceLocator.isTicketingFeatureEnabled(3)) {
                    TicketEosConnector t = (TicketEosConnector)(ServiceLocator.createTicketingConnector(TicketEosConnector.class));
                    // With this connector only a null or empty link does anything, showing the
                    // tickets screen; a nonempty link leads to no action.
                    if (t != null && (link == null || link.equals(""))) {
                        t.showTicketsScreen(listView.activity, 0);
                    }
                }
                break;
            case 1:
                LocationResultAdapter.LocationViewHolder viewHolder = (LocationResultAdapter.LocationViewHolder)this.owner;
                LocationResultItemViewModel item = (LocationResultItemViewModel)this.payload;
                int position = this.index;
                viewHolder.getClass();
                Location location = item.getLocation();
                // With no listener set on the adapter the click has no effect.
                LocationResultAdapter.LocationRequestListener listener = ((LocationResultAdapter)viewHolder.getBindingAdapter()).listener;
                if (listener != null) {
                    LocationSearchFragment.CurrentLocationListener locationListener = (LocationSearchFragment.CurrentLocationListener)listener;
                    locationListener.getOuter().getModel().reset();
                    AppUtils.hideKeyboard(locationListener.getOuter().requireContext(), locationListener.getOuter().getRootView());
                    // A location with an empty name is neither tracked nor selected.
                    if (location.getName().length() > 0) {
                        if (History.isFavorite(location)) {
                            Webbug.trackEvent("locationsearch-favorite-selected");
                        } else {
                            LocationResultAdapter resultAdapter = locationListener.getOuter().getResultAdapter();
                            boolean fromHistory = true;
                            SuggestionItem suggestion;
                            // A position beyond the suggestion list counts as no suggestion, so
                            // the click is tracked as a plain result.
                            if (position < resultAdapter.suggestions.size()) {
                                suggestion = resultAdapter.suggestions.get(position);
                            } else {
                                suggestion = null;
                            }

                            if (suggestion == null || !suggestion.isHistory) {
                                fromHistory = false;
                            }

                            if (fromHistory) {
                                Webbug.trackEvent("locationsearch-history-selected");
                            } else {
                                Webbug.trackEvent("locationsearch-result-selected");
                            }
                        }

                        locationListener.getOuter().onLocationSelected(location);
                    }
                }
                break;
        }
    }
}
