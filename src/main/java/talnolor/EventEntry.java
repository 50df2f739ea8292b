package talnolor;

import de.talnolor.data.Location;

/**
 * Entry that describes an event with a title, a location and an icon.
 */
public interface EventEntry extends DataEntry {
    String getDescription();

    String getGroupId();

    TalnolorDateTime getTime();

    /** The address of the event's picture, or null when it has none. */
    String getImageUrl();

    Location getLocation();

    String getName();

    String getSubtitle();

    String getTitle();
}
