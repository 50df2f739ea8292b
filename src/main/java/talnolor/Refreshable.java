/*
 * Declares one no-argument refresh method that implementers supply.
 */
package talnolor;

public interface Refreshable {

	void refresh();

}
