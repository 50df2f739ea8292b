package talnolor;

import de.talnolor.data.Stop;

import java.util.List;

/**
 * The details of a journey section as the server gives them: direction, stops, remarks and the
 * context to request more with.
 */
public interface JourneyDetailSection {

    String getDirection();

    /** Whether the section has a remark; with onlyHimMessages only HIM messages count. */
    boolean hasRemark(boolean onlyHimMessages);

    /** The server context of the journey, or null. */
    String getContext();

    List<Stop> getStops();

    String getFormattedName(boolean verbose);

    boolean isSupported();
}
