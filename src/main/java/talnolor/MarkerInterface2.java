/*
 * An empty marker interface with no members.
 */
package talnolor;

public interface MarkerInterface2 {
}
