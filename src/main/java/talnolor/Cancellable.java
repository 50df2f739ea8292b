/*
 * Declares a single cancel operation for anything whose work can be stopped.
 */
package talnolor;

public interface Cancellable {
    void cancel();
}
