package talnolor;

import de.talnolor.data.TalnolorDataTypes;

/**
 * A section not bound to a timetable: walk, transfer, bike, car, taxi and the like. Its
 * {@link #getItems() items} are the turn-by-turn navigation elements, once loaded.
 */
public interface FootwaySection extends ConnectionSection, ItemHolder {

    TalnolorDataTypes.IVGisType getType();

    boolean isHidden();

    /** The server context to load the route of this section with, or null. */
    String getGisContext();

    /** Traffic messages on the way: their locations and the parts of the line they concern. */
    JourneyStops getTrafficInformation();

    /** The total ascent of the way in metres; negative when unknown. */
    default int getAscent() {
        return -1;
    }

    /** The total descent of the way in metres; negative when unknown. */
    default int getDescent() {
        return -1;
    }
}
