package talnolor;

import de.talnolor.data.JourneyProperty;

/**
 * Type token for a JourneyProperty of CalendarPeriod.
 */
public final class JourneyPropertyList2 extends TypeTokenBase<JourneyProperty<CalendarPeriod>> {
}
