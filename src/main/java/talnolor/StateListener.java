/*
 * Callback interface with one argument-free onUpdated notification.
 */
package talnolor;

public interface StateListener<T> {

    void onUpdated();
}
