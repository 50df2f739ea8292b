package talnolor;

/**
 * Marker interface without members.
 */
public interface EmptyMarker {
}
