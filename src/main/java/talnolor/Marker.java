/*
 * Declares no members, so implementing it adds only a type relationship.
 */
package talnolor;

public interface Marker {}
