/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package talnolor;

public interface ChangeListener {
}
