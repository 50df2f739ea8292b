package talnolor;

/**
 * Base of the events a map view reports.
 */
public abstract class MapEvent {
}
