/*
 * Marker interface with no members; implementing it adds no behaviour.
 */
package talnolor;

public interface Marker4 {
}
