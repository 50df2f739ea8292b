package talnolor;

import de.talnolor.data.JourneyPropertyList;

/**
 * One turn-by-turn step of a walk, bike or car section: its instruction, the street it follows, its
 * length, its icon and the messages and attributes on the way.
 */
public interface NavigationElement extends MessageList {

    /** The instruction text, e.g. "turn left", or null. */
    String getInstruction();

    /** The name of the street or path, or null. */
    String getName();

    /** The length in meters. */
    int getDistance();

    /** The name of the step's icon (drawable "haf_" + name), or null. */
    String getIconName();

    JourneyPropertyList<JourneyAttribute> getAttributes();

    /** Index of the step's first point in the section's polyline, -1 if unknown. */
    int getPolylineStart();

    /** Index of the step's last point in the section's polyline, -1 if unknown. */
    int getPolylineEnd();
}
