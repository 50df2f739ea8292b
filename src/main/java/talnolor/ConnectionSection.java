package talnolor;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.data.StyledProductIcon;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.callbacks.LoadDataCallback;

/**
 * One part of a connection: a ride on a public transport journey ({@link JourneySection}) or a
 * way covered on foot, by bike, car or taxi ({@link FootwaySection}).
 */
public interface ConnectionSection extends Transfer, MessageList {

    String getName();

    /**
     * The key the section is found under in its connection ({@link Connection#getSectionByKey(String)}), or null
     * for a section without one.
     */
    default String getSectionKey() {
        return null;
    }

    StyledProductIcon getIcon();

    LineAppearance getDetailStyle();

    LineAppearance getOverviewStyle();

    JourneyPropertyList<JourneyAttribute> getAttributes();

    TalnolorDataTypes.ChangeRating getChangeRating();

    /** Time for the change to the next section in minutes. */
    int getChangeDuration();

    /** Altitudes in meters, -1 if unknown. */
    int getMaximumAltitude();

    int getMinimumAltitude();

    int getPositiveAltitude();

    int getNegativeAltitude();

    Polyline getPolyline();

    void setPolyline(Polyline polyline);

    boolean hasPolyline();

    boolean isSubscribable();

    /** Loads the details (route, stops) of this section; the callback is told when done. */
    void loadDetails(ContextHolder contextHolder, LoadDataCallback callback);

    /**
     * Whether a partial search for an earlier (or, with false, a later) replacement of this section can be
     * made. None by default; sections whose server data offers one say so.
     */
    default boolean hasPartialSearch(boolean earlier) {
        return false;
    }
}
