/*
 * Single-method interface that is handed a typed Task to register.
 */
package talnolor;

public interface TaskListenerRegistrar<TResult> {
    void register(Task<TResult> task);
}
