/*
 * Object pool contract: acquire an object, release one, and query its load state.
 */
package talnolor;

public interface Pool<E> {
    ResumeToken getLoadState(Object value);

    Object acquire();

    void release(E e);
}
