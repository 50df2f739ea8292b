/*
 * An empty interface with no members; it only declares a type.
 */
package talnolor;

public interface MarkerInterface {
}
