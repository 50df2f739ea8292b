package talnolor;

import de.talnolor.data.JourneyProperty;

/**
 * Type token for a JourneyProperty of OperationDay.
 */
public final class JourneyPropertyList2 extends TypeTokenBase<JourneyProperty<OperationDay>> {
}
