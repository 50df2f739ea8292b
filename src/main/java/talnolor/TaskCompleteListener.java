/*
 * Callback that is handed a Task once that task completes.
 */
package talnolor;

public interface TaskCompleteListener<TResult> {
    void onComplete(Task task);
}
