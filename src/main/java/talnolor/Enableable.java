/*
 * Single-method contract for objects that report whether they are enabled.
 */
package talnolor;

public interface Enableable {
    boolean isEnabled();
}
