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

    /**
     * Whether the details show a preview map of the way (DETAILS_SHOW_WALK_PREVIEW_MAP): the route is known,
     * as a preview or as points.
     */
    default boolean hasWalkPreview() {
        Polyline polyline = getPolyline();
        return AppSettings.getInstance().getBoolean("DETAILS_SHOW_WALK_PREVIEW_MAP", true)
                && polyline != null && (polyline.getPoly || !polyline.getAllPoints().isEmpty());
    }

    /** Whether the way can be shown on a map: its route is known or can be loaded. */
    default boolean hasMap() {
        return hasPolyline() || getGisContext() != null;
    }

    /** The total ascent of the way in metres; negative when unknown. */
    default int getAscent() {
        return -1;
    }

    /** The total descent of the way in metres; negative when unknown. */
    default int getDescent() {
        return -1;
    }
}
