/*
 * Creates a ValueHolder for a given scope value of type T.
 */
package talnolor;

public interface ViewModelFactory2<T> {
    ValueHolder<T> create(T scope);
}
