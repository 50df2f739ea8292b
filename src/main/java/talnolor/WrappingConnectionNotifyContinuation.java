/*
 * Suspend lambda that calls a callback with a fixed connection event and returns Unit. invoke uses
 * create to build a fresh copy bound to the given continuation, then runs it at once. create
 * carries over the same event and callback. The body never suspends, so invokeSuspend finishes in
 * a single step.
 */
package talnolor;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
        c = "de.talnolor.data.request.connection.WrappingConnectionRequestService$notify$2",
        f = "WrappingConnectionRequestService.kt",
        l = {},
        m = "invokeSuspend"
)
public final class WrappingConnectionNotifyContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1<ConnectionEvents.Event, Unit> callback;
    public final ConnectionEvents.Event event;

    public WrappingConnectionNotifyContinuation(ConnectionEvents.Event event, Continuation continuation, Function1 callback) {
        // Arity 2 matches Function2, whose two arguments are the scope and the continuation.
        super(2, continuation);
        this.callback = callback;
        this.event = event;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // The scope is cast and passed to create, which ignores it. Unit is supplied as the resume
        // value.
        return ((WrappingConnectionNotifyContinuation) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resume value is a failed Result; invoke passes Unit, so execution
        // continues to the callback.
        ResultKt.throwOnFailure(obj);
        this.callback.invoke(this.event);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        Function1<ConnectionEvents.Event, Unit> function1 = this.callback;
        return (Continuation<Unit>) (Continuation) new WrappingConnectionNotifyContinuation(this.event, continuation, function1);
    }
}
