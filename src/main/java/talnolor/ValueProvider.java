/*
 * Supplies a single integer value through one getter.
 */
package talnolor;

public interface ValueProvider {
    int getValue();
}
