/*
 * Generic no-argument interface that returns a value of type T.
 */
package talnolor;

public interface Supplier<T> {

    T get();
}
