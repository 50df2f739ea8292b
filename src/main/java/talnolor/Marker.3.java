/*
 * An empty interface with no members, usable only as a type tag.
 */
package talnolor;

public interface Marker {
}
