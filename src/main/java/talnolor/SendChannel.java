/*
 * The sending side of a channel: a suspending send, a non-suspending trySend, close with a cause,
 * and a callback run on close.
 */
package talnolor;

import kotlin.coroutines.Continuation;

public interface SendChannel<E> {
    boolean isClosedForSend();

    void invokeOnClose(Function1<? super Throwable, Unit> function1);

    Object send(E e, Continuation<? super Unit> continuation);

    boolean close(Throwable th);

    Object trySend(E e);
}
