package talnolor;

import de.talnolor.data.JourneyPropertyList;

/**
 * The empty subclass records the full generic argument in its superclass type.
 */
public final class JourneyPropertyListToken extends TypeTokenBase<JourneyPropertyList<JourneyPropertyValue>> {
}
