/*
 * Placeholder journey and connection section that answers every query with a fixed value. It
 * reports empty stops and attributes, zero priority, change, train and sort counts, 10 for
 * distance and duration, 5 maximum changes, and null ticket info and change rating. Loading
 * details and setting a ticket do nothing, and it is never cancelled, subscribable or selected.
 * Style and icon getters build a new object on each call, so callers never share or mutate one
 * instance.
 */
package talnolor;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.data.StyledProductIcon;
import de.talnolor.data.callbacks.LoadDataCallback;

public class NullJourney extends BaseJourney implements ConnectionSection {

    @Override
    public final Stop getDepartureStop() {
        // Departure and arrival both return the same shared empty stop from JourneyDefaults.
        return JourneyDefaults.emptyStop;
    }

    @Override
    public final Stop getArrivalStop() {
        return JourneyDefaults.emptyStop;
    }

    /**
     * Only getAttributes, getName and getId are not final, so a subclass can change just these
     * three answers.
     */
    @Override
    public JourneyPropertyList<JourneyAttribute> getAttributes() {
        return JourneyDefaults.emptyAttributes;
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    @Override
    public final int getDistance() {
        return 10;
    }

    @Override
    public final int getDuration() {
        return 10;
    }

    @Override
    public final int getChangeCount() {
        return 0;
    }

    @Override
    public final Polyline getTicketInfo() {
        return null;
    }

    @Override
    public final TalnolorDataTypes.ChangeRating getChangeRating() {
        return null;
    }

    @Override
    public final int getMaxChanges() {
        return 5;
    }

    @Override
    public final int getTrainCount() {
        return 0;
    }

    @Override
    public final void loadDetails(ContextHolder holder, LoadDataCallback callback) {
        // Do nothing
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final boolean isSubscribable() {
        return false;
    }

    @Override
    public String getName() {
        return "-";
    }

    @Override
    public final int getSortIndex() {
        return 0;
    }

    @Override
    public final LineAppearance getDetailStyle() {
        return new MutableLineAppearance();
    }

    @Override
    public final LineAppearance getOverviewStyle() {
        return new MutableLineAppearance();
    }

    @Override
    public final StyledProductIcon getIcon() {
        // Icon with null references, zero numbers and empty strings, made fresh on every call.
        return new StyledProductIcon(null, null, 0, 0, 0, 0, "", "", null);
    }

    @Override
    public String getId() {
        return "NotNull";
    }

    @Override
    public final void setTicket(Polyline ticket) {
        // Do nothing
    }

    @Override
    public final boolean isSelected(boolean by) {
        // Returns false whatever the argument.
        return false;
    }
}
