/*
 * Exposes a value together with a flag that says whether one is present.
 */
package talnolor;

public interface ValueHolder<T> {
    T getValue();

    boolean isPresent();
}
