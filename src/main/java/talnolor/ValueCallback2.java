/*
 * Receives a single value of type T through accept.
 */
package talnolor;

public interface ValueCallback2<T> {

    void accept(T value);
}
