/*
 * Declares a single abstract execute step that takes Kotlin's Unit and a coroutine Continuation.
 */
package talnolor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class AbstractRequestAction<T, R> {
    public abstract void execute(Unit t, Continuation continuation);
}
