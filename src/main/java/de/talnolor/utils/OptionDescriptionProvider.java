package de.talnolor.utils;

/**
 * Defines a class that can provide a string describing the option / parameter set configured by an object, that
 * is of a higher level than for example ContentDescription.
 * <p>
 * e.g.: <i>A time has been set to 10:00, it must stop at platform 2a and must be of type regional train</i>
 */
public interface OptionDescriptionProvider {

    /**
     * Returns a readable summary of the settings the object configures.
     */
    String getOptionsDescription();
}
