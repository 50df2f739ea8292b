package de.talnolor.data;

import talnolor.Restriction;

/**
 * One value of a journey property with the part of the journey (stops, days) it applies to.
 */
public interface JourneyProperty<T> {

    T getItem();

    /** The stops and days the item is limited to, or null when it applies to the whole journey. */
    Restriction getRestriction();
}
