/*
 * Extends Journey with a date and time, a reference stop and a list of journey attributes.
 */
package talnolor;

import de.talnolor.data.Journey;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;

public interface JourneyItem extends Journey {

    TalnolorDateTime getDateTime();

    Stop getReferenceStop();

    JourneyPropertyList<JourneyAttribute> getAttributes();

}
