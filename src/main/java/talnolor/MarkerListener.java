/*
 * Marker interface that declares no methods and serves only as a type.
 */
package talnolor;

public interface MarkerListener {}
