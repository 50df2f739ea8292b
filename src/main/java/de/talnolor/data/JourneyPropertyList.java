package de.talnolor.data;

/**
 * A read-only list of journey properties (attributes, line names, operation days, ...), each valid
 * for part of a journey.
 */
public interface JourneyPropertyList<T> {

    JourneyProperty<T> get(int index);

    int size();
}
